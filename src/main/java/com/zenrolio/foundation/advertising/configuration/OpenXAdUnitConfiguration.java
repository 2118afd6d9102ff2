/*
 * Describes an OpenX banner placement by site id alone, always with default options; its id is the
 * fixed string OpenXBanner, so every instance reports the same id.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "OpenX")
public class OpenXAdUnitConfiguration extends AdUnitConfiguration {

    public OpenXAdUnitConfiguration(String siteId) {
        super(siteId, AdUnitOptions.Default);
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return null;
    }

    @Override
    public String getId() {
        return "OpenXBanner";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return null;
    }
}
