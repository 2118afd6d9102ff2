package app.util

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    /**
     * Whether the package is installed on the device (the package manager knows it).
     */
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        // Flags 0 fetch nothing extra. A package hidden by package visibility also counts as
        // missing.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
