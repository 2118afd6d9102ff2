/*
 * Base class for Robolectric screen tests. start builds the calculator activity through its full
 * lifecycle, switches it to the requested mode and drains the main looper. press, shift and touch
 * then drive its views, and text reads what the views show. press and shift use the activity field
 * that start sets, so subclasses must call start first.
 */
package app.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import calc.CalcMode;

/**
 * The home screen started as the launcher starts it, and its keys pressed as the user presses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public abstract class HomeScreen {

    /**
     * Kept so a test can recreate the same activity and read the new instance from it.
     */
    protected ActivityController<CalculatorActivity> controller;
    protected CalculatorActivity activity;

    protected void start(CalcMode mode) {
        controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        activity = controller.get();
        if (mode != CalcMode.NORMAL) {
            activity.onModeSelected(mode);
        }
        idle();
    }

    /**
     * Runs every task queued on the paused main looper, so posted view updates have been applied
     * before a test reads any text.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // Idling after each key, not once at the end, lets each press be handled completely
            // before the next one arrives, as with real taps.
            idle();
        }
    }

    protected void shift(int id) {
        // Shift is a key of its own, so a shifted function is the shift key followed by the target
        // key.
        press(R.id.key_shift, id);
    }

    /**
     * Sends a down and an up event at the same instant and at coordinates 0,0, for views that
     * react to touch events rather than clicks. Unlike press, this does not idle the looper
     * afterwards.
     */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Casts the found view to TextView. A view that is not a TextView fails with
     * ClassCastException, and a missing view fails with NullPointerException.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
