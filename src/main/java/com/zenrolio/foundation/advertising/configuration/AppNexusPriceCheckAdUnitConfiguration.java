package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "AppNexusPriceCheck")
public class AppNexusPriceCheckAdUnitConfiguration extends AdUnitConfiguration {
    private final int placementId;
    private final q adSizeDp;

    public AppNexusPriceCheckAdUnitConfiguration(int placementId, q adSizeDp) {

        super(Integer.toString(placementId), AdUnitOptions.Default);

        this.placementId = placementId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public q getActualAdSize() {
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

        // Returns null, so this unit cannot be reconfigured by show rate.
        return null;
    }
}
