/*
 * Translates Millennial interstitial SDK callbacks into the generic interstitial listener events
 * of InterstitialAdUnitListenerAdapterBase. The constructor registers an InnerAdapter on the
 * wrapper it is given, so building this adapter is what connects the wrapper's SDK events to it.
 * Each SDK event maps to one base notification, and load failures become a message built by
 * formatFailureMessage.
 */
package com.zenrolio.foundation.advertising.millennial;

import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.millennialmedia.InterstitialAd;

public class MillennialInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase {
    public MillennialInterstitialAdListenerAdapter(MillennialInterstitialAdWrapper adWrapper) {
        adWrapper.setListener(new InnerAdapter());
    }

    /**
     * Inner class so that its methods can call the outer base class's notification methods
     * directly.
     */
    private class InnerAdapter implements InterstitialAd.InterstitialListener {
        @Override
        public void onLoaded(InterstitialAd interstitialAd) {
            onReceivedAd();
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
            onAdFailure(MillennialInterstitialAdWrapper.formatFailureMessage(interstitialErrorStatus));
        }

        @Override
        public void onShown(InterstitialAd interstitialAd) {
            onAdShown();
        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        }

        @Override
        public void onClosed(InterstitialAd ad) {
            onAdDismissed();
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd) {
            onAdClicked();
        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd) {
            onLeaveApplication();
        }

        /**
         * Expiry is reported as its own event, separate from dismissal and from failure.
         */
        @Override
        public void onExpired(InterstitialAd interstitialAd) {
            onAdExpired();
        }
    }
}
