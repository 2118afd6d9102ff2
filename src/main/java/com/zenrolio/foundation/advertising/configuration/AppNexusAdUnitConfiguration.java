package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "AppNexus")
public class AppNexusAdUnitConfiguration extends AdUnitConfiguration {
    public AppNexusAdUnitConfiguration(String adUnitId) {

        super(adUnitId, AdUnitOptions.Default);
    }

    @Override
    public q getActualAdSize() {
        return null;
    }

    @Override
    public String getId() {
        return "AppNexusBanner";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        // Returns null; there is no show-rate reconfiguration.
        return null;
    }
}
