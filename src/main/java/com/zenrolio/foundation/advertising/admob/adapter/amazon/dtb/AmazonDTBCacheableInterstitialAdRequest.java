/*
 * Interstitial counterpart of the cacheable banner request: create builds an
 * AmazonDTBInterstitialAdLoaderWrapper for the app id and slot plus an
 * AmazonDTBInterstitialAdListenerAdapter, and the request then routes listener registration to the
 * adapter and the search modifier to the loader.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.h;

public class AmazonDTBCacheableInterstitialAdRequest implements g {
    public AmazonDTBCacheableInterstitialAdRequest(AmazonDTBInterstitialAdLoaderWrapper adLoaderWrapper, AmazonDTBInterstitialAdListenerAdapter adListenerAdapter) {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public void start() {
    }

    public void destroy() {
    }

    /**
     * Listeners added here receive the adapter's failure reports, including the one sent after a
     * bid is received.
     */
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    public void handleShowAd() {
    }

    public void handleReceivedAd(n callback) {
    }

    public String getSearchModifier() {
        return adLoaderWrapper.getSearchModifier();
    }

    /**
     * No size is taken, because the loader sets an interstitial size from the slot UUID alone; the
     * bid lifespan and helper factory go only to the adapter.
     */
    public static g create(
        Activity activity,
        h bidCoordinator,
        String appId,
        String slotUUID,
        IUserTargetingInformation userTargetingInformation,
        c mediatedAdHelperFactory,
        double bidLifespanSeconds) {

        AmazonDTBInterstitialAdLoaderWrapper loader = new AmazonDTBInterstitialAdLoaderWrapper(activity, appId, slotUUID);
        AmazonDTBInterstitialAdListenerAdapter adapter = new AmazonDTBInterstitialAdListenerAdapter(
            bidCoordinator,
            userTargetingInformation,
            mediatedAdHelperFactory,
            bidLifespanSeconds
        );

        return new AmazonDTBCacheableInterstitialAdRequest(loader, adapter);
    }

    private final AmazonDTBInterstitialAdLoaderWrapper adLoaderWrapper;
    private final AmazonDTBInterstitialAdListenerAdapter adListenerAdapter;
}
