/*
 * Turns Facebook interstitial callbacks into the shared interstitial listener events of its base
 * class. Constructing it installs an inner SDK listener on the given wrapper, and that listener
 * forwards displays, dismissals, errors, loads and clicks; impressions are ignored.
 */
package com.zenrolio.foundation.advertising.facebook;

import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase {
    public FacebookInterstitialAdListenerAdapter(FacebookInterstitialAdWrapper adWrapper) {
        adWrapper.setListener(new InnerAdapter());
    }

    private class InnerAdapter implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdShown();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onAdDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Failures carry the wrapper's prefixed message, not the bare SDK message used for
            // banners.
            onAdFailure(FacebookInterstitialAdWrapper.formatFailureMessage(adError));
        }

        @Override
        public void onAdLoaded(Ad ad) {
            onReceivedAd();
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Qualified with the outer instance because an unqualified onAdClicked would call this
            // inner method again, recursively.
            FacebookInterstitialAdListenerAdapter.this.onAdClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // NOP
        }
    }
}
