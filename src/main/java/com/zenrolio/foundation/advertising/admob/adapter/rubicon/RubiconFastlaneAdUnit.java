/*
 * Banner ad unit backed by a Rubicon Fastlane request. It pairs a FastlaneBannerAdLoaderWrapper
 * with a RubiconFastlaneBannerAdListenerAdapter built for the same RFMAdRequest. Destroying the ad
 * view destroys the loader wrapper, and the search modifier comes from the loader wrapper, which
 * derives it from the request.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.view.View;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.mediation.BannerAdUnitBase;
import com.zenrolio.foundation.android.advertising.mediation.bidding.BannerBidCoordinator;
import com.zenrolio.foundation.diagnostics.logging.LogFactory;
import com.zenrolio.foundation.diagnostics.logging.Logger;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneAdUnit extends BannerAdUnitBase
{
    public static RubiconFastlaneAdUnit create(Activity activity, IAdExecutionContext adExecutionContext, BannerBidCoordinator bidCoordinator, RFMAdRequest rfmAdRequest)
    {
        // The plain View built on the activity is handed to the base class as the ad view. The
        // listener adapter is given a bid lifespan of 0 seconds, which it passes to every bid it
        // registers.
        return new RubiconFastlaneAdUnit(
            new View(activity),
            new FastlaneBannerAdLoaderWrapper(activity, rfmAdRequest),
            new RubiconFastlaneBannerAdListenerAdapter(adExecutionContext, bidCoordinator, rfmAdRequest, 0)
            );
    }
    
    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType()
    {
        // This is the same configuration type that RubiconAdmobMediation registers
        // RubiconFastlaneAdUnitFactory for.
        return RubiconFastlaneAdUnitConfiguration.class;
    }

    @Override
    protected void destroyAdView()
    {
        adLoaderWrapper.destroy();
    }
    
    @Override
    protected void internalRequestAd()
    {
        // Does not issue a request.
    }
    
    @Override
    public String getSearchModifier()
    {
        return adLoaderWrapper.getSearchModifier();
    }

    private RubiconFastlaneAdUnit(View adView, FastlaneBannerAdLoaderWrapper adLoaderWrapper, RubiconFastlaneBannerAdListenerAdapter listener)
    {
        // The base class receives the same listener adapter kept here, along with this class's
        // logger.
        super(adView, listener, log);
        this.adLoaderWrapper = adLoaderWrapper;
        this.listener = listener;
    }
    
    private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
    private final RubiconFastlaneBannerAdListenerAdapter listener;
    private static final Logger log = LogFactory.getLog("RubiconFastlaneAdUnit");
}
