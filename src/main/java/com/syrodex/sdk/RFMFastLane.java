/*
 * Prefetches ads through the AdManager singleton, after emptying the shared cache whenever an
 * instance is built.
 */
package com.syrodex.sdk;

import android.content.Context;

import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;

import java.util.Map;

public class RFMFastLane {

	private final String logTag = "RFMFastLane";
	private Context context;
	
    public RFMFastLane(Context context) {
        // With a null context the constructor logs and returns, leaving context null and the cache
        // untouched; preFetchAd still passes that null on.
        if(context == null){
        	RFMLog.e(logTag, "error", "context parameter is null");
        	return;
        }

        this.context = context;
        // Each new instance empties the whole cache that RFMCacheManager holds for this context.
        RFMCacheManager.instance(this.context).clear();
        if(RFMLog.canLogVerbose()){
            RFMLog.v(logTag, "fastlane", "cleared all cache for FastLane");
        }
    }

    /**
     * This call prefetches the ad for a given ad request.
     * @param rfmAdRequest
     */
    public void preFetchAd(RFMAdRequest rfmAdRequest, RFMFastLaneAdListener fastLaneAdListener){
        // Hands the context, request and listener to AdManager without checking any of them.
        AdManager.getInstance().requestFastLane(context, rfmAdRequest, fastLaneAdListener);
    }
    
    public interface RFMFastLaneAdListener{
    	
    	public void onAdFailed(String reason);
    	public void onAdReceived(Map<String, String> paramsMap);
    }  
}
