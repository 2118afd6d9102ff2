/*
 * Millennial banner ad unit built on base class c. create builds a MillennialAdWrapper, attaches a
 * new MillennialAdListenerAdapter to it and hands both to the base class. Ad requests and teardown
 * go straight to the wrapper, and the unit reports the Millennial banner configuration type.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

public class MillennialAdUnit extends c {
	private static final f s_log = h.a("MillennialAdUnit");
	private final MillennialAdWrapper m_millennialAdWrapper;

	/**
	 * Protected; callers use create, which connects the listener to the wrapper before the unit is
	 * built.
	 */
	protected MillennialAdUnit(final MillennialAdWrapper millennialAdWrapper, final MillennialAdListenerAdapter millennialAdListenerAdapter) {
		super(millennialAdWrapper, millennialAdListenerAdapter, s_log);

		m_millennialAdWrapper = millennialAdWrapper;
	}

	@Override protected void destroyAdView() {
		m_millennialAdWrapper.destroy();
	}

	@Override protected void internalRequestAd() {
		m_millennialAdWrapper.getAd();
	}

	public static MillennialAdUnit create(Activity activity, IAdExecutionContext adExecutionContext, String siteId, String placementId, q adSize, IUserTargetingInformation userTargetingInformation) {
		final MillennialAdWrapper millennialAdWrapper = MillennialAdWrapper.create(activity, adExecutionContext, siteId, placementId, adSize, userTargetingInformation);
		final MillennialAdListenerAdapter millennialAdListenerAdapter = new MillennialAdListenerAdapter();

		// The adapter is set on the wrapper before the unit exists, so wrapper events reach the
		// same adapter the base class receives.
		millennialAdWrapper.setListener(millennialAdListenerAdapter);
		MillennialAdUnit result = new MillennialAdUnit(millennialAdWrapper, millennialAdListenerAdapter);
		return result;
	}

	@Override protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
		return MillennialBannerAdUnitConfiguration.class;
	}

	/**
	 * Returns false, so non-personalised ads are not failed for this unit.
	 */
	@Override public boolean shouldFailNonPersonalizedAds() {
		return false;
	}

	/**
	 * The search modifier is taken from the wrapper.
	 */
	@Override public String getSearchModifier() {
		return m_millennialAdWrapper.getSearchModifier();
	}
}
