/*
 * Plugs Millennial interstitials into the AdMob custom-event interstitial base class by turning
 * the server parameter JSON into a MillennialCacheableInterstitialAdRequest. Site and placement
 * ids are read under site_id and placement_id. The ad type reported is the banner configuration
 * class, the same one the banner adapter reports.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

public class MillennialAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    /**
     * Public here, while the banner adapter keeps its own copies of the same key strings private.
     */
    public static final String SITE_ID_KEY = "site_id";
    public static final String PLACEMENT_ID_KEY = "placement_id";
    
    private static final f log = h.a("MillennialAdmobInterstitialAdapter");

    public MillennialAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected g createInterstitialAdRequest(Activity activity, JSONObject serverParametersJson) throws JSONException {
        String siteId = serverParametersJson.getString(SITE_ID_KEY);
        String placementId = serverParametersJson.getString(PLACEMENT_ID_KEY);
        return MillennialCacheableInterstitialAdRequest.create(activity, siteId, placementId, getUserTargetingInformation());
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
