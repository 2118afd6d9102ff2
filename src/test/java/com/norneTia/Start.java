package com.norneTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The program's start on its host, Robolectric (README): launches the manifest's launcher activity
 * and prints what the home screen shows. The Application is the manifest's without the looper
 * guard, as in the tests. Not a test: run it alone with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent, so a changed launcher needs
        // no edit here. setup() runs create through resume.
        Activity home = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs what startup posted to the paused main looper before any key is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Keys to press, by their view id names, e.g. -Dkeys=key_one,key_add,key_two,key_equal_to
        for (String key : System.getProperty("keys", "").split(",")) {
            // An unset or empty "keys" splits to a single empty string, which is skipped. A
            // misspelled id name finds no view and fails the run.
            if (!key.isEmpty()) {
                home.findViewById(home.getResources().getIdentifier(key, "id", context.getPackageName())).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("Launcher: " + home.getClass().getName());
        for (String name : new String[]{"mode_label", "mode_hint", "unit_label", "shift_label", "input_text", "result_text"}) {
            View view = home.findViewById(home.getResources().getIdentifier(name, "id", context.getPackageName()));
            // An id missing from the layout, or a view that is not a TextView, prints "-".
            System.out.println(name + ": " + (view instanceof TextView ? ((TextView) view).getText() : "-"));
        }
    }
}
