package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "AmazonDTB")
public class AmazonDTBAdUnitConfiguration extends AdUnitConfiguration {
    private final String slotUUID;
    private final q adSizeDp;

    public AmazonDTBAdUnitConfiguration(String appKey, String slotUUID, q adSizeDp) {

        super(appKey, AdUnitOptions.Default);

        this.slotUUID = slotUUID;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public q getActualAdSize() {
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

        // Returns null, so callers cannot reconfigure this unit by show rate.
        return null;
    }
}
