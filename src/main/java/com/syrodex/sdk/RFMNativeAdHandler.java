package com.syrodex.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;
import com.syrodex.sdk.vast.VASTXMLHandler;
import com.syrodex.sdk.vast.VASTXMLInfo;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * RFMNativeAdHandler handles the native Ad requests of the host client application
 * and delivers the responses to the registered native Ad listener.
 */
public class RFMNativeAdHandler {

	private final String logTag = RFMNativeAdHandler.class.getSimpleName();

	/** Current request server url */
	private String currentRequestServerUrl;
	
	/** The interface holding client's listener objects. */
	private RFMAdListener adListener;

    /**
     * Filled only through success() and the non-video path of handleAdResponse, both under a lock
     * on this queue; the listener is always handed its head, not the newest entry.
     */
    private Queue<RFMNativeAdResponse> adResponseQueue;
    
	/** The {@link Context} object */
	private Context context;
	
	/** The user agent. */
	private String userAgent;

	/** The request attempts. */
	private int requestAttempts;

    /** holds the RFM Ad request parameters */
	private RFMAdRequest adRequest;

    /**
     * Rebuilt by every handleVastInfo call and read by attachVideoView when it builds the media
     * view, so it holds the values of the most recent VAST response only.
     */
    Bundle extras = new Bundle();
    
	/**
	 * Constructor
	 */
	RFMNativeAdHandler(Context context) {
		this.context = context;
		initialize();
	}

	/**
	 * Set the RFM ad request parameters
	 * 
	 * @param request - The request parameter to set.
	 * 
	 */
	public void setRFMAdRequest(RFMAdRequest request) {
		adRequest = request;
	}
	
	/**
	 * Gets the ad request object from previous {@link #requestRFMAd(RFMAdRequest)}
	 * 
	 * @return Returns the {@link RFMAdRequest} object provided 
	 */
	public RFMAdRequest getAdRequest() {
		return adRequest;
	}
	
	/**
	 * Sets the listener for application to listen to. It could be null.
	 * 
	 * @param listener
	 *            listener to be set
	 */
	public void setRFMAdVListener(RFMAdListener listener) {
		setAdListener(listener);
	}

	/**
	 * Sets the RFMAdViewListener. An application can register to listen for
	 * callbacks defined in {@link RFMAdViewListener}.
	 * 
	 * @param listener
	 *            listener to be set
	 */
	public void setRFMAdViewListener(RFMAdViewListener listener) {
		setAdListener(listener);
	}

	
	/**
	 * Sets the RFMInterstitialAdViewListener. An application can register to
	 * listen for callbacks defined in
	 * {@link RFMInterstitialAdViewListener}.
	 * 
	 * @param listener
	 *            listener to be set
	 */
	public void setRFMAdViewListener(RFMInterstitialAdViewListener listener) {
		setAdListener(listener);

	}

	/**
	 * Enables/disables HW acceleration in Ad Rendering.
	 * 
	 * @param enable
	 *            true to enable HW acceleration
	 */
	public void enableHWAcceleration(boolean enable) {
		RFMUtils.setHwAccelerationAllowed(enable);
	}
	

	/**
	 * Requests an RFM Ad marked as cacheable.
	 */
	public boolean requestCachedRFMAd(RFMAdRequest request) {
		// Mutates the caller's request object, so reusing one request for a plain call later flips
		// the flag back to false.
		request.setCacheableAd(true);
		return doRequest(request);
	}

	/**
	 * Determines whether or not the ad request is a cacheable one, i.e.
	 * prefetched and cached for later usage.
	 * 
	 * @return if the current request is for a cacheable Ad or not.
	 */
	public boolean isCacheableAd() {
		return (adRequest != null && adRequest.isCacheableAd());
	}

	/**
	 * Requests the RFM Ad based on the {@link RFMAdRequest} parameters. The
	 * request is marked as not cacheable.
	 */
	public boolean requestRFMAd(RFMAdRequest request) {
		request.setCacheableAd(false);
		return doRequest(request);
	}

