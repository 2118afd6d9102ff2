package locale

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import java.util.Locale

/**
 * Applies the locale chosen in the debug menu (a code such as "de" or "zh_cn", stored under
 * [KEY]) to an activity's base context; without one the context is returned as it is.
 */
object LocaleContextWrapper {
    const val KEY = "PREF_LOCALE_OVERRIDE"

    @JvmStatic
    fun wrap(base: Context): Context {
        // With no stored code, the base context is returned as it is.
        val code = PreferenceManager.getDefaultSharedPreferences(base).getString(KEY, null) ?: return base
        val parts = code.split('_')
        // The region is upper-cased: "zh_cn" becomes zh-CN, while "de" stays language-only.
        val locale = if (parts.size > 1) Locale(parts[0], parts[1].uppercase(Locale.ROOT)) else Locale(parts[0])
        // A copy, so the base context's own configuration is left unchanged.
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(locale)
        return base.createConfigurationContext(configuration)
    }
}
