package com.zenrolio.foundation.advertising.rubicon;

import android.app.Application;

import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.provider.AdProvider;
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry;
import com.syrodex.sdk.RFMAdView;

/**
 * Provides access to the ad unit provided by the Rubicon ad provider.
 */
public final class RubiconAdProvider implements AdProvider
{
    private static final AdProvider instance = new RubiconAdProvider();

    /**
     * Registers the adapter stuff.
     *
     * @param application The application.
     * @param isDefaultVariant If set to <c>true</c> this is the default variant to use.
     */
    @Override
    public void registerProvider(Application application, boolean isDefaultVariant)
    {
        // Skips registration when either Rubicon configuration type is already registered for this
        // variant.
        if (AdProviderRegistry.isRegistered(RubiconAdUnitConfiguration.class, isDefaultVariant))
            return;
		if (AdProviderRegistry.isRegistered(RubiconFastlaneAdUnitConfiguration.class, isDefaultVariant))
			return;
        // Registers only the plain configuration; Fastlane is checked above but not registered
        // here.
        AdProviderRegistry.registerFactory(RubiconAdUnitConfiguration.class, RubiconAdUnitFactory.class);
        AdProviderRegistry.registerAdViewClass(RubiconAdUnitConfiguration.class, RFMAdView.class);
        // Ties classes under this package prefix to the Rubicon configuration.
        AdProviderRegistry.registerNamespaces(RubiconAdUnitConfiguration.class, new String[] { "com.syrodex" });
    }

    /**
     * Private so that only the shared instance used by register exists.
     */
    private RubiconAdProvider()
    {
    }

	/**
	 * Registers the given application.
	 * @param application
	 * @param isDefault
	 */
	public static void register(Application application, boolean isDefault)
    {
		instance.registerProvider(application, isDefault);
	}
}
