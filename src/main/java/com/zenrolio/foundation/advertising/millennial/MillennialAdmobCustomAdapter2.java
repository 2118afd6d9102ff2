/*
 * Plugs Millennial banners into the AdMob custom-event banner base class. The base asks for
 * candidate sizes and then for a banner request built from the custom event's JSON parameters.
 * createBannerAdRequest reads site_id and placement_id and passes them, together with the
 * execution context and targeting information, to MillennialCacheableBannerAdRequest.create.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobCustomAdapter2 extends BaseCustomEventBanner {
    /**
     * The same list is returned for any parameter set. Only 728x90 and 320x50 are offered, and the
     * banner wrapper maps them to LEADERBOARD and BANNER.
     */
    public static final q[] CANDIDATE_SIZES_ALL = {
            ADSIZE_728x90,
            ADSIZE_320x50
    };

    private static final String SITE_ID_KEY = "site_id";
    private static final String PLACEMENT_ID_KEY = "placement_id";
    private static final f log = h.a("MillennialAdmobCustomAdapter");

    public MillennialAdmobCustomAdapter2() {
        super(log);
    }

    @Override
    protected q[] getCandidateSizes(JSONObject customEventParamsJson) {
        return CANDIDATE_SIZES_ALL;
    }

    @Override
    protected e createBannerAdRequest(Activity activity, q adSize, JSONObject customEventParamsJson, q bestSize) throws JSONException {
        String siteId = customEventParamsJson.getString(SITE_ID_KEY);
        String placementId = customEventParamsJson.getString(PLACEMENT_ID_KEY);
        return MillennialCacheableBannerAdRequest.create(activity, getExecutionContext(), adSize, siteId, placementId, getUserTargetingInformation());
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MillennialBannerAdUnitConfiguration.class;
    }

    @Override
    protected boolean shouldFailNonPersonalizedAds() {
        return false;
    }
}
