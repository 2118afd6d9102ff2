/*
 * AdMob custom interstitial event that builds a fastlane interstitial request from the JSON
 * parameters. It hands that request, a wait flag and a timeout to the coordinator's a and returns
 * the result.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconFastlaneCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventInterstitial;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;

import org.json.JSONException;
import org.json.JSONObject;

public class RubiconFastlaneAdmobInterstitialAdapter extends BaseCustomEventInterstitial {

	private static final f log = h.a("RubiconFastlaneAdmobInterstitialAdapter");

	public RubiconFastlaneAdmobInterstitialAdapter() {
		super(log);
	}

	@Override
	protected g createInterstitialAdRequest(Activity currentActivity,
			JSONObject parameters) throws JSONException {

		// optDouble returns NaN for a missing or non-numeric key, and that NaN is passed on
		// unchanged.
		final double lifespan = parameters.optDouble("lifespan");
		final double timeoutInSeconds = parameters.optDouble("bid_timeout");

		// create ad request from parameters
		g adRequest = RubiconFastlaneCacheableInterstitialAdRequest.create(
				currentActivity,
				getExecutionContext(),
				getBidCoordinator(),
				RubiconAdmobInterstitialAdapter.createRequestParameters(parameters, getUserTargetingInformation()),
				lifespan);

		// False when "wait" is absent.
		boolean wait = parameters.optBoolean("wait");
		// Unlike the banner adapter, no size goes to the coordinator.
		return getBidCoordinator().a("rubicon", adRequest, wait, timeoutInSeconds);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return RubiconFastlaneAdUnitConfiguration.class;
	}


}
