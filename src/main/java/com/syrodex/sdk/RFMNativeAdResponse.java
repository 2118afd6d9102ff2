/*
 * Turns a server JSON string into a native ad model holding its link, impression tracker URLs and
 * assets, then ties that model to a host View. registerView builds a visibility tracker and one
 * impression handler per tracker URL, and sets a click listener that fires the link's click
 * trackers on a shared executor before notifying the events listener. unregisterView detaches the
 * click listener and stops visibility tracking, while destroy releases the assets and drops the
 * listeners. The asset getters delegate to the parsed assets and return null when the response had
 * none.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.ImageCacheListener;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;
import com.syrodex.util.VideoCacheListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An RFM Native Ad Data that is to be rendered
 */
public class RFMNativeAdResponse {
    /**
     * Holds the exact string passed to fromJSON, so the full response stays available after
     * parsing.
     */
    private String responseAsJSONString;
    private int layout;
    private String adChoicesOptURL;
    private RFMNativeAssets.Image adChoiceIconImage;
    /**
     * Null when the response had no "imptrackers" key; being a set, a URL listed twice is kept and
     * later tracked only once.
     */
    private Set<String> impressionTrackers;
    private ArrayList<ImpressionHandler> impressionHandlers;
    private RFMNativeAssets.Link link;
    private RFMNativeAssets nativeAssets;
    private RFMNativeAdEventsListener eventsListener;
    private VisibilityTracker visibilityTracker;
    private View view;
    private View.OnClickListener clickListener;
    private boolean destroyed = false;
    private Runnable clearStateRunnable;
	
    public String getResponseAsJSONString() {
	    return responseAsJSONString;
	}

    public int getLayout() {
        return layout;
    }

    public String getAdChoicesOptURL() {
        return adChoicesOptURL;
    }

    public RFMNativeAssets.Image getAdChoiceIconImage() {
        return adChoiceIconImage;
    }

    public Set<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public RFMNativeAssets getNativeAssets() {
        return nativeAssets;
    }

    private void setLink(RFMNativeAssets.Link link) {
        this.link = link;
    }

	public RFMNativeAssets.Link getLink() {
		return link;
	}
  
