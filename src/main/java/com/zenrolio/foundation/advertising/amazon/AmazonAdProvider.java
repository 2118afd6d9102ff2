/*
 * Singleton that registers the legacy banner ad type. It binds AmazonBannerAdUnitConfiguration to
 * its unit factory, its wrapper class and the "com.amazon.device.ads.legacy" package through
 * static f calls. register forwards to the single private instance.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Application;

import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.b.e;
import com.zenrolio.foundation.android.advertising.b.f;

public final class AmazonAdProvider implements e {
	private static final e instance = new AmazonAdProvider();

	public static void register(Application application, boolean force) {
		instance.registerProvider(application, force);
	}

	private AmazonAdProvider() {
	}

	@Override
	public void registerProvider(Application application, boolean force) {
        // Returns early when f.a gives true for this configuration and force flag, and the three
        // bindings below are then skipped.
        if (f.a(AmazonBannerAdUnitConfiguration.class, force)) {
			return;
		}
		
		f.a(AmazonBannerAdUnitConfiguration.class, AmazonAdUnitFactory.class);
		f.b(AmazonBannerAdUnitConfiguration.class, AmazonAdWrapper.class);
		f.a(AmazonBannerAdUnitConfiguration.class, new String[] {"com.amazon.device.ads.legacy"});
	}
}
