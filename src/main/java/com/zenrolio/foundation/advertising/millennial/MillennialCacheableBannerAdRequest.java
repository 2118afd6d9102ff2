/*
 * Adapts a MillennialAdWrapper banner view to the request interface used by its caller. start()
 * triggers loading, handleReceivedAd hands the view itself to the received-ad listener, and
 * listeners are collected on a MillennialAdListenerAdapter. create installs that adapter as the
 * view's listener, so SDK callbacks reach it through the wrapper's UI-thread rescheduling.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.i.q;

public class MillennialCacheableBannerAdRequest implements e {
    private final MillennialAdWrapper adWrapper;
    private final MillennialAdListenerAdapter adListenerAdapter;

    public MillennialCacheableBannerAdRequest(MillennialAdWrapper adWrapper, MillennialAdListenerAdapter adapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adapter;
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(k listener) {
        listener.onReceivedAd(adWrapper);
    }

    @Override
    public void start() {
        // getAd also sets this request's site id on MMSDKHelper before requesting.
        adWrapper.getAd();
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    /**
     * The adapter is attached before this method returns, so it is in place before any start()
     * call can trigger getAd. setTag labels the view with a fixed string.
     */
    public static e create(Context context, IAdExecutionContext adExecutionContext, q adSize, String siteId, String placementId, IUserTargetingInformation userTargetingInformation) {
        MillennialAdWrapper adWrapper = MillennialAdWrapper.create(context, adExecutionContext, siteId, placementId, adSize, userTargetingInformation);
        MillennialAdListenerAdapter adapter = new MillennialAdListenerAdapter();
        adWrapper.setListener(adapter);
        adWrapper.setTag("Millennial Ads");

        return new MillennialCacheableBannerAdRequest(adWrapper, adapter);
    }
}
