/*
 * Interstitial counterpart of the banner single event. The server parameter JSON yields an app
 * key, a slot id and a price point, and registration is started once through the shared flag. A
 * bundle built from the slot id, plus the price string, then goes to
 * APSAdMobCustomInterstitialEvent.
 */
package com.amazon.admob_adapter;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.json.JSONException;
import org.json.JSONObject;

public class APSAdMobCustomInterstitialSingleEvent extends APSAdMobCustomInterstitialEvent {

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener,
            String serverParametersString, MediationAdRequest mediationAdRequest, Bundle bundle) {
        final String applicationKey;
        final String slotId;
        final String price;

        // Any missing key or bad JSON reports failure through the listener and returns before
        // registration or super.
        try {
            JSONObject serverParameters = new JSONObject(serverParametersString);
            applicationKey = serverParameters.getString("app");
            slotId = serverParameters.getString("slot");
            price = serverParameters.getString("pricePoint");
        } catch (JSONException e) {
            customEventInterstitialListener.onAdFailedToLoad(new AdError(3, "Failed to parse server params", "com.amazon.device.ads"));
            return;
        }

        // The flag is shared with the banner adapter, so whichever request parses first performs
        // the registration.
        if (!APSAdMobAdapterUtils.isInitialized) {
            APSAdMobAdapterUtils.isInitialized = true;
            AdRegistration.getInstance(applicationKey, context);
        }

        // Replaces the caller's bundle; unlike the banner path, no size is passed.
        bundle = DTBAdUtil.createAdMobInterstitialRequestBundle(slotId);
        super.requestInterstitialAd(context, customEventInterstitialListener, price, mediationAdRequest, bundle);
    }
}
