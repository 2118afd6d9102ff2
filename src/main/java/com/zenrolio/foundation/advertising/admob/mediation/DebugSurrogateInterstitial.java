/*
 * Interstitial counterpart of DebugSurrogateBanner. It forwards lifecycle, request and show calls
 * to a BaseCustomEventInterstitial, swapping the server parameter given with each request for the
 * one given at construction.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class DebugSurrogateInterstitial implements CustomEventInterstitial {
    
    /**
     * Held as the AdMob interface. The constructor still demands a BaseCustomEventInterstitial so
     * it can set the surrogate flag.
     */
    private final CustomEventInterstitial target;
    private final String serverParameter;
    
    public DebugSurrogateInterstitial(BaseCustomEventInterstitial target, String serverParameter) {
        this.target = target;
        this.serverParameter = serverParameter;
        target.thisInstanceIsTheSurrogate = true;
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }

    @Override
    public void onPause() {
        target.onPause();
    }

    @Override
    public void onResume() {
        target.onResume();
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
            MediationAdRequest mediationAdRequest,
            Bundle customEventExtra) {

        // this.serverParameter, not the argument, is what reaches the target.
        target.requestInterstitialAd(context, listener, this.serverParameter, mediationAdRequest, customEventExtra);
    }

    @Override
    public void showInterstitial() {

        // The target's showInterstitial checks its own debugSurrogate before showing.
        target.showInterstitial();
    }
}
