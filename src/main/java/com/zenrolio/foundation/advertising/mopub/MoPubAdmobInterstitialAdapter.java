/*
 * Interstitial counterpart of the MoPub banner adapter. It reads the required "id" parameter and
 * the optional "wait" name, then hands the bid coordinator's a call a factory that creates a
 * cacheable MoPub interstitial request on demand. The ad type it reports is the MoPub banner
 * configuration class.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

    private static final f log = h.a("MoPubAdmobInterstitialAdapter");

    public MoPubAdmobInterstitialAdapter() {
        super(log);
    }

    @Override
    protected g createInterstitialAdRequest(final Activity activity, JSONObject parameters) throws JSONException {
        // getString throws JSONException when "id" is missing, while optString gives an empty name
        // when "wait" is absent.
        final String adUnitId = parameters.getString("id");
        String bidCoordinatorName = parameters.optString("wait");

        return getBidCoordinator().a(bidCoordinatorName, new com.zenrolio.foundation.android.advertising.a.a.h() {
            @Override
            public g create() {
                // The coordinator must be an instance of h here, since it is cast before being
                // passed to the request.
                return MoPubCacheableInterstitialAdRequest.create(
                        activity,
						(com.zenrolio.foundation.android.advertising.b.a.h) getBidCoordinator(),
                        adUnitId,
                        getUserTargetingInformation(),
                        getMediatedAdHelperFactory());
            }
        });
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return MoPubBannerAdUnitConfiguration.class;
    }

    @Override
	public boolean shouldFailNonPersonalizedAds() {
		return false;
	}
}