	private boolean doRequest(RFMAdRequest request) {
		// Stored before sending so sendAdRequest reads it back through getAdRequest(); a null
		// request is rejected there and reported to the listener.
		adRequest = request;
		return sendAdRequest(this);
	}

	private boolean sendAdRequest(RFMNativeAdHandler adCore) {

		if (adCore == null) {
			return false;
		}

		RFMAdRequest currentRequest = adCore.getAdRequest();
		RFMAdListener adListener = adCore.getAdListener();

		//make sure we have basic info before sending request
		if (currentRequest == null) {
			// This branch and the success path cast the listener to
			// RFMNativeAd.RFMNativeAdListener, so any other listener type throws
			// ClassCastException here.
			if (adListener != null) {
				((RFMNativeAd.RFMNativeAdListener)adListener).onAdRequested("Ad Request Denied: Request information is missing",false);
			}
			return false;
		}

		//Sanity check
		if (currentRequest.getRFMServerName() == null
				|| currentRequest.getRFMPubId() == null
				|| currentRequest.getRFMAppId() == null) {
			if (adListener != null)
				adListener.onAdRequested(
						"Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", false);
			return false;
		}

		//We should have network before making an ad request
		if (!RFMUrlConnection.isNetworkAvailable(adCore.getContext())) {

			if (RFMLog.canLogInfo()) {
				Map<String, String> data = new WeakHashMap<String, String>();
				data.put("type", "network error");
				data.put("desc", "network not available, device may be offline");
				RFMLog.formatLog(logTag, "adRequestStatus", data, 3);
			}

			if (adListener != null) {
				adListener.onAdRequested("Ad Request Denied:Network not available", false);
			}
			return false;
		}
		
		// Reset per request and not otherwise changed in this class.
		requestAttempts = 0;
		boolean requested = false;
		// The handler's identity hash serves as the ad key, so every request from one handler
		// shares the same key; handleVastInfo also stores it in extras.
		final long adKey = adCore.hashCode();
		String serverName = currentRequest.getRFMServerName();
		List params = currentRequest.createRFMRequestParamsList(adCore.getContext());
		AdRequestTask adRequestTask =  new AdRequestTask(new AdResponseHandler() {
                                        @Override
                                        public void processAdResponse(String responseString,
                                        		List<AdResponse> adResponseList,
                                        		Map<String, String> headers, long adKey,
                                        		String requestUri) {
                                        		handleAdResponse(responseString, adResponseList, headers,
                                                        adKey, requestUri);

                                        }
                                    }, adCore.getUserAgent(), new WeakReference<Context>(adCore.getContext()), adKey, true);

            try {
				// Custom-data requests go to the "native-sample" path, all others to "ad_request";
				// both are appended to the server name, which therefore has to end with a
				// separator.
				if (currentRequest.hasRequestedCustomData()) {
					RFMAsyncTask.executeOnExecutor(adRequestTask, serverName + "native-sample", params);					
				} else {
					RFMAsyncTask.executeOnExecutor(adRequestTask, serverName + "ad_request", params);
				}
				requested = true;
			} catch (Exception ex) {
				requested = false;
				if (RFMLog.canLogInfo()) {
					RFMLog.i(logTag, "adRequest",
							"Failed to request Ad, " + ex.toString());
				}
			}
			
			// Success is reported only when the task was handed to the executor; a failure in the
			// request itself arrives later through handleAdResponse, not here.
			if (requested && adCore.getAdListener() != null) {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(logTag, "adRequestStatus", "Requesting ad from RFM ...");
				}
				((RFMNativeAd.RFMNativeAdListener)adCore.getAdListener()).onAdRequested(currentRequest.getRequestInfo(), true);
			}
		return requested;
	}

	/**
	 * Handles the server response: queues the first native Ad response and
	 * notifies the listener, or loads its VAST video first if it has one.
	 * Reports a failure when no response was received.
	 */
	private void handleAdResponse(String responseString,
			List<AdResponse> adResponseList, Map<String, String> headers,
			long adKey, String requestUri) {

		// A null body, null list or empty list all end in onAdFailed; this reads adRequest without
		// a null check.
		if (responseString == null || adResponseList == null || adResponseList.size() == 0) {
			if (getAdListener() != null)
			((RFMNativeAd.RFMNativeAdListener)getAdListener()).onAdFailed(adRequest.getRFMAppId(),
					adRequest.getRFMPubId());
	        return ;
		}
		
        // Only the first response in the list is used; any further entries are ignored.
        RFMNativeAdResponse response = adResponseList.get(0).getNativeAdResponse();
		// Video ads skip the queue here; they are queued later by success() once VAST parsing
		// finishes or falls back.
		if (response.hasVideo()) {
			loadVastVideo(response);
			return;
		}
		
		synchronized (adResponseQueue) {
			adResponseQueue.add(adResponseList.get(0).getNativeAdResponse());
			if (getAdListener() != null)
			((RFMNativeAd.RFMNativeAdListener)getAdListener()).onAdReceived(adResponseQueue.peek());
		}
	}

    /**
     * Callable from the VAST background path as well as directly, so queue access stays
     * synchronized on the queue itself.
     */
    public void success(RFMNativeAdResponse rfmNativeAdResponse) {
    	
		synchronized (adResponseQueue) {
			adResponseQueue.add(rfmNativeAdResponse);
			if (getAdListener() != null)
			((RFMNativeAd.RFMNativeAdListener)getAdListener()).onAdReceived(adResponseQueue
					.peek());
		}

    }

	/**
	 * get the Context object
	 * @return the Context object
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * get the Current Request Server Url
	 * @return the Current Request Server Url
	 */
	public String getCurrentRequestServerUrl() {
		return currentRequestServerUrl;
	}

	/**
	 * Gets the app's {@link RFMAdListener}.
	 * 
	 * @return listener set by the app
	 */
	protected RFMAdListener getAdListener() {
		return adListener;
	}

	/**
	 * Sets the app's {@link RFMAdListener}.
	 * @param listener listener to be set
	 */
	private void setAdListener(RFMAdListener listener) {
		adListener = listener;
	}

	/**
	 * Method used to retrieve the queue of received native Ad responses
	 * @return The Queue<RFMNativeAdResponse>
	 */
	public Queue<RFMNativeAdResponse> getAdResponseQueue() {
		return adResponseQueue;
	}
	
	/**
	 * Obtains the User Agent information.
	 * 
	 * @return User Agent information
	 */
	public String getUserAgent() {
		return userAgent;
	}
	
	/**
	 * Logs the clean up of the Ad view.
	 */
	public void rfmAdViewDestroy() {
		if (RFMLog.canLogInfo()) {
			RFMLog.i(logTag, "cleanUp", "Clean up Ad View");
		}
		cleanUp();
	}
	
	void cleanUp() {
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(logTag, "cleanUp", "Requesting AdManager for resetAdView");
		}
	}
	
	/** Initializes the server url, user agent, response queue and cookie handling
	 */
	private void initialize() {
		currentRequestServerUrl = "http://ads.example";

		// A throwaway WebView is created just to read the default user agent; building it needs a
		// Context and is normally done on the main thread.
		WebView webclone = new WebView(context);
		WebSettings settings = webclone.getSettings();
		this.userAgent = settings.getUserAgentString();
		adResponseQueue = new LinkedList<RFMNativeAdResponse>();
		
		/*
		 * Enable AcceptCookie
		 */
		CookieManager cookieManager = CookieManager.getInstance();
		// Turned on before any request so server cookies are kept across ad calls.
		cookieManager.setAcceptCookie(true);
	}

	private void loadVastVideo(final RFMNativeAdResponse response) {

		VASTXMLHandler vastInfoHandler = new VASTXMLHandler(
				new VASTXMLHandler.VASTXMLHandlerListener() {

					@Override
					public void onSuccess(VASTXMLInfo vastXMLInfo) {
						handleVastInfo(vastXMLInfo, response);
					}

					@Override
					public void onError(String errorMsg) {
						if (RFMLog.canLogDebug()) {
							RFMLog.d(logTag, "native", "Parsing failed for Native Video " + errorMsg);
						}
						if (getAdListener() != null)
						((RFMNativeAd.RFMNativeAdListener)getAdListener()).onAdFailed(adRequest.getRFMAppId(), errorMsg);
					}
				});
		RFMNativeAssets assets = response.getNativeAssets();
		// The VAST parser is never started when the video asset is missing; the listener gets
		// onAdFailed instead.
		if (assets == null || assets.getVideo() == null) {
			if (getAdListener() != null)
			((RFMNativeAd.RFMNativeAdListener)getAdListener()).onAdFailed(adRequest.getRFMAppId(),
					"Invalid Native Ad response");
			return;
		}
		vastInfoHandler.extractVastInBackground(assets.getVideo().getVastTag(), getUserAgent());
	}

	private void handleVastInfo(VASTXMLInfo vastXMLInfo, RFMNativeAdResponse response) {
		RFMVastInfo info = buildVastInfo(vastXMLInfo);
		// When VAST info cannot be built, the response is still delivered, just without a media
		// view attached.
		if (info == null) {
			//fallback to the raw response
			RFMLog.i(logTag, "native", "Failed to parse Vast tag in native Ad, return raw response for native video");
			success(response);
			return;
		}
		
		// A new Bundle per response so a view built for an earlier ad does not see these values.
		extras = new Bundle();
		extras.putString("creativeType", "vast2");
		extras.putLong("adkey", hashCode());
		extras.putLong("broadcastid", RFMUtils.createID());
		//attach the vast info and a video view to the response
		extras.putSerializable("RFMVastInfo", info);
		attachVideoView(info.getBestMatchUriStr(), null, response);
		success(response);
	}
	
	private void attachVideoView(String bestMatchUriStr, String bestMatchCachedUrl, RFMNativeAdResponse response) {

		RFMNativeMediaView nativeAdView = new RFMNativeMediaView(getContext(), null, extras);
		RFMNativeAssets assets = response.getNativeAssets();
		RFMNativeAssets.Video video = assets.getVideo();
		if (bestMatchCachedUrl == null) {
			video.setCachedUrl(bestMatchCachedUrl);
		}
		video.setUrl(bestMatchUriStr);
		video.setMediaView(nativeAdView);
	}

	private RFMVastInfo buildVastInfo(VASTXMLInfo vastXMLInfo) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("skipEnabled", Boolean.FALSE);
		// Native VAST video is configured not skippable and never full screen, with playback mode
		// 2.
		params.put("playback", 2);

		RFMVastInfo vastInfo = new RFMVastInfo();
		try {
			vastInfo.setIsfullScreen(false);
			// Width and height come from the stored request and are truncated to int.
			vastInfo.setAdHeight(getHeight());
			vastInfo.setAdWidth(getWidth());
			vastInfo.setCacheableAd(isCacheableAd());			
			Uri uri = VASTUtils.getBestMatchedMediaFileUri(vastXMLInfo.getInLine(), getWidth(),
					getHeight(), getContext());
			// With no matching media file the best-match URI stays unset, and attachVideoView then
			// sets the video URL to null.
			if (uri != null) {
				vastInfo.setBestMatchUriStr(uri.toString());
			}
			vastInfo.setVASTXMLInfo(vastXMLInfo);
			vastInfo.setServerParams(params);
			vastInfo.setIsRewardedVideo(false);
			return vastInfo;
		}catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			// Any exception while building, including a null request, makes the caller fall back
			// to the raw response.
			return null;
		}
	}
	
	/**
	 * @return the height of the ad request attached to the core
	 */
	public int getHeight() {
		return (int)adRequest.getRFMAdHeight();
	}
	/**
	 * @return the width of the ad request attached to the core
	 */
	public int getWidth() {
		return (int)adRequest.getRFMAdWidth();
	}
}
