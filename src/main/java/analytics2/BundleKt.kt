/*
 * Copies event parameters into an Android Bundle: Int widens to Long, Float to Double, and Boolean
 * becomes 1 or 0. Values of any other type, null included, are skipped.
 */
package analytics2

import analytics.Param
import android.os.Bundle

fun Array<Param<*>>.toBundle(): Bundle {
    val bundle = Bundle()

    for (param in this) {
        val key = param.key
        when (val value = param.value) {
            is Int -> bundle.putLong(key, value.toLong())
            is Long -> bundle.putLong(key, value)
            is String -> bundle.putString(key, value)
            is Boolean -> bundle.putInt(key, if (value) 1 else 0)
            is Float -> bundle.putDouble(key, value.toDouble())
            is Double -> bundle.putDouble(key, value)
        }
    }

    return bundle
}
