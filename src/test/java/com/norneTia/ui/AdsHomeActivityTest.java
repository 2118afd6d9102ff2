/*
 * Tests ads across the launcher, the graph input and the graph screen under Robolectric. Each test
 * resets the consent flag and starts screens through start(), which records them for finishing in
 * @After, and it idles the main looper after every action. The helpers accept the consent dialog
 * with its positive button, find the full-screen ad by its view tag and close it through its last
 * child. They pick drawer items with the drawer opened and closed without animation, and move
 * ProcessLifecycleOwner by hand to leave and return to the app. App-open ads are counted by a
 * session counter on the application's services and a stored shown count.
 */
package com.norneTia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.navigation.NavigationView;
import com.norneTia.R;
import com.norneTia.TestCalcApplication;
import com.zenrolio.foundation.android.ApplicationDelegateBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import I1.ServiceManager;
import app.calculator.AppOpenAds;
import billing.PlayBilling;
import preferences.PreferenceSettings;

/**
 * The ads of the launcher (AdsHomeActivity) and of the graph input: consent, banner, privacy
 * entry, exit interstitial and app-open ad, through the Google Mobile Ads and UMP stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestCalcApplication.class)
public class AdsHomeActivityTest {

    /**
     * Every activity started through start(), in start order, so finishScreens can end each one
     * after the test.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void newProcess() throws Exception {
        AdsGraphActivityTest.resetConsentFlow();
    }

    /**
     * The exit interstitial stays with the screen that started it while that screen lives, so
     * each test's screens end with it.
     */
    @After
    public void finishScreens() {
        for (Activity activity : started) {
            activity.finish();
        }
    }

    private <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        // Recorded before idling, so the screen is still finished in @After if the idle or a later
        // assertion fails.
        started.add(controller.get());
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the package manager's launch intent, so this starts
        // whatever the manifest marks as launcher; the first test asserts it is AdsHomeActivity.
        return start(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
    }

    private static void answerConsent() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent plotIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), AdsGraphActivity.class)
                .putExtra("fx", "x").putExtra("x0", 0f).putExtra("y0", 0f).putExtra("gridSpacing", 1f);
    }

    private static View fullScreenAd(Activity activity) {
        // Returns null when no view in the window carries the tag, which the tests read as no
        // full-screen ad showing.
        return activity.getWindow().getDecorView().findViewWithTag("full_screen_ad");
    }

    private static void close(View fullScreenAd) {
        ViewGroup ad = (ViewGroup) fullScreenAd;
        // The last child is taken as the close control; clicking it and idling removes the ad, as
        // the first test checks by finding no tagged view afterwards.
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        idle();
    }

    private static Menu drawerMenu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
    }

    /**
     * Its action runs once the drawer has closed.
     */
    private static void pickDrawerItem(Activity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Both calls pass false for no animation, so the drawer changes state at once instead of
        // over later looper frames.
        drawer.openDrawer(GravityCompat.START, false);
        // Triggers the menu item as a tap would; the idle after the close runs the action that
        // waits for the drawer to close.
        drawerMenu(activity).performIdentifierAction(id, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /**
     * Robolectric starts no content providers, so the process lifecycle (androidx.startup's
     * provider on a device) is moved here as the device moves it: the app goes to the background
     * and comes back.
     */
    private static void returnToApp(ActivityController<? extends Activity> controller) {
        // The cast relies on the process lifecycle being a LifecycleRegistry, whose
        // handleLifecycleEvent lets the test move it.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Each activity step is followed by the matching process event, as on a device: the screen
        // stops before the process stops, and starts and resumes before the process does.
        controller.pause().stop();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        controller.restart().start();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        controller.resume();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle();
    }

    @Test
    public void launcherAsksConsentShowsBannerAndPrivacyEntryAndBackShowsTheExitInterstitial() throws Exception {
        Activity home = launch().get();
        assertTrue(home instanceof AdsHomeActivity);
        // The menu_premium item stays hidden while the consent dialog is still unanswered.
        assertFalse(drawerMenu(home).findItem(R.id.menu_premium).isVisible());
        answerConsent();
        AdsGraphActivityTest.waitForBanner(home.findViewById(R.id.ad_layout));

        // The consent stand-in asks for privacy options once consent information is known.
        assertTrue(drawerMenu(home).findItem(R.id.menu_premium).isVisible());
        pickDrawerItem(home, R.id.menu_premium);
        // Two dialogs in all: the consent form from the launch and the one opened by the drawer
        // item.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerConsent();

        // A graph screen's ads over the home screen leave the exit interstitial with the home screen.
        Activity graph = start(Robolectric.buildActivity(AdsGraphActivity.class, plotIntent()).setup()).get();
        AdsGraphActivityTest.waitForBanner(graph.findViewById(R.id.ad_layout));
        graph.finish();
        // Back on the home screen both finishes it and shows the interstitial in its window; the
        // ad stays while the screen is finishing.
        home.onBackPressed();
        idle();
        View interstitial = fullScreenAd(home);
        assertNotNull(interstitial);
        assertTrue(interstitial.isShown());
        assertTrue(home.isFinishing());
        close(interstitial);
        // After the close the tag lookup finds nothing, so the ad view left the window.
        assertNull(fullScreenAd(home));
    }

    @Test
    public void premiumAsksNothingAndShowsNoAd() throws Exception {
        PlayBilling.setPurchased(true);
        try {
            Activity home = launch().get();
            // The same fixed wait as in the graph screen's premium test, so a late background post
            // would have arrived before the checks.
            Thread.sleep(100);
            idle();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
            assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
            assertFalse(drawerMenu(home).findItem(R.id.menu_premium).isVisible());
            home.onBackPressed();
            idle();
            // With premium, back finishes the screen at once with no interstitial in its window.
            assertNull(fullScreenAd(home));
            assertTrue(home.isFinishing());
        } finally {
            PlayBilling.setPurchased(false);
        }
    }

    @Test
    public void appOpenAdShowsOnAReturnFromTheThirdSessionOnWithinItsCap() throws Exception {
        ActivityController<? extends Activity> home = launch();
        answerConsent();
        // The first session: the Application's start left the app-open ad off.
        returnToApp(home);
        // Still the first session, so this return shows no ad.
        assertNull(fullScreenAd(home.get()));

        // The third session's start.
        ((ServiceManager) ApplicationDelegateBase.getInstance().getServices()).incrementSessionCount();
        ((ServiceManager) ApplicationDelegateBase.getInstance().getServices()).incrementSessionCount();
        // Called after the two increments so the ad logic sees session three; the return that
        // follows is the one expected to show the ad.
        AppOpenAds.showAppOpenAd();
        idle();
        returnToApp(home);
        View ad = fullScreenAd(home.get());
        assertNotNull(ad);
        close(ad);

        // Within the 60 s frequency cap a return shows nothing, after it the next ad shows.
        returnToApp(home);
        assertNull(fullScreenAd(home.get()));
        // idleFor moves the looper clock 61 s on, past the 60 s cap, so the next return lies
        // outside it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Even past the cap, a premium user gets no app-open ad; the flag is cleared in finally so
        // the later returns count again.
        PlayBilling.setPurchased(true);
        try {
            returnToApp(home);
            assertNull(fullScreenAd(home.get()));
        } finally {
            PlayBilling.setPurchased(false);
        }
        // Only a screen that is an AppOpenCondition shows it: the graph screen is none.
        ActivityController<AdsGraphActivity> graph = start(Robolectric.buildActivity(AdsGraphActivity.class, plotIntent()).setup());
        // The graph screen's return shows nothing, while the home return after it does.
        returnToApp(graph);
        assertNull(fullScreenAd(graph.get()));
        returnToApp(home);
        assertNotNull(fullScreenAd(home.get()));
        // The stored count is 2: the ad closed earlier and the one now showing; the premium and
        // graph returns added none.
        assertEquals(2, new PreferenceSettings().getInt("app_open_shown_count", 0));

        // The return from the store page (Get Pro) shows none.
        close(fullScreenAd(home.get()));
        // Passes the cap again, so only the store visit can explain an empty return below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        pickDrawerItem(home.get(), R.id.menu_get_pro);
        // The Get Pro item started another activity, the store page, and the return below comes
        // back from it.
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
        returnToApp(home);
        assertNull(fullScreenAd(home.get()));
    }

    @Test
    public void graphInputStartsItsAdsAndPlotsThroughTheAdsGraphScreen() throws Exception {
        Activity input = start(Robolectric.buildActivity(AdsGraphInputActivity.class).setup()).get();
        answerConsent();
        AdsGraphActivityTest.waitForBanner(input.findViewById(R.id.ad_layout));
        // Robolectric records the start instead of launching it, so the test reads the intent and
        // starts the graph screen itself.
        input.findViewById(R.id.plot_button).performClick();
        Intent plot = shadowOf(input).getNextStartedActivity();
        assertEquals(AdsGraphActivity.class.getName(), plot.getComponent().getClassName());
        Activity graph = start(Robolectric.buildActivity(AdsGraphActivity.class, plot).setup()).get();
        // isShown needs the view and all its ancestors visible, so the graph is on screen in the
        // started AdsGraphActivity.
        assertTrue(graph.findViewById(R.id.graph_view).isShown());
    }
}
