/*
 * Supplies "id" as the serverExtras key from which the base interstitial reads the ad unit ID.
 */
package com.zenrolio.foundation.advertising.mopub.mediation;

import com.zenrolio.foundation.f.b.f;

public abstract class CustomMoPubMediationBaseInterstitial extends MoPubMediationBaseInterstitial {

	protected CustomMoPubMediationBaseInterstitial(f log) {
		super(log);
	}
	
	@Override
	protected String getAdUnitIdKey() {
		return "id";
	}

}
