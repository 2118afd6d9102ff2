package startup;

import android.preference.PreferenceManager;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import app.resources2.MiscIds;

/**
 * Work that the calculator screens need done before they read their settings.
 */
public final class AppStartup {

    private AppStartup() {
    }

    /**
     * Stores the defaults of the settings screen's preferences, so that the screen and the code
     * that reads them start from the same values. Only the first call after installation writes
     * anything.
     */
    public static void initialize() {
        // With false, values already stored are kept. The framework also records that defaults
        // were set, so later calls return without writing.
        PreferenceManager.setDefaultValues(ApplicationDelegateBase.getInstance(), MiscIds.settingsPreferences, false);
    }
}
