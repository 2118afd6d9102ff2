/*
 * Wraps an AdMob view and its listener adapter as a cacheable banner request. create builds both,
 * and start loads a plain request. Listeners are attached through the adapter, and
 * handleReceivedAd hands the loaded view to the cache's listener.
 */
package com.zenrolio.foundation.advertising.admob;

import cache.BannerAdRequest;
import cache.BannerListener;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.google.android.gms.ads.AdSize;

public class AdmobCacheableBannerAdRequest implements BannerAdRequest {
    private final AdMobAdWrapper adWrapper;
    private final AdmobAdListenerAdapter adListenerAdapter;

    private AdmobCacheableBannerAdRequest(AdMobAdWrapper adWrapper, AdmobAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    public static BannerAdRequest create(Context context, String adUnitId, AdSize adSize) {
        AdMobAdWrapper wrapper = new AdMobAdWrapper(context, adUnitId, adSize);
        AdmobAdListenerAdapter adapter = new AdmobAdListenerAdapter(wrapper.getView());
        return new AdmobCacheableBannerAdRequest(wrapper, adapter);
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void start() {
        // Unlike AdMobAdUnit, this request carries no mediation key keyword.
        adWrapper.loadAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void handleReceivedAd(BannerListener listener) {
        // Hands over the very view this request loaded into, so calling destroy afterwards
        // destroys that view as well.
        listener.onReceivedAd(adWrapper.getView());
    }
}
