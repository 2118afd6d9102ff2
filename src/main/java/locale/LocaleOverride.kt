package locale

import preferences.PreferenceDelegate

/**
 * Stores the locale code chosen in the debug menu, which [LocaleContextWrapper] applies to every
 * activity started afterwards; null removes the override.
 */
object LocaleOverride {
    @JvmStatic
    fun setLocale(code: String?) {
        // putString with null removes the key, and wrap then leaves contexts as they are.
        PreferenceDelegate.getSettings().edit().putString(LocaleContextWrapper.KEY, code).apply()
    }
}
