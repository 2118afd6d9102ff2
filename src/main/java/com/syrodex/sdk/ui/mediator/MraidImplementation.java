/*
 * Connects an MRAID or rich-media creative view to the rest of the SDK through broadcasts. The
 * constructor reads the html, request URL, size and two broadcast ids from a Bundle. The host then
 * calls createAdView, load and show in that order, and destroy to release everything. Each
 * CreativeViewListener callback from the view becomes a named action broadcast on broadcastId. A
 * detected gesture also registers a receiver that shows issue-report upload progress in a dialog,
 * keyed by issueBroadcastId.
 */
package com.syrodex.sdk.ui.mediator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.BaseBroadcastReceiver;
import com.syrodex.sdk.RFMIssueUploadListener;
import com.syrodex.sdk.RFMIssueUploadProgressBroadcastReceiver;
import com.syrodex.sdk.adissue.AdIssueReportProgressDialog;
import com.syrodex.util.RFMLog;

/**
 * An implementation of AdImplementation interface for MRAID and RICH media ads.
 *
 */
public class MraidImplementation implements AdImplementation, MRDCreativeView.CreativeViewListener {

    /**
     * Used for the view, the broadcasts and the dialogs; several callbacks cast it to Activity, so
     * it has to be an Activity for them to work.
     */
    private Context context;

    private MRDCreativeView creativeView = null;
    private String html;
    private String requestUrl;
    private int width;
    private int height;
    private AdState.AdStateRO adState;
    private RFMAdForensicsTouchGesture touchGesture;
    /**
     * Stays -1 when the extras carry no id; every listener callback broadcasts on this id.
     */
    private long broadcastId = -1L;
    /**
     * Id handed to the issue-upload receiver, separate from broadcastId; -1 when absent.
     */
    private long issueBroadcastId = -1L;
    private AdIssueReportProgressDialog issueReportDialog;
    private RFMIssueUploadProgressBroadcastReceiver issueUploadReceiver;
    private boolean interstitial = false;

    /**
     * Creates a new MraidImplementation instance.
     *
     * @param context       A reference to a Android Context.
     * @param adState       A readonly instance of the ad state.
     * @param touchGesture  A reference to an instance of RFMAdForensicsTouchGesture to register touches.
     * @param interstitial  true if interstitial gets initialized, otherwise false.
     * @param extras        A Bundle instance with the ad request parameters.
     */
    public MraidImplementation(Context context, AdState.AdStateRO adState, RFMAdForensicsTouchGesture touchGesture, boolean interstitial, Bundle extras) {
        this.context = context;
        this.adState = adState;
        this.touchGesture = touchGesture;
        this.interstitial = interstitial;
        parseArguments(extras);
    }

    @Override
    public boolean allowBackPress() {
        return true;
    }

    @Override
    public View createAdView() {
        // Each call builds a fresh view and replaces the field, so load and show act on the latest
        // one; both hit a null view unless this ran first.
        createCreativeView();
        return creativeView;
    }

    @Override
    public void load() {
        creativeView.loadAdContent(html, requestUrl, width, height);
    }

    @Override
    public void show() {
        creativeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // Resets the view before dropping the reference; a second destroy finds both fields null
        // and does nothing.
        resetCreativeView();
        creativeView = null;

        if (issueUploadReceiver != null) {
            issueUploadReceiver.unregister(issueUploadReceiver);
            issueUploadReceiver = null;
        }
    }

    /**
     *Method creates creative view instance
     */
    private void createCreativeView() {
        creativeView = new MRDCreativeView(context, null, this, adState, touchGesture, interstitial);
    }

    /**
     * Clears resources and resets ad view.
     */
    private void resetCreativeView() {
        // The null check lets destroy run even when createAdView was never called.
        if (creativeView != null)
            creativeView.resetAdView();
    }

    /**
     * Reads the extras bundle and extracts the key/values.
     *
     * @param extras A Bundle instance from which extracts the ad request parameters.
     */

    private void parseArguments(Bundle extras) {
        // Missing keys fall back to defaults: -1 for both ids and 320 by 480 for the size, while
        // html and requrl become null; extras itself must not be null.
        broadcastId = extras.getLong("broadcastid", -1L);
        issueBroadcastId = extras.getLong("adissuebroadcastid", -1L);
        html = extras.getString("html");
        requestUrl = extras.getString("requrl");
        width = extras.getInt("width", 320);
        height = extras.getInt("height", 480);
    }

