/*
 * AdMob custom banner event that serves Rubicon ads. The server parameters decide which banner
 * sizes are candidates. For the chosen size it builds an RFMAdRequest, either new or reused from
 * Fastlane, and wraps it in a cacheable banner request together with the base class's execution
 * context and bid coordinator.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediation.requests.BannerAdRequest;
import com.zenrolio.foundation.general.StringUtils;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.layout.AdSize;
import com.syrodex.sdk.RFMAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rubicon adapter for AdMob.
 */
public class RubiconAdmobAdapter extends BaseCustomEventBanner
{
    private final static Logger log = LogManager.getLogger("RubiconAdmobAdapter");

    public static final AdSize[] CANDIDATE_SIZES_SMALL = new AdSize[] { ADSIZE_320x50 };
    public static final AdSize[] CANDIDATE_SIZES_LARGE = new AdSize[] { ADSIZE_728x90 };
    public static final AdSize[] CANDIDATE_SIZES_ALL = new AdSize[] { ADSIZE_728x90, ADSIZE_320x50 };

    /**
     * Creates a new RubiconAdmobAdapter instance.
     */
    public RubiconAdmobAdapter()
    {
        super(log);
    }

    @Override
    protected AdSize[] getCandidateSizes(JSONObject parameters)
    {
        // Example: keys id728x90 and id320x50 give both sizes, larger first; only id728x90 gives
        // the large size; without id728x90 the small size is used, whether id320x50 is present or
        // not.
        return parameters.has("id728x90")
                ? (parameters.has("id320x50")
                    ? CANDIDATE_SIZES_ALL
                    : CANDIDATE_SIZES_LARGE)
                : CANDIDATE_SIZES_SMALL;
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Activity activity, AdSize bannerSize, JSONObject parameters,
                                                    AdSize fallbackAdSize) throws JSONException
    {
        // Request parameters are built first; a JSONException from a missing size key reaches the
        // caller before any request object exists.
        return RubiconCacheableBannerAdRequest.create(activity, getExecutionContext(), getBidCoordinator(),
                                                      createRequestParameters(parameters, bannerSize, getUserTargetingInformation()), false);
    }

    public static RFMAdRequest createRequestParameters(JSONObject parameters, AdSize bannerSize, IUserTargetingInformation userTargetingInformation) throws JSONException
    {
        // Builds the parameter key from the banner's width and height cast to int, so a 320 by 50
        // banner looks up the id for that size.
        String currentSizeId = StringUtils.joinParts("id", (int)bannerSize.width, "x", (int)bannerSize.height);

        // A "fastlane" id reuses the current Fastlane ad request.
        String id = parameters.getString(currentSizeId);
        if (id.equals("fastlane"))
            return RubiconBannerAdWrapper.getCurrentFastlaneAdRequest();

        // optString gives an empty publisher id when account_id is absent, rather than throwing.
        String publisherId = parameters.optString("account_id");

        return RubiconBannerAdWrapper.createRequest(publisherId, id, bannerSize, userTargetingInformation);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return RubiconAdUnitConfiguration.class;
    }
}
