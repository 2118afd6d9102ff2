/*
 * AdMob custom banner event that offers two fixed sizes, picks between them with the shared size
 * rule, and builds a fastlane banner request from the JSON parameters. The built request is not
 * returned as it is. It goes to the coordinator's a together with the size, a wait flag and a
 * timeout, and that result is what the base class receives.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.admob.adapter.rubicon.RubiconFastlaneCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import org.json.JSONException;
import org.json.JSONObject;

public class RubiconFastlaneAdmobAdapterV2 extends BaseCustomEventBanner {

	private static final f log = h.a("RubiconFastlaneAdmobAdapterV2");
	/**
	 * 728x90 is listed first and 320x50 second; selectBestSize chooses between them for the
	 * screen.
	 */
	public static final q[] CANDIDATE_SIZES = new q[]{ADSIZE_728x90, ADSIZE_320x50};

	public RubiconFastlaneAdmobAdapterV2() {
		super(log);
	}

	@Override
	protected q[] getCandidateSizes(JSONObject parameterObject) {
		// Ignores the parameters and returns the same shared array each time.
		return CANDIDATE_SIZES;
	}

	@Override
	protected q selectBestSize(q screenSize, q[] candidateSizes) {
		return RubiconAdUnitConfiguration.selectBestSize(screenSize, candidateSizes);
	}

	@Override
	protected q getDefaultSize() {
		return ADSIZE_320x50;
	}

	@Override
	protected e createBannerAdRequest(Activity currentActivity, q size,
			JSONObject parameters, q preferredSize) throws JSONException {

		// optDouble returns NaN when a key is absent or not numeric, so both lifespan and timeout
		// can be NaN.
		final double lifespan = parameters.optDouble("lifespan");
		final double timeoutInSeconds = parameters.optDouble("bid_timeout");

		// create ad request from parameters
		e adRequest = RubiconFastlaneCacheableBannerAdRequest.create(
				currentActivity,
				getExecutionContext(),
				getBidCoordinator(),
				RubiconAdmobAdapter.createRequestParameters(parameters, size, getUserTargetingInformation()),
				lifespan);

		// Reads as false when "wait" is absent or not a boolean.
		boolean wait = parameters.optBoolean("wait");
		return getBidCoordinator().a("rubicon", size, adRequest,
				wait, timeoutInSeconds);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getAdType() {
		return RubiconFastlaneAdUnitConfiguration.class;
	}
}
