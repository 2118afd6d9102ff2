/*
 * Configuration keyed by an integer placement id, which also goes to the base class as its decimal
 * string (4021 becomes "4021"), with default options and a fixed dp size. The id string is the
 * same constant for every placement.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AppNexusPriceCheck")
public class AppNexusPriceCheckAdUnitConfiguration extends AdUnitConfiguration {
    private final int placementId;
    private final AdSizeDp adSizeDp;

    public AppNexusPriceCheckAdUnitConfiguration(int placementId, AdSizeDp adSizeDp) {

        super(Integer.toString(placementId), AdUnitOptions.Default);

        this.placementId = placementId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSizeDp;
    }

    public int getPlacementId() {
        return this.placementId;
    }

    @Override
    public String getId() {
        return "AppNexusPriceCheck";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        return null;
    }
}
