/*
 * Registers, once per process, an activity lifecycle watcher that makes the back key close Rubicon
 * SDK ad screens. When an HTMLBrowserView activity starts, a key listener on the first WebView in
 * its window finishes that activity. When an RFMActivity starts, the listener instead marks the
 * activity's intent with an extra. When that RFMActivity is later destroyed with the extra set, a
 * dismiss broadcast is sent using the broadcast id carried in the same intent. The only shared
 * state is the static initialized flag, so repeated register calls have no effect.
 */
package com.zenrolio.foundation.advertising.rubicon;

import actions.Action;
import actions.ParamAction;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenrolio.foundation.android.ApplicationContext;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.general.logging.Logger;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.HTMLBrowserView;
import com.syrodex.sdk.RFMActivity;

/**
 * Automatically closes Rubicon display and interstitial ad when user presses back button.
 */
public class RubiconAdCloserHack {

    private final static Logger log = LogManager.getLogger("RubiconAdCloserHack");

    /**
     * Set on the first register call so later calls do not add a second watcher, which would send
     * the dismiss broadcast twice per destroyed interstitial.
     */
    private static boolean initialized;

    public static void register(Application app) {
		if (initialized)
			return;
		initialized = true;
        app.registerActivityLifecycleCallbacks(new ActivityWatcher());
    }

	/**
	 * Activity lifecycle callbacks exist only from API level 14.
	 */
	@TargetApi(14)
    private static class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

        /**
         * Intent extra that records a back press on an interstitial activity; onActivityDestroyed
         * reads it to decide whether to broadcast the dismissal.
         */
        private static final String BACK_PRESSED_EXTRA = "back_button_pressed";

		@Override
		public void onActivityStarted(Activity activity) {
			// Exact class comparison, so subclasses of these SDK activities are not hooked.
			if (activity.getClass() == HTMLBrowserView.class) {
                hackBackOnBrowserActivity(activity);
            } else if (activity.getClass() == RFMActivity.class) {
                hackBackOnInterstitialActivity(activity);
			}
        }

        private void hackBackOnBrowserActivity(final Activity activity) {
            hackBackOnActivityWebView(activity, new ParamAction<View>() {
                @Override
                public void Invoke(View webView) {
                    // Finishing is posted to the web view's queue so it runs after the key
                    // dispatch returns; an exception there is logged instead of thrown.
                    webView.post(new Action() {
                        @Override
                        public void Invoke() {
                            try {
                                ((HTMLBrowserView) activity).finish();
                            } catch (Exception e) {
                                log.error("Failed in closing ad view", e);
                            }
                        }
                    });
                }
            });
        }

        private void hackBackOnInterstitialActivity(final Activity activity) {
            hackBackOnActivityWebView(activity, new ParamAction<View>() {
                @Override
                public void Invoke(View webView) {
                    // Only marks the intent; the broadcast waits until the activity is destroyed,
                    // and normal back handling goes on because the key listener returns false.
                    activity.getIntent().putExtra(BACK_PRESSED_EXTRA, true);
                }
            });
        }

        private void hackBackOnActivityWebView(Activity activity, final ParamAction<View> action) {
            // peekDecorView gives null when the window has no decor yet; then nothing is hooked
            // and back keeps its default behavior.
            View decorView = activity.getWindow().peekDecorView();
            if (decorView == null)
                return;
            final View webView = findWebView(decorView);
            if (webView == null)
                return;
            // Replaces any key listener already set on the web view. The listener sees both the
            // down and up events of one back press, so the action can run twice per press.
            // Returning false leaves the event unconsumed for the view and activity.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        action.Invoke(webView);
                    return false;
                }
            });
        }

        /**
         * Depth-first search that returns the first WebView in child order, or null when the tree
         * has none.
         */
        private static View findWebView(View view)
		{
            if (view instanceof WebView)
                return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View subView = findWebView(group.getChildAt(i));
                    if (subView != null)
                        return subView;
                }
            }
            return null;
        }

        @Override
		public void onActivityDestroyed(Activity activity) {
            // Only interstitial activities carry the back-press marker set in
            // hackBackOnInterstitialActivity.
            if (activity.getClass() != RFMActivity.class)
                return;
            try {
                Intent intent = activity.getIntent();
                if (intent.getBooleanExtra(BACK_PRESSED_EXTRA, false)) {
                    // Falls back to -1 when the intent has no "broadcastid" extra.
                    long broadcastId = intent.getLongExtra("broadcastid", -1L);
                    BaseBroadcastReceiver.broadcastAction(ApplicationContext.get(), broadcastId,
                            "on_mediator_did_dismiss_interstitial_ad");
                }
            } catch (Exception e) {
                // Any failure is logged so activity teardown is not interrupted.
                log.error("Failed to send close message.", e);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
	}
}
