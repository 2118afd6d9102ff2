/*
 * Adapts a banner request for the APS mediation path. The server parameter string is parsed as
 * JSON for an app key, a slot id and a price point. The SDK registration is started on the first
 * successful parse. A fresh request bundle built from the slot id goes, with the price string, to
 * the parent APSAdMobCustomBannerEvent. A parse failure ends the request through the listener
 * before any SDK call, and video completion events are forwarded to VideoEventHelper with this
 * instance.
 */
package com.amazon.admob_adapter;

import videoevent.VideoCompletedEvent;

import videolistener.VideoEventHelper;

import android.content.Context;
import android.os.Bundle;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class APSAdMobCustomBannerSingleEvent extends APSAdMobCustomBannerEvent {

    @Override
    public void onVideoCompleted(VideoCompletedEvent videoCompletedEvent) {
        VideoEventHelper.onVideoCompleted(this, videoCompletedEvent);
    }

    @Override
    public void requestBannerAd(Context context,
            CustomEventBannerListener customEventBannerListener,
            String serverParametersString,
            AdSize adSize,
            MediationAdRequest mediationAdRequest,
            Bundle bundle)
    {
        final String applicationKey;
        final String slotId;
        final String price;

        // All three keys must be present; a missing key or malformed JSON lands in the catch.
        try {
            JSONObject serverParameters = new JSONObject(serverParametersString);
            applicationKey = serverParameters.getString("app");
            slotId = serverParameters.getString("slot");
            price = serverParameters.getString("pricePoint");
        } catch (JSONException e) {
            // Reports the failure and returns, so neither registration nor super is reached.
            customEventBannerListener.onAdFailedToLoad(new AdError(3, "Failed to parse server params", "com.amazon.device.ads"));
            return;
        }

        // The shared flag is set before getInstance, so every later banner or interstitial request
        // skips registration.
        if (!APSAdMobAdapterUtils.isInitialized) {
            APSAdMobAdapterUtils.isInitialized = true;
            AdRegistration.getInstance(applicationKey, context);
        }

        // The incoming bundle is discarded and replaced, and the slot is always requested at 320
        // by 50 whatever adSize holds. The price string, not the raw server parameters, goes to
        // super in the server parameter position.
        bundle = DTBAdUtil.createAdMobBannerRequestBundle(slotId, 320, 50);
        super.requestBannerAd(context, customEventBannerListener, price, adSize, mediationAdRequest, bundle);
    }
}
