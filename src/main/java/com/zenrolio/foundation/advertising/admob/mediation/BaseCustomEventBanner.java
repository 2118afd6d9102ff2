/*
 * Entry point for AdMob custom event banners. requestBannerAd checks the runtime, the listener and
 * the mediated helper, then starts the shared request flow with the SDK listener wrapped as a
 * BannerListener. Subclasses supply the ad unit configuration type and may override the label.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import A2.AdsRuntime;

import D1.BannerListener;

import W6.SurrogateFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import v2.Logger;

public abstract class BaseCustomEventBanner extends BaseAdmobEventBanner implements CustomEventBanner {
    private static SurrogateFactory<DebugSurrogateBanner> surrogateFactory;
    public boolean thisInstanceIsTheSurrogate;

    protected abstract Class<? extends AdUnitConfiguration> getAdType();

    protected BaseCustomEventBanner(Logger logger) {
        super(logger);
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // Runs before any check, so the ads runtime is initialized even for a request that then
        // fails.
        AdsRuntime.getInstance().ensureInitialized();
        // With no listener there is nothing to notify, so the request is dropped after a warning
        // and no callback ever fires.
        if (customEventBannerListener == null) {
            this.log.warn("listener is null!");
        } else if (!initializeRequest(mediationAdRequest, getAdType(), getLabel())) {
            customEventBannerListener.onAdFailedToLoad(0);
        } else {
            requestAdHelper(new BannerAdListenerWrapper(customEventBannerListener), context, getLabel(), serverParameter);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    public static void setDebugSwitcheroo(SurrogateFactory<DebugSurrogateBanner> factory) {
    }

    /**
     * The simple class name is the label for single-fire marks, cache lookups and log lines, so
     * renaming a subclass changes those keys.
     */
    protected String getLabel() {
        return getClass().getSimpleName();
    }

    /**
     * Forwards load, failure and click events from the request flow to the AdMob listener, passing
     * failure codes through unchanged.
     */
    private static class BannerAdListenerWrapper implements BannerListener {
        private CustomEventBannerListener listener;

        public BannerAdListenerWrapper(CustomEventBannerListener customEventBannerListener) {
            this.listener = customEventBannerListener;
        }

        @Override
        public void onReceivedAd(View view) {
            this.listener.onAdLoaded(view);
        }

        @Override
        public void onAdFailure(int i) {
            this.listener.onAdFailedToLoad(i);
        }

        @Override
        public void onAdClicked() {
            this.listener.onAdClicked();
        }
    }
}