    private void setImpressionTrackers(Set<String> impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    void setAdChoicesOptURL(String adChoicesOptURL) {
        this.adChoicesOptURL = adChoicesOptURL;
    }

    void setAdChoiceIconImage(RFMNativeAssets.Image adChoiceIconImage) {
        this.adChoiceIconImage = adChoiceIconImage;
    }

    private void setNativeAssets(RFMNativeAssets nativeAssets) {
        this.nativeAssets = nativeAssets;
    }
  

    /**
     * Private, so instances come only from fromJSON; the constructor only prepares the runnable
     * that wipes per-view state.
     */
    private RFMNativeAdResponse() {
    	//runnable that clears the current state of the ad response
        clearStateRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops the visibility tracker before dropping it so tracking does not continue on
                // a view this response no longer references.
                destroyed = true;
                view = null;
                eventsListener = null;
                if (visibilityTracker != null) {
                	visibilityTracker.stopTracking();
                	visibilityTracker = null;
                }
              
                clickListener = null;
                impressionTrackers = null;
                impressionHandlers = null;
                if (adChoiceIconImage != null) {
                	adChoiceIconImage = null;
                }
            }
        };
    }
  
    /**
     * Creates an RFM Ad from JSON response. {@link RFMAdRequest} and server that returns RFM specific JSON Ad is to be used.
     * @param responseAsJSONString
     * @return RFMNativeAdResponse
     */
    public static RFMNativeAdResponse fromJSON(String responseAsJSONString) {
		
		// A null string yields null without any parsing attempt.
		if (responseAsJSONString == null) {
			return null;
		}
		RFMNativeAdResponse rfmAd = new RFMNativeAdResponse();
		rfmAd.responseAsJSONString = responseAsJSONString;
        
		try {
			//get native attribute
			JSONObject nativeContainer = new JSONObject(rfmAd.getResponseAsJSONString());
			// getJSONObject throws when the top-level object lacks "native", which the catch below
			// turns into a null result; "link", "imptrackers" and "assets" are optional and leave
			// their fields null when absent.
			JSONObject nativeObject = nativeContainer.getJSONObject("native");
            if(nativeObject.has("link")){
                RFMNativeAssets.Link link = RFMNativeAssets.Link.fromJSONObject(nativeObject.getJSONObject("link"));
                rfmAd.setLink(link);
            }
			
            if(nativeObject.has("imptrackers")){
                final JSONArray impTrackers = nativeObject.getJSONArray("imptrackers");
                final Set<String> impTrackerSet = new HashSet<String>();
                // For example ["a","b","a"] produces a set of two URLs.
                for(int i = 0; i < impTrackers.length(); i++){
                	impTrackerSet.add(impTrackers.getString(i));
                }
                rfmAd.setImpressionTrackers(impTrackerSet);
            }
            
            if (nativeObject.has("assets")) {
            	RFMNativeAssets assets = RFMNativeAssets.fromJSONArray(nativeObject.getJSONArray("assets"));
            	rfmAd.setNativeAssets(assets);
            }
		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			return null;					
		}
		return rfmAd;
	}
	
	/**
	 * Returns the Title of Native Ad
	 * @return RFMNativeAd Title
	 */
	public RFMNativeAssets.Title getTitle() {
		return this.nativeAssets != null ? this.nativeAssets.getAdTitle(): null;
	}
	
	/**
	 * Get asset data based on its data type
	 * @param dataTypeRFMAdTypeRaw the data type
	 * @return AssetData object, null if asset not available
	 */
	public RFMNativeAssets.AssetData<String> getDataAsset(int dataTypeRFMAdTypeRaw){
        return this.nativeAssets != null ? this.nativeAssets.getDataAsset(dataTypeRFMAdTypeRaw) : null;
    }

	/**
	 * Get Image asset based on its image type
	 * @param rfmNativeImageTypes the image type
	 * @return RFMNativeAssets.Image image
	 */
	public RFMNativeAssets.Image getImage(int rfmNativeImageTypes) {
		return this.nativeAssets != null ? this.nativeAssets.getImage(rfmNativeImageTypes) : null;
	}

	public boolean registerView(View view, RFMNativeAdEventsListener eventsListener) {

        // Rejects a null view and a second registration of the view already held; any other view
        // replaces the previous one.
        if(view == null || this.view == view) {
            return false;
        }

        this.eventsListener = eventsListener;
        // One tracker per registration, shared by every impression handler created below.
        visibilityTracker = VisibilityTracker.forView(view, 1);
        // When the response had no "imptrackers" key, impressionTrackers is null and no
        // handlers are created.
        impressionHandlers = new ArrayList<ImpressionHandler>(impressionTrackers != null ? impressionTrackers.size() : 0);
        // Trackers were copied into a set at parse time, so each distinct URL gets exactly one
        // handler.
        if (impressionTrackers != null) {
            for(String trackerUrl: impressionTrackers){
                ImpressionHandler handler = ImpressionHandler.forUrl(trackerUrl, visibilityTracker);
                impressionHandlers.add(handler);
            }
        }
        this.view = view;
        this.createClickListener();
        // Overwrites any click listener the host had set on this view.
        view.setOnClickListener(clickListener);
        //remove a pending state clearing runnable, if any
        new Handler(Looper.getMainLooper()).removeCallbacks(clearStateRunnable);

        return true;
    }

    private void createClickListener(){
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a parsed link a click is only logged, and the events listener is not
                // told about it.
                if(link == null) {
                     if (RFMLog.canLogDebug()) {
                        RFMLog.d(RFMNativeAdResponse.class.getSimpleName(), "native", "Failed to set click trackers, information unavailable");
                    }
                      return;
                }

                Set<String> clickTrackers = link.getClickTrackers();
                if(clickTrackers != null) {
                    // Every click fires every click tracker again; nothing records clicks that
                    // were already reported.
                    for(String url: clickTrackers) {
                        fireClickTracker(url);
                    }
                }
                if(eventsListener != null) {
                    eventsListener.onAdWasClicked();
                }
            }
        };
    }

    private void fireClickTracker(String url){
        FetchURLTask clickTrackingURL = new FetchURLTask(url, null,null);
        String logTag = "RFMNativeAdResponse";
        try{
            // The tracker request runs in the background and its result is not awaited; a rejected
            // submission is only logged, never rethrown to the click handler.
            RFMExecutorService.instance().getExecutorService().submit(clickTrackingURL);
            RFMLog.d(logTag, "loadurl", "Fired Click Tracker");
        }catch (Exception ex){
            RFMLog.e(logTag, "adTracking", "Failed to fire tracking URLs" + ex.getMessage() + ex.getCause());
        }
    }

    /**
     * Fetch video asset
     * @return RFMNativeAssets.Video video asset {@link RFMNativeAssets.Video}
     */
    public RFMNativeAssets.Video getVideo() {
        return this.nativeAssets != null ? this.nativeAssets.getVideo() : null;
    }

    /**
     * Whether asset has video
     * @return true if a video asset is available
     */
    public boolean hasVideo() {
        return (this.nativeAssets != null && this.nativeAssets.getVideo() != null);
    }


	/**
	 * Keeps the events listener, impression handlers and click listener object, so the same
	 * response can later be registered on another view.
	 */
	public void unregisterView() {
        if (view != null) {
        	view.setOnClickListener(null);
        }
        if (visibilityTracker != null) {
        	visibilityTracker.stopTracking();
        	visibilityTracker = null;
        }
       	      
        view = null;
	}

    /**
     * Releases assets and listeners but leaves the view reference and its click listener in place;
     * call unregisterView to detach them.
     */
    public void destroy() {

        try {
            // Any exception here, including one caused by a response parsed without assets, is
            // logged and does not stop the remaining cleanup.
            nativeAssets.destroy();
        } catch (Exception ex) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d(RFMNativeAdResponse.class.getSimpleName(), "native", "Failed while cleaning video view " + ex.getMessage());
            }
        }
        if (visibilityTracker != null) {
            visibilityTracker.stopTracking();
        }
        if (clickListener != null) {
            clickListener = null;
        }
        if (eventsListener != null) {
            eventsListener = null;
        }
    }

    /**
     * Delegates straight to the assets, so the response must have been parsed with an "assets"
     * array before this is called.
     */
    public void preCacheVideo(Context context, VideoCacheListener listener){
        nativeAssets.preCacheVideo(context, listener);
    }

    /**
     * Like preCacheVideo, relies on non-null assets and passes the listener through unchanged.
     */
    public void preCacheImages(Context context, ImageCacheListener listener){
        nativeAssets.preCacheImages(context, listener);
    }

}
