/*
 * Creates MoPub banner ad units from MoPub banner configurations. It passes every unit the
 * context, execution context, bid coordinator and targeting information given at construction.
 * Only the ad unit id and ad size come from each configuration.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.a.b;

public class MoPubAdUnitFactory implements IAdUnitFactory<MoPubBannerAdUnitConfiguration> {
	
	private final Context context;
	private final IUserTargetingInformation userTargetingInformation;
	private final IAdExecutionContext adExecutionContext;
	private final b bidCoordinator;

	public MoPubAdUnitFactory(
			Context context,
            IAdExecutionContext adExecutionContext,
			b bidCoordinator,
			IUserTargetingInformation userTargetingInformation) {
        
        this.context = context;
        this.userTargetingInformation = userTargetingInformation;
        this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
	}

	@Override
	public IAdUnit create(MoPubBannerAdUnitConfiguration configuration) {
		// Each call builds a fresh view and listener adapter through MoPubAdUnit.create, and
		// nothing is cached between calls.
		return MoPubAdUnit.create(context, adExecutionContext, bidCoordinator, configuration.getAdUnitId(), configuration.getAdSize(), userTargetingInformation);
	}
}
