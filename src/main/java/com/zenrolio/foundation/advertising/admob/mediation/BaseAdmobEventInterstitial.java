/*
 * Interstitial form of the mediated event. No earlier request is found through the cache hook, so
 * each load builds a new request wrapped in AdMobInterstitialRequest. show plays whatever request
 * is currently attached, and subclasses supply only createInterstitialAdRequest.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import D1.InterstitialAdRequest;
import D1.CachedInterstitialAdRequest;
import D1.CachedInterstitialListener;
import D1.NoFillInterstitialAdRequest;

import E1.CachedAdRequest;

import G1.InterstitialBidCoordinator;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;

import org.json.JSONException;
import org.json.JSONObject;

import v2.Logger;
import D1.AdMobInterstitialRequest;

public abstract class BaseAdmobEventInterstitial extends BaseAdmobEvent<InterstitialAdRequest, CachedInterstitialAdRequest, CachedInterstitialListener, IInterstitialAdUnitListener, InterstitialBidCoordinator> {
    protected abstract InterstitialAdRequest createInterstitialAdRequest(Context context, JSONObject serverData) throws JSONException;

    protected BaseAdmobEventInterstitial(Logger logger) {
        super(logger);
    }

    /**
     * After destroy, or after a soft timeout on an unloaded request, the current request is null,
     * so a show call then only logs a warning.
     */
    protected void show() {
        CachedAdRequest adRequest = this.currentAdRequest;
        if (adRequest != null) {
            ((CachedInterstitialAdRequest) adRequest).show();
        } else {
            this.log.warn("Received request to show interstitial ad with no current ad request!");
        }
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected CachedInterstitialAdRequest cacheAdRequest(Context context, String label, String requestKey, InterstitialAdRequest interstitialAdRequest) {
        // Wraps the built request directly, without going through AdRequestCache as banners do.
        return new AdMobInterstitialRequest(context, label, requestKey, interstitialAdRequest);
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected CachedInterstitialAdRequest findCachedAdRequest(Context context, String label, String requestKey, int hardTimeoutSeconds) {
        // Always null, so no interstitial is reused from an earlier request through this lookup.
        return null;
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected InterstitialAdRequest noAdAvailable() {
        // Shared placeholder returned when single fire or a parse failure blocks the request.
        return NoFillInterstitialAdRequest.INSTANCE;
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected InterstitialAdRequest createAdRequestFormat(IMediatedAdHelper helper, Context context, JSONObject serverData) throws JSONException {
        return createInterstitialAdRequest(context, serverData);
    }
}
