/*
 * Drives the graph ads screen under Robolectric. Each test resets the consent flow's static flag
 * and starts the screen the way the graph input does, with the class looked up by name and a
 * fallback. It then polls the main looper until a banner appears, or checks that none was loaded.
 * The first test refuses consent and still expects the banner, then expects a second start to
 * reuse the stored answer without a new dialog. The second sets the purchase flag and expects no
 * dialog and an empty, hidden container. The static helpers are shared with AdsHomeActivityTest.
 */
package com.norneTia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.norneTia.R;
import com.norneTia.TestCalcApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.calculator.ClassUtils;
import app.calculator.GraphActivity;
import app.core.ConsentChecker;
import billing.PlayBilling;
import consent.ConsentFlow;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class AdsGraphActivityTest {

    /**
     * Each test is a new start of the app: the consent flow's process-wide "form shown" flag
     * starts unset, as in a new process (Robolectric keeps statics between tests).
     */
    @Before
    public void newProcess() throws Exception {
        resetConsentFlow();
    }

    static void resetConsentFlow() throws Exception {
        // Reflection reaches the private field; renaming the field makes getDeclaredField throw
        // NoSuchFieldException and fails every test in both ads test classes.
        Field formShown = ConsentFlow.class.getDeclaredField("formShown");
        formShown.setAccessible(true);
        // A null target is accepted only because the field is static.
        formShown.setBoolean(null, false);
    }

    // Started as GraphInputActivity starts the graph screen: by name, with its extras.
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> start() {
        // The second argument is the default class; the first test's instanceof check fails if
        // that default comes back instead of AdsGraphActivity.
        Class<Activity> screen = (Class<Activity>) ClassUtils.loadClassOrDefault("com.norneTia.ui.AdsGraphActivity", GraphActivity.class);
        // x0, y0 and gridSpacing are float literals, so they go into the Intent as float extras
        // next to the string fx.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("fx", "x").putExtra("x0", 0f).putExtra("y0", 0f).putExtra("gridSpacing", 1f);
        ActivityController<Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // The main looper is paused, so idle is needed to run what setup posted before the test
        // looks at dialogs or views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Depth-first search that returns the first AdView in child order, or null when the tree holds
     * none.
     */
    static AdView findAdView(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = findAdView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean bannerShown(ViewGroup container) {
        AdView adView = findAdView(container);
        // A banner counts as shown only when the container and the AdView are both VISIBLE and the
        // AdView holds exactly one child.
        return container.getVisibility() == View.VISIBLE && adView != null
                && adView.getVisibility() == View.VISIBLE && adView.getChildCount() == 1;
    }

    // The ad providers start on a background thread and post back to the main looper.
    static void waitForBanner(ViewGroup container) throws InterruptedException {
        // Polls at most 300 times with 10 ms sleeps, about 3 seconds, and idles the main looper
        // after each sleep so posted callbacks run. The assert below fails the test if the banner
        // never appeared.
        for (int i = 0; i < 300 && !bannerShown(container); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(bannerShown(container));
    }

    @Test
    public void asksConsentOnceAndShowsTheBannerAfterARefusal() throws Exception {
        ActivityController<Activity> first = start();
        assertTrue(first.get() instanceof AdsGraphActivity);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // The negative button refuses consent; the idle lets the click's handling finish before
        // the consent state is read.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConsentChecker.INSTANCE.hasPurposeConsents());
        // The controller starts the ads whatever the answer.
        waitForBanner(first.get().findViewById(R.id.ad_layout));
        first.pause().stop().destroy();

        // The answer is kept: the second start shows the banner without asking again.
        ActivityController<Activity> second = start();
        waitForBanner(second.get().findViewById(R.id.ad_layout));
        // The count covers dialogs shown since this test began, so 1 means only the first start's
        // form was shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The exit interstitial stays with a screen that lives: this one ends with the test.
        second.get().finish();
    }

    @Test
    public void premiumAsksNothingAndLoadsNoAd() throws Exception {
        PlayBilling.setPurchased(true);
        try {
            ViewGroup container = start().get().findViewById(R.id.ad_layout);
            // The fixed 100 ms wait and the idle give a background start time to post back, so the
            // empty checks do not pass only because nothing had run yet.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, container.getChildCount());
        } finally {
            // The purchase flag outlives the test, so it is cleared in finally to keep later tests
            // from starting as premium.
            PlayBilling.setPurchased(false);
        }
    }
}
