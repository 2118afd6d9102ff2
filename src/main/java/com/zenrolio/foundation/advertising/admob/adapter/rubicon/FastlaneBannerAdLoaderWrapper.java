/*
 * Prefetches a Rubicon Fastlane banner bid for one RFMAdRequest and reports that request's search
 * modifier. A single RFMFastLane lives in static fields and is shared by all instances. loadAd
 * records the request as the current Fastlane banner request before prefetching, and results go to
 * the given listener adapter.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Activity;

import com.zenrolio.foundation.advertising.rubicon.RubiconBannerAdWrapper;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMFastLane;

public class FastlaneBannerAdLoaderWrapper
{       
    public FastlaneBannerAdLoaderWrapper(Activity activity, RFMAdRequest rfmAdRequest)
    {
        RubiconBannerAdWrapper.ensureInitialized();
        
        this.rfmAdRequest = rfmAdRequest;
        
        // This is a reference comparison, so the RFMFastLane is rebuilt only when a different
        // activity object arrives.
        if (activity != initializedActivity)
        {
            rfmFastLane = new RFMFastLane(activity);
            initializedActivity = activity;
        }
    }

    public void loadAd(RubiconFastlaneBannerAdListenerAdapter rubiconListenerAdapter)
    {        
        RubiconBannerAdWrapper.setCurrentFastlaneAdRequest(rfmAdRequest);

        rfmFastLane.preFetchAd(rfmAdRequest, rubiconListenerAdapter);
    }
    
    public String getSearchModifier()
    {
        return RubiconBannerAdWrapper.getSearchModifier(rfmAdRequest);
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
