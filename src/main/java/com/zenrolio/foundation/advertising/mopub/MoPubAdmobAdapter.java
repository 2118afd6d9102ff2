/*
 * Lets a mediation layer built on BaseCustomEventBanner serve MoPub banners. Candidate sizes
 * depend on which size-specific id keys the server parameters contain. For the chosen size, the
 * matching id is read, and a cacheable MoPub banner request is created through the bid
 * coordinator's a call under the name given by "wait".
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdmobAdapter extends BaseCustomEventBanner {

    private static final f log = h.a("MoPubAdmobAdapter");
    
    public static final q[] CANDIDATE_SIZES_SMALL = new q[] { ADSIZE_320x50 };
    public static final q[] CANDIDATE_SIZES_LARGE = new q[] { ADSIZE_728x90 };
    public static final q[] CANDIDATE_SIZES_ALL = new q[] { ADSIZE_728x90, ADSIZE_320x50 };

    public MoPubAdmobAdapter() {
        super(log);
    }

    @Override
    protected q[] getCandidateSizes(JSONObject parameters) {
        // "id728x90" alone offers only the large size, and both keys offer large then small.
        // Without "id728x90", only 320x50 is offered, even when "id320x50" is absent too.
        if (parameters.has("id728x90")) {
            if (parameters.has("id320x50")) {
                return CANDIDATE_SIZES_ALL;
            } else {
                return CANDIDATE_SIZES_LARGE;
            }
        } else {
            return CANDIDATE_SIZES_SMALL;
        }
    }

    @Override
    protected e createBannerAdRequest(
            final Activity activity,
            final q adSizeDp, 
            JSONObject parameters,
            q maxSizeDp) throws JSONException {

        // The key is built by e.a from "id", the size's b and a fields cast to int, and "x";
        // getString throws JSONException when that key is missing.
        final String adUnitId = parameters.getString(com.zenrolio.foundation.f.e.a("id", (int) adSizeDp.b, "x", (int) adSizeDp.a));
        // optString yields an empty string when "wait" is absent.
        String bidCoordinatorName = parameters.optString("wait");

        // The request is not built here; the coordinator receives a factory whose create builds
        // it, using the same coordinator and this adapter's helper factory.
        return getBidCoordinator().a(bidCoordinatorName, new com.zenrolio.foundation.android.advertising.a.a.f() {

            @Override
            public e create() {
                return MoPubCacheableBannerAdRequest.create(
                        activity,
                        getBidCoordinator(),
                        adUnitId, 
                        getUserTargetingInformation(),
                        adSizeDp,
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
