/*
 * Receives Rubicon Fastlane prefetch results for one interstitial request and turns a returned bid
 * into a registration with the interstitial bid coordinator. On a non-empty bid map it registers a
 * "rubicon" bid, with no size, carrying a MoPub interstitial configuration helper that supplies
 * one keyword pair. The bid also carries an activator that builds a cacheable Rubicon interstitial
 * request. Both callbacks end in onAdFailure with an "HBT: " prefix, so listeners never see a
 * loaded ad from this adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;
import android.util.Pair;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.mopub.MoPubInterstitialBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.rubicon.RubiconCacheableInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.caching.requests.CacheableInterstitialAdRequest;
import com.zenrolio.foundation.android.advertising.mediation.bidding.BidActivator;
import com.zenrolio.foundation.android.advertising.mediation.bidding.InterstitialBidCoordinator;
import com.zenrolio.foundation.diagnostics.logging.LogFactory;
import com.zenrolio.foundation.diagnostics.logging.Logger;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

class RubiconFastlaneInterstitialAdListenerAdapter  extends InterstitialAdUnitListenerAdapterBase implements RFMFastLane.RFMFastLaneAdListener
{
    /**
     * bidLifespanSeconds is kept only to be passed unchanged to registerBid for each bid this
     * adapter receives.
     */
    public RubiconFastlaneInterstitialAdListenerAdapter(
            IAdExecutionContext adExecutionContext, 
            InterstitialBidCoordinator bidCoordinator, 
            RFMAdRequest rfmAdRequest, 
            double bidLifespanSeconds)
    {
        this.rfmAdRequest = rfmAdRequest;
        this.bidLifespanSeconds = bidLifespanSeconds;
        this.adExecutionContext = adExecutionContext;
        this.bidCoordinator = bidCoordinator;
    }
    
    @Override
    public void onAdReceived(Map<String, String> rawLocalBidInfo)
    {
        // A null or empty map is treated as a malformed success and reported as a failure without
        // registering a bid.
        if (rawLocalBidInfo != null && rawLocalBidInfo.size() > 0)
        {
            // Only the first entry the map's iterator yields is used, and any others are ignored.
            // Which entry that is depends on the map implementation. For example, a map holding
            // only key k with value v gives the single keyword pair (k, v).
            final Map.Entry<String, String> entry = rawLocalBidInfo.entrySet().iterator().next();
            final Collection<Pair<String, String>> bidKeywordPairs = Collections.singleton(Pair.create(entry.getKey(), entry.getValue()));
            
            bidCoordinator.registerBid(
                    "rubicon",
                    new MoPubInterstitialBidConfigurationHelper(log)
                    {
                        @Override
                        protected Collection<Pair<String, String>> getKeywords()
                        {
                            return bidKeywordPairs;
                        }   
                    },
                    new BidActivator<CacheableInterstitialAdRequest>()
                    {
                        @Override
                        public CacheableInterstitialAdRequest activate(Activity activity, String searchModifier)
                        {                        
                            return RubiconCacheableInterstitialAdRequest.create(
                                    activity,
                                    adExecutionContext, 
                                    bidCoordinator,
                                    rfmAdRequest, 
                                    true);
                        }
                    },
                    bidLifespanSeconds
                    );
            // Even after a bid is registered, the request is reported as failed, because the
            // prefetch produces a bid rather than an interstitial to show.
            onAdFailure("HBT: No ad expected (bid received).");
        }
        else
        {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }

    @Override
    public void onAdFailed(String errorMessage)
    {
        // SDK error text is forwarded with the same prefix used by the other failure messages.
        onAdFailure("HBT: " + errorMessage);
    }

    private final RFMAdRequest rfmAdRequest;
    private final double bidLifespanSeconds;
    private final IAdExecutionContext adExecutionContext;
    private final InterstitialBidCoordinator bidCoordinator;
    
    private static final Logger log = LogFactory.getLog("RubiconFastlaneInterstitialAdListenerAdapter");
}
