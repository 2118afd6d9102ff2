/*
 * Bridges AdMob's custom-event interstitial interface onto the base AdMob event interstitial.
 * requestInterstitialAd first prepares the shared ads runtime. requestInterstitialAdInternal then
 * checks the listener, runs initializeRequest with the ad type from getAdType and the class label,
 * and hands a wrapping listener to requestAdHelper. The wrapper turns the cached-interstitial
 * callbacks into AdMob listener calls. When a debug surrogate is set, destroy and showInterstitial
 * go to it instead of to the base class.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import runtime.AdsRuntime;

import functional.SurrogateFactory;

import android.content.Context;
import android.os.Bundle;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import adrequests.CachedInterstitialListener;

import logging.Logger;

public abstract class BaseCustomEventInterstitial extends BaseAdmobEventInterstitial implements CustomEventInterstitial {

    private CustomEventInterstitial debugSurrogate;

    /**
     * Set to true by the DebugSurrogateInterstitial and DebugSurrogateBanner constructors on the
     * instance they wrap.
     */
    public boolean thisInstanceIsTheSurrogate;

    private static SurrogateFactory<DebugSurrogateInterstitial> surrogateFactory;
    
    public static void setDebugSwitcheroo(SurrogateFactory<DebugSurrogateInterstitial> factory) {
    }
    
    /**
     * Tracks whether the ad is on screen, so that a failure reported while it is shown also
     * reports a close to AdMob.
     */
    private static class AdListenerWrapper implements CachedInterstitialListener {
        
        private CustomEventInterstitialListener listener;
        private boolean isShown;
        
        public AdListenerWrapper(CustomEventInterstitialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdDismissed() {
            listener.onAdClosed();
            isShown = false;
        }

        @Override
        public void onAdFailure(int errorCode) {
            // The failure is reported first; if the ad was showing, onAdDismissed then sends
            // onAdClosed and clears isShown.
            listener.onAdFailedToLoad(errorCode);

            if (isShown) {
                // Ad is fullscreen, force close
                onAdDismissed();
            }
        }

        @Override
        public void onAdShown() {
            isShown = true;
            listener.onAdOpened();
        }

        public void onReceivedAd() {
            listener.onAdLoaded();
        }
    }
    
    protected BaseCustomEventInterstitial(Logger logger) {
        super(logger);
    }
    
    @Override
    public void destroy() {
        // With a surrogate, destroy forwards to the surrogate's onDestroy rather than destroy, and
        // super.destroy is skipped entirely.
        if (debugSurrogate != null) {
            debugSurrogate.onDestroy();
        } else {
            super.destroy();            
        }
    }
    
    /**
     * Simple class name, passed as the label to both initializeRequest and requestAdHelper.
     */
    protected String getLabel() {
        return getClass().getSimpleName();
    }
    
    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
    
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
            MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        
        // customEventExtra is not passed on, because the internal request takes only the first
        // four arguments.
        AdsRuntime.getInstance().prepareAdRequest();
        requestInterstitialAdInternal(context, listener, serverParameter, mediationAdRequest);
    }

    protected void requestInterstitialAdInternal(Context context, CustomEventInterstitialListener listener,
            String serverParameter, MediationAdRequest mediationAdRequest) {
        
        // With no listener there is nothing to report to, so the request is dropped after logging.
        if (listener == null) {
            log.error("listener is null!");
            return;
        }

        if (!initializeRequest(mediationAdRequest, getAdType(), getLabel())) {
            // A failed initialization is reported with error code 0, and no request is made.
            listener.onAdFailedToLoad(0);
            return;
        }
        
        AdListenerWrapper adListenerWrapper = new AdListenerWrapper(listener);
        requestAdHelper(adListenerWrapper, context, getLabel(), serverParameter);
    }
    
    @Override
    public void showInterstitial() {
        if (debugSurrogate != null) {
            debugSurrogate.showInterstitial();
        } else {
            show();
        }
    }

    protected abstract Class<? extends AdUnitConfiguration> getAdType();
    
    
}
