/*
 * Prepares an Amazon DTB loader for interstitial bids: the constructor initializes AdRegistration
 * with the app id and context, then creates a loader and gives it an interstitial size for the
 * slot UUID.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.android.advertising.b.b;

public class AmazonDTBInterstitialAdLoaderWrapper {
    public AmazonDTBInterstitialAdLoaderWrapper(Context context, String appId, String slotUUID) {
        // Registration runs first so the loader below is created after the SDK has been given the
        // app id.
        AdRegistration.getInstance(appId, context);
        adLoader = DTBAdLoader.Factory.createAdLoader(context);
        adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotUUID));
    }

    public void loadAd(AmazonDTBInterstitialAdListenerAdapter adListenerAdapter) {
    }

    public String getSearchModifier() {
        return b.a;
    }

    private final DTBAdLoader adLoader;
}
