/*
 * AdMob custom interstitial event that serves Rubicon ads. It reads a single "id" from the server
 * parameters, builds a new RFMAdRequest or reuses the current Fastlane one, and wraps the result
 * in a cacheable interstitial request with the base class's execution context and bid coordinator.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.mediation.requests.InterstitialAdRequest;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.general.logging.Logger;
import com.syrodex.sdk.RFMAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rubicon interstitial adapter for AdMob.
 */
public class RubiconAdmobInterstitialAdapter extends BaseCustomEventInterstitial
{
    private final static Logger log = LogManager.getLogger("RubiconAdmobInterstitialAdapter");

    /**
     * Creates a new RubiconAdmobInterstitialAdapter instance.
     */
    public RubiconAdmobInterstitialAdapter()
    {
        super(log);
    }

    @Override
    protected InterstitialAdRequest createInterstitialAdRequest(Activity activity, JSONObject parameters)
            throws JSONException
    {
        // The targeting information comes from the base class; a JSONException from a missing "id"
        // propagates before the request is built.
        return RubiconCacheableInterstitialAdRequest.create(activity, getExecutionContext(), getBidCoordinator(),
                createRequestParameters(parameters, getUserTargetingInformation()), false);
    }

    public static RFMAdRequest createRequestParameters(JSONObject parameters, IUserTargetingInformation userTargetingInformation) throws JSONException
    {
        // A "fastlane" id reuses the current Fastlane ad request.
        String id = parameters.getString("id");
        if (id.equals("fastlane"))
            return RubiconInterstitialAdWrapper.getCurrentFastlaneAdRequest();

        // optString gives an empty publisher id when account_id is absent, rather than throwing.
        String publisherId = parameters.optString("account_id");

        // Unlike the banner adapter, no ad size is passed, so the request carries only the
        // publisher id, the app id and targeting.
        return RubiconInterstitialAdWrapper.createRequest(publisherId, id, userTargetingInformation);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType()
    {
        return RubiconAdUnitConfiguration.class;
    }
}
