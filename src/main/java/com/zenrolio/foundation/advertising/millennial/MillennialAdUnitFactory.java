/*
 * Creates Millennial banner ad units from their configuration, using the context, execution
 * context and targeting info given at construction.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.i.q;

public class MillennialAdUnitFactory implements IAdUnitFactory<MillennialBannerAdUnitConfiguration> {
	/**
	 * Must be an Activity: create casts it, so any other Context throws ClassCastException.
	 */
	private final Context context;
	private final IAdExecutionContext adExecutionContext;
	private final IUserTargetingInformation userTargetingInfo;

	public MillennialAdUnitFactory(Context context, IAdExecutionContext adExecutionContext, IUserTargetingInformation userTargetingInfo) {
		this.context = context;
		this.adExecutionContext = adExecutionContext;
		this.userTargetingInfo = userTargetingInfo;
	}

	@Override public IAdUnit create(final MillennialBannerAdUnitConfiguration millennialAdUnitConfiguration) {
		MillennialBannerAdUnitConfiguration.AdSize adSize = millennialAdUnitConfiguration.getAdSize();
		// The configuration's site id and ad unit id become the unit's site and placement ids, and
		// its width and height become a q size.
		return MillennialAdUnit.create((Activity) context, adExecutionContext, millennialAdUnitConfiguration.getSiteId(),
				millennialAdUnitConfiguration.getAdUnitId(), new q(adSize.getWidth(), adSize.getHeight()), userTargetingInfo);
	}
}
