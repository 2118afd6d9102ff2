/*
 * Serves AdMob banners as a custom MoPub banner event. It reports the AdMob banner configuration
 * as its mediated type and builds a cacheable AdMob banner request from the server parameter, the
 * available size and the base class's user targeting information.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.mediation.request.AdRequest;
import com.zenrolio.foundation.general.logging.Logger;
import com.zenrolio.foundation.general.logging.LogManager;
import com.zenrolio.foundation.layout.AdSize;

public class AdmobMopubAdapter extends CustomMoPubMediationBaseBanner{
	
	private final static Logger log = LogManager.getLogger("AdmobMopubAdapter");
	
	
	protected AdmobMopubAdapter() {
		super(log);
	}

	@Override
	protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
		return AdMobBannerAdUnitConfiguration.class;
	}

	@Override
	protected AdRequest createAdRequest(
			Context context,
			AdSize customEventSize, 
			String customEventServerParameter,
			AdSize availableSize) {
		// customEventSize is not passed on; the request is sized from availableSize.
		return AdmobCacheableBannerAdRequest.create(context, 
				customEventServerParameter, 
				availableSize, 
				getUserTargetingInformation());
	}

	
}
