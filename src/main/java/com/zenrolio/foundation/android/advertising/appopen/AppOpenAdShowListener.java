/*
 * Callbacks for an app-open ad's display: shown, dismissed, failed, clicked.
 */
package com.zenrolio.foundation.android.advertising.appopen;

public interface AppOpenAdShowListener {

    void onAdShown();

    void onAdDismissed();

    void onAdFailedToShow();

    void onAdClicked();

}
