/*
 * Plugs Facebook interstitials into AdMob custom-event mediation through the shared base class.
 * The base supplies server parameters as JSON. The placement id is read from them and passed,
 * together with the user targeting information, to FacebookCacheableInterstitialAdRequest.create,
 * which returns the request.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdmobInterstitialAdapter extends BaseCustomEventInterstitial {
    private final static f log = h.a("FacebookAdmobInterstitialAdapter");

    public FacebookAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return FacebookBannerAdUnitConfiguration.class;
    }

    @Override
    protected g createInterstitialAdRequest(Activity activity, JSONObject serverParameters)
            throws JSONException {
        // getString throws JSONException when the placement_id key is absent, so no request is
        // built and the exception goes to the caller.
        String placementId = serverParameters.getString(FacebookCacheableInterstitialAdRequest.PLACEMENT_ID_KEY);
        IUserTargetingInformation userTargetingInformation = getUserTargetingInformation();
        return FacebookCacheableInterstitialAdRequest.create(activity, placementId, userTargetingInformation);
    }
}
