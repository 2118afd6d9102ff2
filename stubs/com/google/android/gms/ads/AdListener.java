// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad's life; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
