/*
 * Interstitial counterpart of the banner adapter: it reads slot, app, lifespan, bid_timeout and
 * wait from the JSON parameters, builds a cacheable interstitial request and routes it through the
 * base class's bid coordinator under a fixed key. There is no size negotiation, and the request
 * carries no dimensions.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb.AmazonDTBCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private static final f log = h.a("AmazonDTBAdmobInterstitialAdapter");

    public AmazonDTBAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected g createInterstitialAdRequest(Activity activity, JSONObject params) throws JSONException {
        // A missing slot or app throws JSONException out of this method; a missing lifespan or
        // bid_timeout becomes NaN through optDouble.
        String slotUuid = params.getString("slot");
        String appKey = params.getString("app");
        double lifespan = params.optDouble("lifespan");
        double timeout = params.optDouble("bid_timeout");

        com.zenrolio.foundation.android.advertising.b.a.h bidCoordinator = getBidCoordinator();
        g adRequest = AmazonDTBCacheableInterstitialAdRequest.create(activity,
                bidCoordinator,
                appKey,
                slotUuid,
                getUserTargetingInformation(),
                getMediatedAdHelperFactory(),
                lifespan);

        boolean wait = params.optBoolean("wait");
        // Called with the same key as the a call that follows, and before it; a missing wait has
        // already defaulted to false.
        bidCoordinator.b("amazon_interstitial");

        return bidCoordinator.a("amazon_interstitial", adRequest, wait, timeout);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonDTBAdUnitConfiguration.class;
    }
}
