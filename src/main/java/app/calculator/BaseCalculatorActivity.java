package app.calculator;

import android.os.Bundle;

import com.zenrolio.foundation.android.BaseActivity;

import preferences.CalculatorPreferences;

import startup.AppStartup;

/**
 * Shared base for calculator screens. It applies the display preferences on every resume.
 */
public class BaseCalculatorActivity extends BaseActivity {
    protected CalculatorPreferences settings;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the preferences are read, so the settings singleton is ready.
        AppStartup.initialize();
        this.settings = CalculatorPreferences.getInstance();
    }

    @Override
    protected void onResume() {
        // Applied in onResume rather than onCreate, so preference changes made on another screen
        // take effect on return.
        super.onResume();
        // 128 is the keep-screen-on window flag
        if (this.settings.isKeepScreenOn()) {
            getWindow().addFlags(128);
        } else {
            getWindow().clearFlags(128);
        }
        // 1 locks to portrait, -1 leaves the orientation unspecified
        if (this.settings.isPortraitLocked()) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(-1);
        }
    }
}
