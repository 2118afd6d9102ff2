/*
 * Builds AmazonDTBAdUnit instances from AmazonDTBAdUnitConfiguration entries, sharing one
 * activity, bid coordinator and targeting source across every unit it creates.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.a.b;

public class AmazonDTBAdUnitFactory implements IAdUnitFactory<AmazonDTBAdUnitConfiguration> {
    private final b bidCoordinator;
    private final Activity activity;
    private final IUserTargetingInformation userTargetingInformation;

    public AmazonDTBAdUnitFactory(
        Activity activity,
        b bidCoordinator,
        IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;

        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
    }

    /**
     * The configuration's ad unit id is passed as the Amazon app id, alongside its actual size and
     * slot UUID; each call yields a separate unit with its own listener adapter.
     */
    public IAdUnit create(AmazonDTBAdUnitConfiguration config) {
        return AmazonDTBAdUnit.create(
            activity,
            bidCoordinator,
            config.getActualAdSize(),
            config.getAdUnitId(),
            config.getSlotUUID(),
            userTargetingInformation
        );
    }
}
