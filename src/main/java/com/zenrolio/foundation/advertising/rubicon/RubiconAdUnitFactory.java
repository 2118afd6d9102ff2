/*
 * Builds Rubicon banner ad units from configurations, using the activity and targeting information
 * fixed at construction for every unit it creates.
 */
package com.zenrolio.foundation.advertising.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.configuration.RubiconAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.layout.AdSize;

public class RubiconAdUnitFactory implements IAdUnitFactory<RubiconAdUnitConfiguration>
{
    private final Activity activity;
    private final IUserTargetingInformation userTargetingInformation;

    public RubiconAdUnitFactory(Activity activity, IUserTargetingInformation userTargetingInformation)
    {
        this.activity = activity;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(RubiconAdUnitConfiguration adUnitConfiguration)
    {
        // The configuration's account id is passed as the publisher id and its app id as the
        // provider app id, matching the order createRequest expects.
        AdSize actualSize = adUnitConfiguration.getActualAdSize();
        String providerAppId = adUnitConfiguration.getAppId();
        String publisherId = adUnitConfiguration.getAccountId();

        // Each call builds a fresh request and a new wrapper, so units never share request state.
        return RubiconAdUnit.create(activity,
            RubiconBannerAdWrapper.createRequest(publisherId, providerAppId, actualSize, userTargetingInformation));
    }
}
