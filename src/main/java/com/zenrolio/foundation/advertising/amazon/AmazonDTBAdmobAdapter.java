/*
 * Banner mediation adapter that turns the JSON parameters of a mediated request into a cacheable
 * banner bid request and hands it to the bid coordinator supplied by the base class. The
 * overridden hooks give the base class a fixed candidate size list, a size-choice rule, a default
 * size, the request itself and the configuration type. What goes back from createBannerAdRequest
 * is the result of the coordinator's a call, not the request built here.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb.AmazonDTBCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonDTBAdmobAdapter extends BaseCustomEventBanner {
    private static final f log = h.a("AmazonDTBAdmobAdapter");

    /**
     * The same array is returned for every parameter set, and its order matters: selectBestSize
     * keeps the first qualifying candidate unless a later one fits the target better.
     */
    public static final q[] CANDIDATE_SIZES = {
            ADSIZE_600x90, ADSIZE_320x50
    };

    public AmazonDTBAdmobAdapter() {
        super(log);
    }

    @Override
    protected q[] getCandidateSizes(JSONObject params) {
        return CANDIDATE_SIZES;
    }

    @Override
    protected q selectBestSize(q targetSize, q[] candidateSizes) {
        // Delegates to the Amazon banner rule, which looks first at candidates whose a component
        // is exactly 90 when the target's a is at least 90, and otherwise uses the generic rule.
        return AmazonBannerAdUnitConfiguration.selectBestSize(targetSize, candidateSizes);
    }

    @Override
    protected q getDefaultSize() {
        return ADSIZE_320x50;
    }

    @Override
    protected e createBannerAdRequest(Activity activity, q adSizeDp, JSONObject params, q actualAdSizeDp) throws JSONException {
        // getString throws JSONException when slot or app is missing, so such a request fails
        // here. optDouble yields NaN for a missing lifespan or bid_timeout, and that NaN is passed
        // on unchanged.
        String slotUuid = params.getString("slot");
        String appKey = params.getString("app");
        double lifespan = params.optDouble("lifespan");
        double timeout = params.optDouble("bid_timeout");

        b bidCoordinator = getBidCoordinator();
        e adRequest = AmazonDTBCacheableBannerAdRequest.create(
                activity,
                bidCoordinator,
                adSizeDp,
                appKey,
                slotUuid,
                getUserTargetingInformation(),
                getMediatedAdHelperFactory(),
                lifespan);

        // optBoolean treats a missing wait as false.
        boolean wait = params.optBoolean("wait");
        // b is called with the same key string as the a call that follows, and before it.
        bidCoordinator.b("amazon_banner");

        return bidCoordinator.a("amazon_banner", adSizeDp, adRequest, wait, timeout);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AmazonDTBAdUnitConfiguration.class;
    }
}
