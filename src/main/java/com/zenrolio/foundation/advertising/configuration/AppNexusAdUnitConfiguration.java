/*
 * Minimal configuration that carries only an ad unit id with default options; its id string is one
 * constant shared by every instance.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AppNexus")
public class AppNexusAdUnitConfiguration extends AdUnitConfiguration {
    public AppNexusAdUnitConfiguration(String adUnitId) {

        super(adUnitId, AdUnitOptions.Default);
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return null;
    }

    @Override
    public String getId() {
        return "AppNexusBanner";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        return null;
    }
}
