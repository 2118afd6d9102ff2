/*
 * Holds one literal misc ID and the settings preferences XML resource ID, both reassignable
 * statics.
 */
package app.resources2;

import com.norneTia.R;

public final class MiscIds {
    public static int miscId0 = 2132082693;

    /**
     * The settings screen's preferences.
     */
    public static int settingsPreferences = R.xml.settings_preferences;
}
