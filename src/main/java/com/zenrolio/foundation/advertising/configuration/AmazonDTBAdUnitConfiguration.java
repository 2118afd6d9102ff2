/*
 * Configuration for a bid slot: the app key serves as the base class's ad unit id, with default
 * options, alongside a slot UUID and a fixed dp size. The id string is the same constant for every
 * instance, whatever its slot.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AmazonDTB")
public class AmazonDTBAdUnitConfiguration extends AdUnitConfiguration {
    private final String slotUUID;
    private final AdSizeDp adSizeDp;

    public AmazonDTBAdUnitConfiguration(String appKey, String slotUUID, AdSizeDp adSizeDp) {

        super(appKey, AdUnitOptions.Default);

        this.slotUUID = slotUUID;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSizeDp;
    }

    public String getSlotUUID() {
        return slotUUID;
    }

    @Override
    public String getId() {
        return "AmazonDTB";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        return null;
    }
}
