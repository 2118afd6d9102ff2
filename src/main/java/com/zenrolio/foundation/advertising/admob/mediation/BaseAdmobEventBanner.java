/*
 * Banner form of the mediated event. Cached requests are stored and found through AdRequestCache
 * by label and request key, and a blocked or failed build yields the shared no-fill banner
 * request. Subclasses supply only createBannerAdRequest.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import D1.BannerAdRequest;
import D1.CachedBannerAdRequest;
import D1.BannerListener;
import D1.NoFillBannerAdRequest;

import G1.BidCoordinator;

import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.google.android.gms.ads.AdSize;

import org.json.JSONException;
import org.json.JSONObject;

import v2.Logger;
import D1.AdRequestCache;

public abstract class BaseAdmobEventBanner extends BaseAdmobEvent<BannerAdRequest, CachedBannerAdRequest, BannerListener, IBannerAdUnitListener, BidCoordinator> {
    protected abstract BannerAdRequest createBannerAdRequest(Context context, AdSize adSize, JSONObject serverData) throws JSONException;

    protected BaseAdmobEventBanner(Logger logger) {
        super(logger);
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected BidCoordinator getBidCoordinator() {
        return super.getBidCoordinator();
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected CachedBannerAdRequest cacheAdRequest(Context context, String label, String requestKey, BannerAdRequest bannerAdRequest) {
        return AdRequestCache.cacheBannerAdRequest(context, label, requestKey, bannerAdRequest);
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected CachedBannerAdRequest findCachedAdRequest(Context context, String label, String requestKey, int hardTimeoutSeconds) {
        // The hard timeout from the server JSON, 45 seconds by default, is passed straight through
        // to the cache lookup.
        return AdRequestCache.findCachedBannerAdRequest(context, label, requestKey, hardTimeoutSeconds);
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected BannerAdRequest noAdAvailable() {
        // One shared instance serves every no-fill case.
        return NoFillBannerAdRequest.INSTANCE;
    }

    @Override // com.zenrolio.foundation.advertising.admob.mediation.BaseAdmobEvent
    protected BannerAdRequest createAdRequestFormat(IMediatedAdHelper helper, Context context, JSONObject serverData) throws JSONException {
        // The size comes from the mediated helper, not from the AdSize the SDK passes into
        // requestBannerAd.
        return createBannerAdRequest(context, helper.getMediatedAdSize(), serverData);
    }
}
