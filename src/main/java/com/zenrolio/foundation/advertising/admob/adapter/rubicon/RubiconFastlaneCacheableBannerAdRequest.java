/*
 * Cacheable banner request that pairs a FastlaneBannerAdLoaderWrapper with a
 * RubiconFastlaneBannerAdListenerAdapter for the same RFMAdRequest. create builds both pieces from
 * the activity, execution context, bid coordinator and bid lifespan. Listeners added here attach
 * to the listener adapter, and the search modifier comes from the loader wrapper.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.caching.requests.CacheableBannerAdRequest;
import com.zenrolio.foundation.android.advertising.caching.requests.ReceivedBannerAd;
import com.zenrolio.foundation.android.advertising.mediation.bidding.BannerBidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneCacheableBannerAdRequest implements CacheableBannerAdRequest
{
    @Override
    public void start()
    {
        // Does not issue a request.
    }

    @Override
    public void handleReceivedAd(ReceivedBannerAd view)
    {        
    }

    @Override
    public void addListener(IBannerAdUnitListener listener)
    {
        // Listeners are attached to the adapter, so they hear its reports, including the failure
        // raised after a bid is registered.
        adListenerAdapter.addListener(listener);
    }

    @Override
    public void destroy()
    {
    }
    
    @Override
    public String getSearchModifier()
    {
        return adLoaderWrapper.getSearchModifier();
    }

    public static CacheableBannerAdRequest create(Activity activity, IAdExecutionContext adExecutionContext, 
            BannerBidCoordinator bidCoordinator, RFMAdRequest adRequest, double bidLifespanSeconds)
    {
        // Building the loader wrapper also replaces the shared static RFMFastLane when this
        // activity differs from the last one used. The given bid lifespan goes only to the
        // listener adapter.
        return new RubiconFastlaneCacheableBannerAdRequest(
            new FastlaneBannerAdLoaderWrapper(activity, adRequest),
            new RubiconFastlaneBannerAdListenerAdapter(adExecutionContext, bidCoordinator, adRequest, bidLifespanSeconds));
    }

    public RubiconFastlaneCacheableBannerAdRequest(FastlaneBannerAdLoaderWrapper adLoaderWrapper, RubiconFastlaneBannerAdListenerAdapter adListenerAdapter)
    {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    private final FastlaneBannerAdLoaderWrapper adLoaderWrapper;
    private final RubiconFastlaneBannerAdListenerAdapter adListenerAdapter;
}
