package com.zenrolio.foundation.advertising.mopub.mediation;

import com.zenrolio.foundation.f.b.f;

/**
 * Supplies the short server extra keys "id", "width" and "height" that the base banner reads to
 * build its request.
 */
public abstract class CustomMoPubMediationBaseBanner extends MoPubMediationBaseBanner {
	/**
	 * Ad unit ID expected to be passed from server in serverExtras.
	 */
	final static String AD_UNIT_ID_KEY = "id";
	/**
	 * Ad width expected to be passed from server in serverExtras.
	 */
	final static String AD_WIDTH_KEY = "width";
	/**
	 * Ad height expected to be passed from server in serverExtras.
	 */
	final static String AD_HEIGHT_KEY = "height";

	/**
	 * The log is passed to the base class, which uses it for configuration errors and status
	 * messages.
	 */
	protected CustomMoPubMediationBaseBanner(f log) {
		super(log);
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
