package util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenrolio.foundation.android.UnwantedStartActivityDetector;

import preferences.CalculatorPreferences;

/**
 * Small actions that the screens share on user input.
 */
public final class ContextUtil {

    /**
     * Length of the key vibration in milliseconds.
     */
    private static final long CLICK_VIBRATION = 20;

    private ContextUtil() {
    }

    /**
     * Records a user interaction, so that for a short while the app may start any activity.
     */
    public static void onUserAction(Context context) {
        UnwantedStartActivityDetector.getInstance().recordUserInteraction();
    }

    /**
     * Hides the soft keyboard of the activity's focused view; without a focused view there is no
     * keyboard to hide.
     */
    public static void hideKeyboard(Context context) {
        // The context must be an Activity; any other kind throws ClassCastException.
        View focused = ((Activity) context).getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Vibrates briefly when the key feedback setting is on.
     */
    public static void performClickFeedback(Context context) {
        // Read on every click, so turning the setting off stops vibration at once. Vibrating needs
        // the VIBRATE permission.
        if (CalculatorPreferences.getInstance().isVibrationEnabled()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(CLICK_VIBRATION);
        }
    }
}
