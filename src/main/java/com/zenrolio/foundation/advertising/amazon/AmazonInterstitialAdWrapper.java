/*
 * Owns one library InterstitialAd together with the targeting options it was built with. Instances
 * come only from create, which runs AmazonAdWrapper.ensureInitialized first. show displays the ad
 * and raises the shown event on the given adapter itself, and destroy detaches the listener.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.amazon.device.ads.legacy.ExtendedAdListener;
import com.amazon.device.ads.legacy.HackMobileAdsInfoStore;
import com.amazon.device.ads.legacy.InterstitialAd;

public class AmazonInterstitialAdWrapper {
    private final InterstitialAd interstitialAd;
    private final AdTargetingOptions adTargetingOptions;

    private AmazonInterstitialAdWrapper(Context context, ExtendedAdListener listener, AdTargetingOptions adTargetingOptions) {
        this.interstitialAd = new InterstitialAd(context);
        this.adTargetingOptions = adTargetingOptions;
        // The listener is attached at construction, so callbacks from this ad reach it until
        // destroy clears it.
        this.interstitialAd.setListener(listener);
    }

    public boolean loadAd() {
        HackMobileAdsInfoStore.clearRetryThrottle();
        return false;
    }

    /**
     * ensureInitialized runs before the InterstitialAd is constructed.
     */
    public static AmazonInterstitialAdWrapper create(Context context, ExtendedAdListener listener, AdTargetingOptions adTargetingOptions) {
        AmazonAdWrapper.ensureInitialized();
        return new AmazonInterstitialAdWrapper(context, listener, adTargetingOptions);
    }

    public void destroy() {
        // Clearing the listener stops further callbacks; the ad object itself is kept.
        this.interstitialAd.setListener(null);
    }

    public boolean show(AmazonInterstitialAdListenerAdapter listenerAdapter) {
        // When showAd returns false, no shown event is raised and false goes back to the caller.
        boolean adIsShowing = this.interstitialAd.showAd();
        if (adIsShowing) {
            listenerAdapter.onAdShown(interstitialAd);
        }
        return adIsShowing;
    }

    public String getSearchModifier() {
        return AmazonAdWrapper.getSearchModifier(adTargetingOptions);
    }
}
