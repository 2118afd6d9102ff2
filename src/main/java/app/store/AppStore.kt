/*
 * Known app stores, each identified by its installer package name on the device.
 */
package app.store

internal enum class AppStore(val packageName: String) {

    AMAZON("com.amazon.venezia"),
    GOOGLE("com.android.vending"),
    HUAWEI("com.huawei.appmarket"),
    SAMSUNG("com.sec.android.app.samsungapps");

    companion object {

        /**
         * Throws NoSuchElementException when no entry has the given package name.
         */
        fun findByPackageName(packageName: String) = entries.first { it.packageName == packageName }
    }
}
