/*
 * Backs a delegated property with a value held in memory, and writes each assignment to the
 * default shared preferences, picking the editor method from the value's runtime type. The
 * companion's getSettings looks those preferences up through the application instance;
 * CalculatorPreferences reads its settings through it.
 */
package preferences

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the app's default shared preferences under [key]. It starts from
 * [defaultValue]; each assignment is stored and then reported to [changeListener].
 */
abstract class PreferenceDelegate<T>(
    private val key: String,
    defaultValue: T,
    private val changeListener: ((T) -> Unit)?
) : ReadWriteProperty<Any?, T> {

    private var value: T = defaultValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        val editor = getSettings().edit()
        // Types with no typed putter go in as their toString text, e.g. a Double 0.5 is stored as
        // the string "0.5". Null is passed on as a null string.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the listener and later reads already see the new value.
        editor.apply()
        changeListener?.invoke(value)
    }

    companion object {
        /**
         * Lets Java call PreferenceDelegate.getSettings() without going through Companion.
         */
        @JvmStatic
        fun getSettings(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())
    }
}
