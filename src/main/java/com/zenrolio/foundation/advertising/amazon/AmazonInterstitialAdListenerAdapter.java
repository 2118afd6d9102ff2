/*
 * Translates the Amazon ads library's interstitial callbacks into the generic listener events of
 * the base class, dropping the Ad argument each time.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.graphics.Rect;

import com.amazon.device.ads.legacy.Ad;
import com.amazon.device.ads.legacy.AdError;
import com.amazon.device.ads.legacy.AdProperties;
import com.amazon.device.ads.legacy.ExtendedAdListener;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;

public class AmazonInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements ExtendedAdListener {
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onReceivedAd();
    }

    /**
     * AmazonAdWrapper turns the library error into a message string before it reaches the base
     * failure handler.
     */
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        onAdFailure(AmazonAdWrapper.formatFailureMessage(adError));
    }

    /**
     * An expansion is reported as a click; collapse and resize trigger nothing.
     */
    public void onAdExpanded(Ad ad) {
        onAdClicked();
    }

    public void onAdCollapsed(Ad ad) {
    }

    public void onAdResized(Ad ad, Rect newPosition) {
    }

    public void onAdDismissed(Ad ad) {
        onAdDismissed();
    }

    public void onAdExpired(Ad ad) {
        onAdExpired();
    }

    /**
     * Also invoked directly by AmazonInterstitialAdWrapper.show once showAd succeeds.
     */
    public void onAdShown(Ad ad) {
        onAdShown();
    }
}
