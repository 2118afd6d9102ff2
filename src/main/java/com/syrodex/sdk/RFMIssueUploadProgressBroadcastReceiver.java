/*
 * Turns broadcast intents about an ad issue upload into calls on an RFMIssueUploadListener. The
 * constructor passes the client instance id to BaseBroadcastReceiver and builds the action filter.
 * onReceive drops the intent when no listener is set or when the base class's shouldHandleIntent
 * rejects it, then maps each of the three action strings to its listener method.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RFMIssueUploadProgressBroadcastReceiver extends BaseBroadcastReceiver {

    private final RFMIssueUploadListener issueUploadListener;

    public static final String ON_AD_ISSUE_UPLOAD_STARTED = "on_ad_issue_upload_started";
    public static final String ON_AD_ISSUE_UPLOAD_SUCCESS = "on_ad_issue_upload_success";
    public static final String ON_AD_ISSUE_UPLOAD_FAILURE = "on_ad_issue_upload_failure";

    /**
     * Static, so it is built once and shared by every instance; the three actions it matches never
     * change after that.
     */
    private static IntentFilter intentFilter = null;

    public RFMIssueUploadProgressBroadcastReceiver(final RFMIssueUploadListener issueUploadListener, final long clientInstanceId) {
        super(clientInstanceId);
        this.issueUploadListener = issueUploadListener;
        getIntentFilter();
    }

    @Override
    public IntentFilter getIntentFilter() {
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(ON_AD_ISSUE_UPLOAD_STARTED);
            intentFilter.addAction(ON_AD_ISSUE_UPLOAD_SUCCESS);
            intentFilter.addAction(ON_AD_ISSUE_UPLOAD_FAILURE);
        }
        return intentFilter;
    }

    @Override
    public void onReceive(final Context ctx, final Intent intent) {
        // A null listener is allowed at construction and makes the receiver ignore every intent.
        if (this.issueUploadListener == null) {
            return;
        }

        if (!shouldHandleIntent(intent)) {
            return;
        }

        final String action = intent.getAction();
        // An action other than the three constants matches no branch and produces no call.
        if (ON_AD_ISSUE_UPLOAD_STARTED.equals(action)) {
            this.issueUploadListener.onIssueUploadStarted();
        }
        else if (ON_AD_ISSUE_UPLOAD_SUCCESS.equals(action)) {
            this.issueUploadListener.onIssueUploadSuccess();
        }
        else if (ON_AD_ISSUE_UPLOAD_FAILURE.equals(action)) {
            this.issueUploadListener.onIssueUploadFailed();
        }
    }
}
