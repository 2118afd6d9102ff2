/*
 * MoPub interstitial mediation adapter. It chooses between the stored fastlane interstitial
 * request and a fresh one built from the account id in server extras. The request is then wrapped
 * in a cacheable interstitial request that is flagged precached only on the fastlane path.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseInterstitial;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconMopubInterstitialAdapter extends CustomMoPubMediationBaseInterstitial {

	private static final f log = h.a("RubiconMopubInterstitialAdapter");

	protected RubiconMopubInterstitialAdapter() {
		super(log);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
		return RubiconAdUnitConfiguration.class;
	}

	@Override
	protected g createAdRequest(Context currentActivity,
			String siteIdOrFastlane) {

		// Uses the banner class's fastlane constant; siteIdOrFastlane must be non-null, and only
		// the exact text "fastlane" matches.
		boolean isCaching = siteIdOrFastlane.equals(RubiconCacheableBannerAdRequest.FASTLANE_ID);
		RFMAdRequest request;
		// The fresh path takes its account id from server extras under "account_id"; no size is
		// set for interstitials.
		if (!isCaching)
			request = RubiconInterstitialAdWrapper.createRequest((String) getServerExtras().get(RubiconCacheableBannerAdRequest.ACCOUNT_ID_KEY), siteIdOrFastlane, getUserTargetingInformation());
		else
			request = RubiconInterstitialAdWrapper.getCurrentFastlaneAdRequest();

		// On the fastlane path the request comes from the interstitial wrapper's own static field,
		// which may still be null if nothing stored it.
		return RubiconCacheableInterstitialAdRequest.create(currentActivity, getExecutionContext(), getBidCoordinator(), request, isCaching);		 
	}



}
