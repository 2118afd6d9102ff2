/*
 * MoPub banner mediation adapter. It builds the request by one of two paths: the site id
 * "fastlane" takes the stored fastlane request, and any other site id builds a fresh sized request
 * using the account id from server extras. Either way, the result is wrapped in a cacheable banner
 * request whose precached flag is the fastlane match.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconMopubAdapter extends CustomMoPubMediationBaseBanner {

	private static final f log = h.a("RubiconMopubAdapter");

	protected RubiconMopubAdapter() {
		super(log);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getMediatedAdType() {

		return RubiconAdUnitConfiguration.class;
	}

	@Override
	protected e createAdRequest(Context currentActivity,
			q size, String siteIdOrFastlane, q preferredSize) {

		// siteIdOrFastlane must be non-null, since equals is called on it; the match is exact and
		// case-sensitive, so "Fastlane" builds a fresh request with that text as the site id.
		boolean isCaching = siteIdOrFastlane.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID);
		RFMAdRequest request;
		// A fresh request reads the account id from server extras under "account_id"; the String
		// cast throws if the stored value is another type.
		if (!isCaching)
			request = RubiconBannerAdWrapper.createRequest((String) getServerExtras().get(RubiconCacheableBannerAdRequest.ACCOUNT_ID_KEY), siteIdOrFastlane, size, getUserTargetingInformation());
		else
			request = RubiconBannerAdWrapper.getCurrentFastlaneAdRequest();

		// isCaching doubles as preCached, so only the stored fastlane request gets the queued
		// receipt signal.
		return RubiconCacheableBannerAdRequest.create(currentActivity, getExecutionContext(), getBidCoordinator(), request, isCaching);		 

	}
}
