/*
 * Builds AdMob banner units from configurations. The context, execution context and bid
 * coordinator fixed at construction are shared by every unit it makes.
 */
package com.zenrolio.foundation.advertising.admob;

import bidding.BidCoordinator;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;

public class AdMobAdUnitFactory implements IAdUnitFactory<AdMobBannerAdUnitConfiguration> {

    private final Context context;
    private final IAdExecutionContext adExecutionContext;
    private final BidCoordinator bidCoordinator;

    public AdMobAdUnitFactory(Context context, IAdExecutionContext adExecutionContext, BidCoordinator bidCoordinator) {
        this.context = context;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }

    public IAdUnit create(AdMobBannerAdUnitConfiguration configuration) {
        // The ad unit id and size come from the configuration; because destroyAdView casts the
        // context, it should be an Activity.
        return AdMobAdUnit.create(this.context, this.adExecutionContext, this.bidCoordinator, configuration.getAdUnitId(), configuration.getAdSize());
    }


}
