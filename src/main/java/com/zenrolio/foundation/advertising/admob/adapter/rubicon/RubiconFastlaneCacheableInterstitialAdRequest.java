/*
 * Cacheable interstitial request that pairs a FastlaneInterstitialAdLoaderWrapper with a
 * RubiconFastlaneInterstitialAdListenerAdapter for the same RFMAdRequest. create builds both
 * pieces from the activity, execution context, interstitial bid coordinator and bid lifespan.
 * Listeners added here attach to the listener adapter, and the search modifier comes from the
 * loader wrapper, which derives it from the request.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.caching.requests.CacheableInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.caching.requests.ReceivedInterstitialAd;
import com.zenrolio.foundation.android.advertising.mediation.bidding.InterstitialBidCoordinator;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconFastlaneCacheableInterstitialAdRequest implements CacheableInterstitialAdRequest
{
    @Override
    public void start()
    {
        // Does not issue a request.
    }

    @Override
    public void handleReceivedAd(ReceivedInterstitialAd ad)
    {        
    }
    
    @Override
    public void handleShowAd()
    {
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener)
    {
        // Listeners are attached to the adapter, so they hear its reports, including the failure
        // raised after a bid is registered and any prefixed SDK error.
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

    public static CacheableInterstitialAdRequest create(Activity activity, IAdExecutionContext adExecutionContext, 
            InterstitialBidCoordinator bidCoordinator, RFMAdRequest adRequest, double bidLifespanSeconds)
    {
        // Building the loader wrapper also replaces the shared static interstitial RFMFastLane
        // when this activity differs from the last one used. The given bid lifespan goes only to
        // the listener adapter, which passes it to each bid it registers.
        return new RubiconFastlaneCacheableInterstitialAdRequest(
            new FastlaneInterstitialAdLoaderWrapper(activity, adRequest),
            new RubiconFastlaneInterstitialAdListenerAdapter(adExecutionContext, bidCoordinator, adRequest, bidLifespanSeconds));
    }

    public RubiconFastlaneCacheableInterstitialAdRequest(FastlaneInterstitialAdLoaderWrapper adLoaderWrapper, RubiconFastlaneInterstitialAdListenerAdapter adListenerAdapter)
    {
        this.adLoaderWrapper = adLoaderWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    private final FastlaneInterstitialAdLoaderWrapper adLoaderWrapper;
    private final RubiconFastlaneInterstitialAdListenerAdapter adListenerAdapter;
}
