/*
 * Prefetches a Rubicon Fastlane interstitial bid for one RFMAdRequest and reports that request's
 * search modifier. A single RFMFastLane lives in static fields shared by all instances, separate
 * from the banner wrapper's. loadAd marks the request as the current Fastlane interstitial request
 * before prefetching, and results go to the given listener adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.rubicon.RubiconInterstitialAdWrapper;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

public class FastlaneInterstitialAdLoaderWrapper
{       
    public FastlaneInterstitialAdLoaderWrapper(Activity activity, RFMAdRequest rfmAdRequest)
    {
        RubiconInterstitialAdWrapper.ensureInitialized();
        
        this.rfmAdRequest = rfmAdRequest;
        
        // This is a reference comparison, so the same activity reuses the existing RFMFastLane and
        // a different one rebuilds it.
        if (activity != initializedActivity)
        {
            rfmFastLane = new RFMFastLane(activity);
            initializedActivity = activity;
        }
    }

    public void loadAd(RubiconFastlaneInterstitialAdListenerAdapter rubiconListenerAdapter)
    {        
        RubiconInterstitialAdWrapper.setCurrentFastlaneAdRequest(rfmAdRequest);

        rfmFastLane.preFetchAd(rfmAdRequest, rubiconListenerAdapter);
    }
    
    public String getSearchModifier()
    {
        return RubiconInterstitialAdWrapper.getSearchModifier(rfmAdRequest);
    }

    public void destroy()
    {
    }
    
    private final RFMAdRequest rfmAdRequest;
    private static Activity initializedActivity = null;
    /**
     * Each constructor given a new activity replaces this, so an older wrapper's loadAd then uses
     * the loader tied to the newer activity.
     */
    private static RFMFastLane rfmFastLane = null;
}
