/*
 * In-house ad unit configuration with a fixed id, a placeholder ad unit id and the size given at
 * construction. Its annotation names the provider InHouse, with a 15-second required display time.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "InHouse", requiredDisplayTime = 15)
public class InHouseAdUnitConfiguration extends AdUnitConfiguration {

    public static final AdUnitOptions Default = new AdUnitOptions("InHouse");
    private AdSizeDp adSize;

    public InHouseAdUnitConfiguration(AdSizeDp adSize) {
        this(adSize, Default);
    }

    public InHouseAdUnitConfiguration(AdSizeDp adSize, AdUnitOptions options) {
        // super() checks the factory registry, so this class must be registered before
        // construction.
        super("(empty)", options);
        this.adSize = adSize;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSize;
    }

    @Override
    public String getId() {
        return "InHouse";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float newShowRate, int softTimeoutSeconds) {
        // Keeps the ad size; only the show rate and timeout change.
        return new InHouseAdUnitConfiguration(adSize, reconfigureWithOptions(newShowRate, softTimeoutSeconds));
    }
}
