/*
 * Tests two custom views built directly on the application context: the navigation button's
 * direction reporting and vibration, and the matrix dimension input's second field. Touches are
 * synthetic MotionEvents dispatched to child views found by id.
 */
package com.norneTia.ui.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import preferences.CalculatorPreferences;
import preferences.PreferenceDelegate;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class CustomViewsTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, at point (1,1) with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void navigationButtonReportsDirectionOnReleaseAndVibratesWhenSet() {
        Context context = RuntimeEnvironment.getApplication();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        NavigationButton button = new NavigationButton(context);
        List<NavigationButton.Direction> directions = new ArrayList<>();
        // The cast gives the method reference its target type, the direction listener, so each
        // reported direction is appended to the list.
        button.setOnClickListener((NavigationButton.OnDirectionSelectedListener) directions::add);

        touch(button.findViewById(R.id.nav_left), MotionEvent.ACTION_DOWN);
        // The press reports nothing but already vibrates; the direction comes only on release.
        assertTrue(directions.isEmpty());
        assertTrue(shadowOf(vibrator).isVibrating());
        touch(button.findViewById(R.id.nav_left), MotionEvent.ACTION_UP);
        assertEquals(NavigationButton.Direction.LEFT, directions.get(0));

        // commit writes synchronously, so the very next press already reads vibrate as off.
        PreferenceDelegate.getSettings().edit().putBoolean(CalculatorPreferences.VIBRATE, false).commit();
        // Clears the state left by the first press, so isVibrating below reflects only the second
        // one.
        shadowOf(vibrator).reset();
        touch(button.findViewById(R.id.nav_top), MotionEvent.ACTION_DOWN);
        touch(button.findViewById(R.id.nav_top), MotionEvent.ACTION_UP);
        assertEquals(NavigationButton.Direction.TOP, directions.get(1));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void matrixDimenInputShowsSecondInputOnlyWithExtraLabel() {
        MatrixDimenInputView view = new MatrixDimenInputView(RuntimeEnvironment.getApplication());
        // The middle label is an HTML entity, and the check below expects the decoded × in the
        // label.
        view.setLabelsWithExtra("m", "&#215;", "n");
        assertEquals("×", ((TextView) view.findViewById(R.id.matrix_dimen_second_label)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.matrix_dimen_second_input).getVisibility());
        // Moves the selection to the second input, so setInput writes "3" there.
        view.toggleSelection();
        view.setInput("3");
        assertEquals("3", ((EditText) view.findViewById(R.id.matrix_dimen_second_input)).getText().toString());

        view.setLabels("m", "rows");
        assertEquals(View.GONE, view.findViewById(R.id.matrix_dimen_second_input).getVisibility());
        // Switching to labels with no extra hides the second input but leaves the selection at 1,
        // the second input.
        assertEquals(1, view.getSelection());
    }
}
