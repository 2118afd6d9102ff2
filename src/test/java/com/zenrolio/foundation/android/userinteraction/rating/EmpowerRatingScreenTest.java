/*
 * Robolectric tests of the rating prompt. The launch count and install date are written to shared
 * storage to decide whether EmpowerRatingScreen.show starts the screen. The tests also cover a
 * premium user, who is never prompted. From an open screen, five stars lead to the store page,
 * while a low rating leads to feedback carrying the rating; the chosen option and rating are read
 * back through RatingSettingsStorage. Other cases cover how the screen closes and which screen the
 * rating contract starts.
 */
package com.zenrolio.foundation.android.userinteraction.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;
import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.rating.RatingChoice;
import app.rating.RatingPrompter;
import app.rating.RatingSettingsStorage;
import billing.PlayBilling;
import ratingsupport.RatingConfigProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class EmpowerRatingScreenTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * For example, daysSinceInstall 3 puts the install date 259,200,000 ms before now; the int is
     * multiplied by the long DAY, so the product is computed as a long.
     */
    private static void setHistory(int launches, int daysSinceInstall) {
        ApplicationDelegateBase.getShared().putInt("LAUNCH_COUNT", launches);
        ApplicationDelegateBase.getShared().putLong("INSTALL_DATE", System.currentTimeMillis() - daysSinceInstall * DAY);
    }

    /**
     * Returns null when show started nothing, since the host then has no next started activity.
     */
    private static Intent show() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EmpowerRatingScreen.show(host, null, false);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Past the thresholds, show() starts the screen; the screen is then open. */
    private static EmpowerRatingScreen openScreen() {
        setHistory(5, 3);
        return open(show());
    }

    private static EmpowerRatingScreen open(Intent intent) {
        return Robolectric.buildActivity(EmpowerRatingScreen.class, intent).setup().get();
    }

    /** RedistButton passes clicks on to the button inside it. */
    private static void submit(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.button)).getChildAt(0).performClick();
    }

    private static RatingConfig appConfig() {
        return ((RatingConfigProvider) ApplicationDelegateBase.getInstance()).getRatingConfig();
    }

    @Test
    public void showStartsTheScreenOnlyPastTheLaunchAndDayThresholds() {
        // With no history written, show starts nothing.
        assertNull(show()); // first launch
        // Four launches fail even after three days, and one day fails even at five launches; only
        // both together pass, so at least five launches are needed.
        setHistory(4, 3);
        assertNull(show());
        setHistory(5, 1);
        assertNull(show());
        setHistory(5, 3);
        Intent started = show();
        assertEquals(EmpowerRatingScreen.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void premiumUserNeverSeesThePrompt() {
        setHistory(50, 100);
        // The purchase state is a static flag; it is reset in finally so later tests see an unpaid
        // app even if the assertion fails.
        PlayBilling.setPurchased(true);
        try {
            assertNull(show());
        } finally {
            PlayBilling.setPurchased(false);
        }
    }

    @Test
    public void fiveStarsOpenTheStorePageAndThePromptStaysAway() {
        EmpowerRatingScreen screen = openScreen();
        // A star is chosen first; submit then acts on that rating.
        screen.findViewById(R.id.star_5).performClick();
        submit(screen);

        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened through a market URI built from this app's package name.
        assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        // The storage is read back after the click, showing that both the choice and the star
        // count were stored.
        RatingSettingsStorage storage = new RatingSettingsStorage(null);
        assertEquals(RatingChoice.RATE_APP, storage.getUserChoice());
        assertEquals(5, storage.getRatingValue());
        // After five stars the prompt returns only 30 launches and 30 days after it was shown (at
        // launch 5), where an unrated user would see it again from the 25th launch.
        ApplicationDelegateBase.getShared().putLong("RATING_SHOWN_DATE", System.currentTimeMillis() - 40 * DAY);
        setHistory(34, 50);
        assertFalse(new RatingPrompter(appConfig()).getRatingState().getShouldShow());
        setHistory(35, 50);
        assertTrue(new RatingPrompter(appConfig()).getRatingState().getShouldShow());
    }

    @Test
    public void lowRatingGoesToFeedbackWithTheRating() {
        EmpowerRatingScreen screen = openScreen();
        screen.findViewById(R.id.star_2).performClick();
        submit(screen);

        Intent feedback = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback intent carries a config under "KEY_CONFIG" that keeps the chosen rating.
        FeedbackConfig config = feedback.getParcelableExtra("KEY_CONFIG");
        assertEquals(2, config.getRating());
        assertTrue(screen.isFinishing());
        assertEquals(RatingChoice.FEEDBACK, new RatingSettingsStorage(null).getUserChoice());
    }

    @Test
    public void laterAndTappingOutsideClose() {
        setHistory(5, 3);
        // The same intent opens two screens in turn, one for each way of closing.
        Intent intent = show();
        EmpowerRatingScreen screen = open(intent);
        screen.findViewById(R.id.later_text).performClick();
        assertTrue(screen.isFinishing());

        screen = open(intent);
        // A tap on the content root counts as a tap outside the dialog and closes the screen.
        screen.findViewById(android.R.id.content).performClick();
        assertTrue(screen.isFinishing());
        // Neither way of closing stores a choice.
        assertEquals(RatingChoice.NONE, new RatingSettingsStorage(null).getUserChoice());
    }

    @Test
    public void ratingContractStartsTheOlderScreenWhenAsked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RatingScreen.RatingContract contract = new RatingScreen.RatingContract();
        // With the app's own rating config, the contract starts EmpowerRatingScreen.
        assertEquals(EmpowerRatingScreen.class.getName(),
                contract.createIntent(host, appConfig()).getComponent().getClassName());

        // A config built with setUseRatingScreen(true) makes the contract start the older
        // RatingScreen instead.
        Intent intent = contract.createIntent(host, new RatingConfig.Builder(new Intent(Intent.ACTION_VIEW))
                .setUseRatingScreen(true).build());
        assertEquals(RatingScreen.class.getName(), intent.getComponent().getClassName());
        RatingScreen screen = Robolectric.buildActivity(RatingScreen.class, intent).setup().get();
        // The older screen opens and stays open after setup.
        assertFalse(screen.isFinishing());
    }
}
