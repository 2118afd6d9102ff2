/*
 * A delegate that keeps a Parcelable property in the fragment's arguments under the property's
 * name.
 */
package fragmentargs

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in its arguments under the property's name, so it survives recreation.
 */
fun <T : Parcelable> argument(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    // Throws IllegalStateException when the arguments or the key are missing; the cast to T is
    // unchecked.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        @Suppress("UNCHECKED_CAST")
        checkNotNull(BundleCompat.getParcelable(thisRef.requireArguments(), property.name, Parcelable::class.java) as T?) {
            "Fragment arguments hold no ${property.name}"
        }

    // Attaches a new Bundle on the first assignment, then adds to that Bundle.
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putParcelable(property.name, value)
    }
}
