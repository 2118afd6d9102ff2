/*
 * Builds RubiconFastlaneAdUnit instances from RubiconFastlaneAdUnitConfiguration values. The
 * activity, execution context, bid coordinator and user targeting data are fixed at construction
 * and shared by every unit the factory creates. Each create call turns one configuration's account
 * id, ad unit id and actual ad size, plus the targeting data, into an RFMAdRequest through
 * RubiconBannerAdWrapper.createRequest, then hands that request to RubiconFastlaneAdUnit.create.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.rubicon.RubiconBannerAdWrapper;
import com.zenrolio.foundation.android.advertising.mediation.bidding.BannerBidCoordinator;

public class RubiconFastlaneAdUnitFactory implements IAdUnitFactory<RubiconFastlaneAdUnitConfiguration>
{
    public RubiconFastlaneAdUnitFactory(
        Activity activity, 
        IAdExecutionContext adExecutionContext, 
        BannerBidCoordinator bidCoordinator, 
        IUserTargetingInformation userTargetingInformation)
    {
        this.activity = activity;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
    }
    
    @Override
    public IAdUnit create(RubiconFastlaneAdUnitConfiguration configuration)
    {
        // Each call builds a separate ad unit with its own request. The factory keeps no state per
        // configuration.
        return RubiconFastlaneAdUnit.create(
            activity,
            adExecutionContext, 
            bidCoordinator,
            RubiconBannerAdWrapper.createRequest(
                configuration.getAccountId(),
                configuration.getAdUnitId(),
                configuration.getActualAdSize(),
                userTargetingInformation)
            );
    }
    
    private final Activity activity;
    private final IAdExecutionContext adExecutionContext;
    private final BannerBidCoordinator bidCoordinator;
    private final IUserTargetingInformation userTargetingInformation;
}
