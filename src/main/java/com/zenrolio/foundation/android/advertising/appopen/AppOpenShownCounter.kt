/*
 * Keeps a persistent count of shown app-open ads in preferences, adding one per call and starting
 * from zero.
 */
package com.zenrolio.foundation.android.advertising.appopen

import preferences.PreferenceSettings

class AppOpenShownCounter() {
    private val preferences: PreferenceSettings = PreferenceSettings()

    fun incrementShownCount() {
        val currentCount = preferences.getInt(KEY_APP_OPEN_SHOWN_COUNT, 0)
        preferences.putInt(KEY_APP_OPEN_SHOWN_COUNT, currentCount + 1)
    }
    
    companion object {
        private const val KEY_APP_OPEN_SHOWN_COUNT = "app_open_shown_count"
    }
}
