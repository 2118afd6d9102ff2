package preferences;

import android.content.SharedPreferences;

/**
 * Reads the options of the settings screen (res/xml/settings_preferences.xml). The defaults here
 * are the ones that the preference file declares.
 */
public class CalculatorPreferences {

    /**
     * The keys must match those in the preference file. A key renamed here and not there reads its
     * default from then on.
     */
    public static final String KEEP_SCREEN_ON = "keep_screen_on";
    public static final String PORTRAIT_ONLY = "portrait_only";
    public static final String LONG_CLICK_SHIFT = "long_click_shift";
    public static final String PERCENT_MODULO = "percent_modulo";
    public static final String VIBRATE = "vibrate";

    private static CalculatorPreferences instance;

    /**
     * Created on first use and kept for the process. It holds no state of its own, since every
     * read goes to the preferences.
     */
    public static CalculatorPreferences getInstance() {
        if (instance == null) {
            instance = new CalculatorPreferences();
        }
        return instance;
    }

    /**
     * Read on every call, so a change made on the settings screen is seen at once.
     */
    private SharedPreferences preferences() {
        return PreferenceDelegate.getSettings();
    }

    public boolean isKeepScreenOn() {
        return preferences().getBoolean(KEEP_SCREEN_ON, false);
    }

    public boolean isPortraitLocked() {
        return preferences().getBoolean(PORTRAIT_ONLY, false);
    }

    /**
     * Whether a long click on a key acts as shift followed by the key.
     */
    public boolean isLongClickEnabled() {
        return preferences().getBoolean(LONG_CLICK_SHIFT, true);
    }

    /**
     * Whether % is the modulo operator (the remainder of a division) rather than percent.
     */
    public boolean isPercentModulo() {
        return preferences().getBoolean(PERCENT_MODULO, false);
    }

    public boolean isVibrationEnabled() {
        return preferences().getBoolean(VIBRATE, true);
    }
}
