/*
 * Adapts a MillennialInterstitialAdWrapper to the interstitial request interface: start() loads an
 * ad, handleShowAd shows it and destroy is delegated. Unlike the banner request, handleReceivedAd
 * only signals the listener, because there is no view to hand over. The
 * MillennialInterstitialAdListenerAdapter registers itself on the wrapper in its own constructor,
 * so create needs no separate setListener call.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;

public class MillennialCacheableInterstitialAdRequest implements g {
    private final MillennialInterstitialAdWrapper adWrapper;
    private final MillennialInterstitialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableInterstitialAdRequest(MillennialInterstitialAdWrapper adWrapper, MillennialInterstitialAdListenerAdapter adapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adapter;
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(n listener) {
        // No ad object is passed. The interstitial stays inside the wrapper until handleShowAd.
        listener.onReceivedAd();
    }

    @Override
    public void handleShowAd() {
        // show can throw a RuntimeException that wraps the SDK's MMException.
        adWrapper.show();
    }

    @Override
    public void start() {
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * The site id is applied inside MillennialInterstitialAdWrapper.create, before the SDK
     * instance is made.
     */
    public static g create(Activity activity, String siteId, String placementId, IUserTargetingInformation userTargetingInformation) {
        MillennialInterstitialAdWrapper adWrapper = MillennialInterstitialAdWrapper.create(activity, siteId, placementId, userTargetingInformation);
        MillennialInterstitialAdListenerAdapter adListenerAdapter = new MillennialInterstitialAdListenerAdapter(adWrapper);
        return new MillennialCacheableInterstitialAdRequest(adWrapper, adListenerAdapter);
    }
}
