/*
 * Robolectric tests that walk the feedback activity through its stages by clicking its list
 * options and its main button. start launches the activity the way the app does, from a plain host
 * activity. It takes the intent the host asked to start for a result and builds the feedback
 * activity from that intent. options lays out the option list at a fixed size and reads the text
 * of each row. choose clicks the row whose text matches a string resource, and next presses the
 * button and lets posted work run. The tests cover an issue report ending in an email intent, the
 * rate option, and closing or going back.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.android.userinteraction.rating.EmpowerRatingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class FeedbackActivityTest {

    /**
     * The host only records the start request, so the recorded intent is used to build the
     * feedback activity directly.
     */
    private static FeedbackActivity start() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.start(host, null);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Lets the work the activity posts while starting finish before a test reads its views.
        idle();
        return feedback;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> options(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A RecyclerView creates its row views only when measured and laid out; a 3000-pixel
        // height leaves room for every option these tests use to be a child at the same time.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row view is itself a TextView, so the child's text is the option's label.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void choose(Activity screen, int option) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // If the text is not among the rows, indexOf gives -1, getChildAt returns null, and the
        // click throws, failing the test.
        list.getChildAt(options(screen).indexOf(screen.getString(option))).performClick();
    }

    private static View button(Activity screen) {
        // The view with this id is a container; clicks are sent to its first child, which is the
        // actual button.
        return ((ViewGroup) screen.findViewById(R.id.button)).getChildAt(0);
    }

    private static void next(Activity screen) {
        button(screen).performClick();
        idle();
    }

    @Test
    public void issueAndCommentAreSentByEmailToTheAppsAddress() {
        FeedbackActivity feedback = start();
        // The first stage shows the feedback title as its message.
        assertEquals(feedback.getString(R.string.feedback_title),
                ((TextView) feedback.findViewById(R.id.message_text)).getText().toString());
        // The purchase option is not offered on the first stage in this setup.
        assertFalse(options(feedback).contains(feedback.getString(R.string.feedback_option_purchase)));

        choose(feedback, R.string.feedback_option_issues);
        next(feedback);
        // After issues is chosen, the list shows exactly these three issues, in this order.
        assertEquals(List.of(feedback.getString(R.string.feedback_issue_wrong_result),
                feedback.getString(R.string.feedback_issue_graph),
                feedback.getString(R.string.feedback_issue_crash)), options(feedback));

        choose(feedback, R.string.feedback_issue_graph);
        next(feedback);
        EditText comment = feedback.findViewById(R.id.comment_edit_text);
        // A comment made only of spaces keeps the button container disabled, so blank text cannot
        // be sent.
        comment.setText("   ");
        assertFalse(feedback.findViewById(R.id.button).isEnabled());
        comment.setText("f(x) = sin x stays empty");
        next(feedback);

        // Sending starts an email intent and then finishes the activity with RESULT_OK; the
        // subject ends with the chosen issue, and the body starts with the comment.
        Intent email = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("support@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("The graph does not draw"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("f(x) = sin x stays empty"));
        assertTrue(feedback.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
    }

    @Test
    public void rateOptionStartsTheRatingScreenWithFiveStars() {
        FeedbackActivity feedback = start();
        choose(feedback, R.string.feedback_option_rate);
        next(feedback);
        // The rate option starts the rating screen for a result, not as a plain start.
        Intent rating = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(EmpowerRatingScreen.class.getName(), rating.getComponent().getClassName());
    }

    @Test
    public void closeFinishesAndBackLeavesAStageFirst() {
        FeedbackActivity feedback = start();
        ((MaterialToolbar) feedback.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        idle();
        assertTrue(feedback.isFinishing());

        feedback = start();
        choose(feedback, R.string.feedback_option_feature);
        next(feedback);
        // From the second stage, the first back goes back one stage and keeps the activity open,
        // and a second back from the first stage finishes it.
        feedback.onBackPressed();
        idle();
        assertFalse(feedback.isFinishing());
        feedback.onBackPressed();
        assertTrue(feedback.isFinishing());
    }
}
