/*
 * Produces in-house ad units from an activity and an in-house configuration that are captured
 * once, at construction.
 */
package com.zenrolio.foundation.advertising.inhouse;

import config.InHouseConfiguration;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;

public class InHouseAdUnitFactory implements IAdUnitFactory<InHouseAdUnitConfiguration> {

    private final Activity activity;
    private final InHouseConfiguration inHouseConfiguration;

    public InHouseAdUnitFactory(Activity activity, InHouseConfiguration inHouseConfiguration) {
        this.activity = activity;
        this.inHouseConfiguration = inHouseConfiguration;
    }

    /**
     * The configuration argument is not used; every unit created shares the same activity and
     * InHouseConfiguration.
     */
    @Override
    public IAdUnit create(InHouseAdUnitConfiguration configuration) {
        return InHouseAdUnit.create(activity, inHouseConfiguration);
    }
}
