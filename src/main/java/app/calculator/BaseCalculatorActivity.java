/*
 * Base activity that runs app startup and then fetches the calculator preferences in onCreate, and
 * reapplies the keep-screen-on and portrait-lock preferences on every resume.
 */
package app.calculator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenrolio.foundation.android.BaseActivity;

import preferences.CalculatorPreferences;

import startup.AppStartup;

public class BaseCalculatorActivity extends BaseActivity {
    protected CalculatorPreferences settings;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppStartup.initialize();
        // settings is assigned only after startup has run, so subclasses can read it once
        // super.onCreate returns.
        this.settings = CalculatorPreferences.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each branch sets or clears its state, so turning a preference off takes effect on the
        // next resume.
        if (this.settings.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (this.settings.isPortraitLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
