/*
 * Holds the ad unit configurations a mediator uses and its default refresh interval. The interval
 * falls back to 30 seconds when the one-argument constructor is used.
 */
package com.zenrolio.foundation.advertising.configuration;

public class AdMediatorConfiguration {

    private static final int DEFAULT_AD_REFRESH_INTERVAL_SECONDS = 30;
    private final Iterable<AdUnitConfiguration> adUnitConfigurations;
    private final int defaultAdRefreshIntervalSeconds;
    
    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfiguration) {
        this(adUnitConfiguration, DEFAULT_AD_REFRESH_INTERVAL_SECONDS);
    }

    public AdMediatorConfiguration(Iterable<AdUnitConfiguration> adUnitConfiguration, int defaultAdRefreshIntervalSeconds) {
        this.adUnitConfigurations = adUnitConfiguration;
        this.defaultAdRefreshIntervalSeconds = defaultAdRefreshIntervalSeconds;
    }
    
    public Iterable<AdUnitConfiguration> getAdUnitConfigurations() {
        return adUnitConfigurations;
    }
    
    public int getDefaultAdRefreshIntervalSeconds() {
        return defaultAdRefreshIntervalSeconds;
    }

    /**
     * Builds a new iterator on each call and checks only for a first element, so it relies on the
     * iterable supporting repeated iteration.
     */
    public boolean isEmpty() {
        return !adUnitConfigurations.iterator().hasNext();
    }
}
