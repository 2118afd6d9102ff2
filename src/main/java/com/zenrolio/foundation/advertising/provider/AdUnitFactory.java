/*
 * Creates ad units by resolving the configuration's own factory class through the service resolver
 * and delegating to it. Any RuntimeException or Error during resolution or creation is logged as
 * "ErrorInitializing" plus the settings name, and null is returned instead of the exception
 * propagating.
 */
package com.zenrolio.foundation.advertising.provider;

import services.ServiceResolver;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

import analytics.EventLogger;

public class AdUnitFactory implements IAdUnitFactory {

    private ServiceResolver serviceResolver;
    private EventLogger usageLogger;

    public AdUnitFactory(EventLogger eventLogger, ServiceResolver serviceResolver) {
        this.usageLogger = eventLogger;
        this.serviceResolver = serviceResolver;
    }

    @Override
    public IAdUnit create(AdUnitConfiguration adUnitConfiguration) {
        try {
            Class factoryClass = adUnitConfiguration.getFactoryClass();
            // The resolved object must implement IAdUnitFactory; if it does not, the
            // ClassCastException is caught below.
            return ((IAdUnitFactory) this.serviceResolver.resolve(factoryClass)).create(adUnitConfiguration);
        } catch (RuntimeException e) {
            this.usageLogger.logError("ErrorInitializing" + adUnitConfiguration.getSettingsName(), e);
            return null;
        } catch (Error e2) {
            this.usageLogger.logError("ErrorInitializing" + adUnitConfiguration.getSettingsName(), e2);
            return null;
        }
    }
}
