package com.zenrolio.foundation.advertising.mopub.mediation;

import com.zenrolio.foundation.f.b.f;

/**
 * Uses the longer server keys "adUnitID", "adWidth" and "adHeight" in place of the short ones.
 */
public abstract class NativeMoPubMediationBaseBanner extends MoPubMediationBaseBanner {
	
	/**
	 * Ad unit ID expected to be passed from server in serverExtras.
	 */
	public final static String AD_UNIT_ID_KEY = "adUnitID";
	/**
	 * Ad width expected to be passed from server in serverExtras.
	 */
	public final static String AD_WIDTH_KEY = "adWidth";
	/**
	 * Ad height expected to be passed from server in serverExtras.
	 */
	public final static String AD_HEIGHT_KEY = "adHeight";

	protected NativeMoPubMediationBaseBanner(f log) {
		super(log);
	}
	
	/**
	 * Appends "Native" to the provider name, so native and custom banners get different default
	 * labels.
	 */
	@Override
	protected String getDefaultLabel() {
		return super.getDefaultLabel() + "Native";
	}
	
	@Override
	protected String getAdUnitIdKey()
	{
		return AD_UNIT_ID_KEY;
	}
	
	@Override
	public String getAdWidthKey()
	{
		return AD_WIDTH_KEY;
	}
	
	@Override
	public String getAdHeightKey()
	{
		return AD_HEIGHT_KEY;
	}

}