    /**
     * Registers UI listener to report callbacks.
     */
    private void registerIssueUploadReceiver() {
        RFMIssueUploadListener issueUploadListener = new RFMIssueUploadListener() {

            @Override
            public void onIssueUploadStarted() {
                // Skips dialog work once the Activity is finishing, so no dialog is shown or
                // updated on a closing Activity.
                if (!((Activity) context).isFinishing()) {
                    // The success and failure callbacks below retitle this same dialog instance
                    // rather than creating their own.
                    issueReportDialog = new AdIssueReportProgressDialog(context, 5);
                    issueReportDialog.setTitleText("Reporting Creative");
                    issueReportDialog.show();
                }
            }

            @Override
            public void onIssueUploadSuccess() {
                if (!((Activity) context).isFinishing()) {
                    issueReportDialog.setCancelable(true);
                    issueReportDialog.setCanceledOnTouchOutside(true);
                    issueReportDialog.setTitleText("Report Sent").changeAlertType(2);
                }
            }

            @Override
            public void onIssueUploadFailed() {
                if (!((Activity) context).isFinishing()) {
                    issueReportDialog.setCancelable(true);
                    issueReportDialog.setCanceledOnTouchOutside(true);
                    issueReportDialog.setTitleText("Report Failed").changeAlertType(1);
                }
            }

        };

        // Unregisters any earlier receiver first, so repeated gestures leave only one registered
        // receiver at a time.
        if (issueUploadReceiver != null) {
            issueUploadReceiver.unregister(issueUploadReceiver);
        }
        issueUploadReceiver = new RFMIssueUploadProgressBroadcastReceiver(issueUploadListener, issueBroadcastId);
        issueUploadReceiver.register(issueUploadReceiver, context);
    }

    /*
     * CreativeViewListener
     * */

    @Override
    public void onAdLoaded() {
        // An interstitial reports its load as already displayed, while a non-interstitial ad
        // reports it as finished loading.
        if (interstitial) {
            BaseBroadcastReceiver.broadcastAction(context,
                    broadcastId,
                    "on_mediator_did_displayed_ad");
        } else {
            BaseBroadcastReceiver.broadcastAction(context,
                    broadcastId,
                    "on_mediator_did_finish_loading_ad");
        }
    }

    public void onAdLoadFailed(String error) {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_did_fail_to_load_ad");
    }

    @Override
    public void onFullScreenAdDisplayed(boolean overlay) {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void onFullScreenAdWillDisplay(boolean overlay) {

    }

    @Override
    public void onFullScreenAdWillDismiss(boolean overlay) {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_will_dismiss_full_screen_ad");
    }

    @Override
    public void onFullScreenAdDismissed(boolean overlay) {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_did_dismiss_full_screen_ad");
    }

    @Override
    public void onInterstitialAdDismissed() {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_did_dismiss_interstitial_ad");
        // Closes the hosting Activity after announcing the dismissal; if the cast or finish
        // throws, the exception is caught and printed only when verbose logging is on.
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInterstitialAdWillDismiss() {

    }

    @Override
    public void onBrowserIntentDismissed() {
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_browser_dismissed");
    }

    @Override
    public void onBrowserIntentDisplay() {
        // A browser opening is announced with the same action as a full-screen ad being presented,
        // so receivers cannot tell the two apart by action name.
        BaseBroadcastReceiver.broadcastAction(context,
                broadcastId,
                "on_mediator_did_present_full_screen_ad");
    }

    @Override
    public void onAdResized(int width, int height) {
        // Only the action name is broadcast; the new width and height are not passed on.
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_did_resized");
    }

    @Override
    public void onResizedAdDismissed() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_dismissed");
    }

    @Override
    public void onAdResizeFailed(String error) {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_resized_ad_failed");
    }

    @Override
    public void storeImageToGalleryStatus(boolean isStored, String message) {
        // Both the stored flag and the message are dropped, so receivers get the same action
        // whether or not the image was saved.
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_mediator_response_message");
    }

    @Override
    public void onAdTouched() {
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_ad_touched");
    }

    @Override
    public void onGestureDetected() {
        // Registers the progress receiver before broadcasting the gesture, so the upload events
        // that follow can update the dialog.
        registerIssueUploadReceiver();
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_gesture_detected");
    }

    @Override
    public void onAutoRedirectBlocked(String hash) {
        // The hash argument is not included in the broadcast.
        BaseBroadcastReceiver.broadcastAction(context, broadcastId, "on_auto_redirect_blocked");
    }
}
