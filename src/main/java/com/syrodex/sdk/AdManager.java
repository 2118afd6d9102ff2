/*
 * Singleton that takes ad lifecycle actions (request, show, clean up, position change) from ad
 * handlers and routes each one through validation, network or cache, parsing and delivery. Two
 * sparse arrays keyed by int ids are shared by every path: adObjects maps a handler's hashCode, or
 * a generated id for a FastLane prefetch, to its manager or FastLane record, and pendingTasks maps
 * ids to the async request and parse tasks still being tracked. A request registers its entry
 * first, then starts an AdRequestTask whose callback lands in onAdResponse; that parses the JSON
 * when no list came back and passes the result to handleAdResponse, which looks the entry up again
 * by the same id. A FastLane prefetch caches a successful response under the app id, and once any
 * FastLane request has started, a later regular request for that app id uses that cached JSON once
 * instead of calling the server. Failures reach the handler's listener and release its entry.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.RFMAsyncTask;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AdManager {
	public static final String LOG_TAG = "AdManager";

	/**
	 * Field to store all ad objects. 
	 * The ad objects should be one of AdUIManager(RFMMediationManager, RFMNativeManager), FastLaneRequest
	 * use hash code of Ad handler (or a generated id for FastLane requests) as key in this sparse array.
	 */
	private volatile SparseArray<Object> adObjects = new SparseArray<Object>(10);
	
	/**
	 * the objects are active asynchronous tasks, such as ad request and ad parse tasks.
	 */
	private volatile SparseArray<CancelableTask> pendingTasks = new SparseArray<CancelableTask>(10);
	
	/**
	 * record the start time of sending ad request
	 */
	private long requestStartTime = 0L;
	/**
	 * Set after startFastLaneRequest returns normally, whatever it returns, and not reset by any
	 * method here; only while it is true does sendAdRequest look in the cache for a stored
	 * response, so regular requests made before any FastLane request skip the cache lookup
	 * entirely.
	 */
	private boolean fastLaneRequested;
	
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * reference to a partly constructed manager.
	 */
	private static volatile AdManager instance;

	/**
	 * Creates the singleton lazily, taking the class lock only while instance is null. clearAllAds
	 * sets instance back to null, so the call after a release builds a fresh manager with empty
	 * maps.
	 */
	public static AdManager getInstance() {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Both maps start with room for 10 entries and grow as needed.
	 */
	private AdManager() {
		adObjects = new SparseArray<Object>(10);
		pendingTasks = new SparseArray<CancelableTask>(10);
	}
	
	// action codes: 0 = ad request, 1 = show, 3 = clean up, 4 = position change
	synchronized boolean dispatchAction(final int action, final RFMAdHandler adHandler, final HashMap<String, Object> map) {
		// Because the method is synchronized on the singleton, actions from different handlers run
		// one at a time. Action 3 always yields false because cleanUpAd returns nothing, and any
		// code not listed, such as 2, also yields false without doing anything.
		boolean result = false;
		switch(action) {
			case 0:
				result = handleAdRequest(adHandler);
				break;
			case 4:
				result = changeAdPosition(adHandler, map);
				break;
			case 3:
				cleanUpAd(adHandler);
				break;
			case 1:
				result = showAd(adHandler);
				break;
		}		
		return result;
	}
	
	/**
	 * Resolves a request class reflectively by name. A null name, a missing class
	 * (NoClassDefFoundError or ClassNotFoundException) or any other Exception gives null, and only
	 * verbose logging records why; callers treat null as "extension not present".
	 */
	@SuppressWarnings("unchecked")
	private Class<? extends RFMAdRequest> loadRequestClass(final String className) {
		if(className == null) return null; 		
		try {
			return (Class<? extends RFMAdRequest>) Class.forName(className);						
		} catch(NoClassDefFoundError noClassDefFE) {
			if(RFMLog.canLogVerbose()) {
				Map<String, String> extrasMap = new WeakHashMap<String, String>();
				extrasMap.put("type", "custom request");
				extrasMap.put("desc", "Custom Ad Request is not available");
				RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 5);		    		
			}
		} catch(ClassNotFoundException classNotFE) {
			if(RFMLog.canLogVerbose()) {
				RFMLog.v(LOG_TAG, "adRequestStatus", "Custom Ad Request is not available");
			}
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
		return null;	
	}	
	
	/**
	 * The API to allow the requester to send an ad
	 * request to RFM server.
	 * @param adHandler - RFMAdHandler associated with this instance
	 */
	private boolean handleAdRequest(final RFMAdHandler adHandler) {
		// A null handler returns false with no listener call, since there is no listener to reach.
		// The checks below run in order and each denial tells the listener why with a false flag
		// before returning false.
		if(adHandler == null) return false;
		
		RFMAdRequest adRequest = adHandler.getAdRequest();
		RFMAdListener adListener = adHandler.getRFMAdListener();
		
		//Check if the ad request is to be denied due to invalid state.
		if (adRequest == null) {
			if(adListener != null) {
				adListener.onAdRequested("Ad Request Denied: Request information is missing", false);
			}
			return false;
		} else if (adHandler.getAdStateRO().isAdInWaiting() ||
				adHandler.getAdStateRO().isAdInLandingView() ||
				adHandler.getAdStateRO().isAdResized()) {
			// A handler that is waiting, showing a landing view or resized refuses a new request.
			// The listener is cast to the native or the banner interface by isAdNative, so it must
			// implement the interface matching the request type or the cast throws.
			if(adListener != null) {				
				if(adRequest.isAdNative()) {
					((RFMNativeAd.RFMNativeAdListener) adListener).onAdRequested("Ad Request Denied: Ad View is busy", false);
				} else {
					((RFMAdViewListener) adListener).onAdRequested("Ad Request Denied: Ad View is busy, ", false);
				}
			}
			
			return false;
		}		
		//Check if the Custom ad request should be handled
		try {
			// The custom path is taken only when the extension class exists and the request's
			// canonical class name equals it ignoring case, so a subclass of the extension, having
			// its own name, goes the normal server path. Any exception here is logged and the
			// request continues as a server request.
			Class<? extends RFMAdRequest> customRequestClass = loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest");			
			if(customRequestClass != null) {
				String adRequestClassName = adRequest.getClass().getCanonicalName();
				String customRequestClassName = customRequestClass.getCanonicalName();
				if (adRequestClassName.equalsIgnoreCase(customRequestClassName)) {
					return handleCustomRequest(adHandler);
				}				
			}
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()) {
				RFMLog.v(LOG_TAG, "adRequestStatus", "SDK does not support Custom Ad Request");
			}
		}
		//Check for valid server and the publisher settings.
		if(adRequest.getRFMServerName() == null || adRequest.getRFMPubId() == null || adRequest.getRFMAppId() == null) {
			if(adListener != null) {
				adListener.onAdRequested("Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", false);
			}
			return false;
		}	
		//Check for network connection.
		if(!RFMUrlConnection.isNetworkAvailable(adHandler.getContext())) {
			if(RFMLog.canLogInfo()) {
				Map<String, String> extrasMap = new WeakHashMap<String, String>();
				extrasMap.put("type", "network error");
				extrasMap.put("desc", "network not available, device may be offline");
				RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 3);		    		
			}
			if(adListener != null) {				
				adListener.onAdRequested("Ad Request Denied:Network not available", false);
			}
			return false;
		}
		//Check if we can handle RFM ad request and send the request.
		try {
			// sendAdRequest returning false (task failed to start) is passed straight back with no
			// listener call; only a thrown exception produces the "Failed to Request Ad" denial.
			return sendAdRequest(adHandler);
		} catch (Exception e) {
			if(RFMLog.canLogErr()) {
				e.printStackTrace();
			}
			if(adListener != null) {
				adListener.onAdRequested("Ad Request Denied: Failed to Request Ad", false);
			}
			return false;
		}
	}
	
	/**
	 * Method to request fast lane ad. FastLane ad
	 * requests can be transparently fetched and cached
	 * @param context - Context associated with this instance
	 * @param request - The ad request being processed
	 * @param listener RFMFastLaneAdListener attached with this instance
	 */
	boolean requestFastLane(final Context context, final RFMAdRequest request, final RFMFastLane.RFMFastLaneAdListener listener) {
		// Null request or listener returns false without notice since there is nothing to notify;
		// an offline device gets onAdFailed on the listener.
		if(request == null || listener == null) {
			return false;
		} 
		if(!RFMUrlConnection.isNetworkAvailable(context)) {
			if(RFMLog.canLogInfo()) {
				Map<String, String> extrasMap = new WeakHashMap<String, String>();
				extrasMap.put("type", "network error");
				extrasMap.put("desc", "network not available, device may be offline");
				RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 3);		    		
			}

			listener.onAdFailed("Ad Request Denied:Network not available");
			
			return false;
		}
		
		boolean isSuccess = false;
		//Check if we can handle RFM ad request and send the request.
		try {
			// The flag is set only when startFastLaneRequest returns without throwing; an
			// exception leaves the flag as it was and returns false.
			isSuccess = startFastLaneRequest(context, request, listener);
			fastLaneRequested = true;
		} catch (Exception e) {
			if(RFMLog.canLogErr()) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	/**
	 * Builds the FastLaneRequest record holding what processFastLaneResponse later needs,
	 * registers it under a freshly generated id, and starts an AdRequestTask against serverName +
	 * "ad_request". Registering before the task starts lets the response find its record by that
	 * id.
	 */
	private boolean startFastLaneRequest(final Context context, final RFMAdRequest adRequest, final RFMFastLane.RFMFastLaneAdListener listener) {
		FastLaneRequest fastLaneRequest = new FastLaneRequest();
		fastLaneRequest.context = context;
		fastLaneRequest.appId = adRequest.getRFMAppId();
		fastLaneRequest.listener = listener;
		
		int requestHashCode = registerFastLaneRequest(fastLaneRequest);
		
		String serverName = adRequest.getRFMServerName();
		AdResponseHandler responseHandler = new AdResponseHandler() {	
			@Override
			public void processAdResponse(String response, List<AdResponse> adList, Map<String, String> mRaidHeader, long handlerRequestByCode, String reason) {
				onAdResponse(response, adList, mRaidHeader, handlerRequestByCode, reason);		
			}
		};
		List paramsList = adRequest.createRFMRequestParamsList(context);
		requestStartTime = System.currentTimeMillis();
		// A WebView is built only to read its default user-agent string for the request headers,
		// so the context must be one a WebView can be created with.
		String userAgent = new WebView(context).getSettings().getUserAgentString();
		// The generated id travels with the task and comes back as handlerRequestByCode, which
		// routes the response to the FastLaneRequest entry instead of a UI manager.
		AdRequestTask adRequestTask = new AdRequestTask(responseHandler, userAgent, new WeakReference<Context>(context), requestHashCode, false);
		boolean isSuccess = false;
		try {
			RFMAsyncTask.executeOnExecutor(adRequestTask, serverName+"ad_request", paramsList);
			// Tracked under the same generated id so processFastLaneResponse can drop it through
			// cancelTask2 once the response is handled.
			trackTask(adRequestTask, requestHashCode);
			isSuccess = true;
		} catch (Exception exp) {
			if (RFMLog.canLogInfo()) {
				RFMLog.i(LOG_TAG, "adRequest",
						"Failed to request Ad, "
								+ exp.toString());
			}
		}
		return isSuccess;
	}
	
	/**
	 * Stores the record under a newly generated id, taking the adObjects lock for the put; the
	 * logged count is the size before this insertion.
	 */
	private int registerFastLaneRequest(final FastLaneRequest fastLaneRequest) {
		int uniqueAdIdentifier = RFMUtils.generateUniqueId();
		if(RFMLog.canLogVerbose()) {
			Map<String, String> extrasMap = new WeakHashMap<String, String>();	
			extrasMap.put("adidentify", Long.toString(uniqueAdIdentifier));
			extrasMap.put("count", Integer.toString(adObjects.size()));
			extrasMap.put("desc", "Adding adds to list");
			extrasMap.put("type", "manageads");
			RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 5);		    		
		}
		
		synchronized (adObjects) {
			adObjects.put(uniqueAdIdentifier, fastLaneRequest);
		}

		return uniqueAdIdentifier;
	}
	
	/**
	 * RFM ad server request. Uses a cached FastLane
	 * response for the app id if one is available.
	 * @param adHandler - The ad handler attached to the request
	 */
	private boolean sendAdRequest(final RFMAdHandler adHandler) {
		// The manager is registered under the handler's hashCode before anything else, so a
		// response, cached or from the network, can find it by that id; a repeat request from the
		// same handler replaces its earlier manager.
		long requestId = createAdManager(adHandler);
		RFMAdRequest request = adHandler.getAdRequest();
		String serverName = request.getRFMServerName();
		List paramsList = request.createRFMRequestParamsList(adHandler.getContext());
		requestStartTime = System.currentTimeMillis();
		
		String responseJson = null;
		// The cache is keyed by app id; nothing is read from it until some FastLane request has
		// started.
		if(fastLaneRequested) {
			responseJson = RFMCacheManager.instance(adHandler.getContext()).getString(adHandler.getAdRequest().getRFMAppId());
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(
						LOG_TAG,
						"fastlane",
						"Reading ad response from cache for app id "
								+ adHandler.getAdRequest().getRFMAppId());
			}
		}
		
		// A non-empty cached response is handled as if it came from the server and then removed,
		// so each cached response serves one request; no network call is made and true is
		// returned. handleCachedResponse registers its own manager under the same key, replacing
		// the one created above.
		if(responseJson != null && (!TextUtils.isEmpty(responseJson))) {
			handleCachedResponse(adHandler, responseJson);
			RFMCacheManager.instance(adHandler.getContext())
					.removeString(adHandler.getAdRequest().getRFMAppId());
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(LOG_TAG, "fastlane", "Got ad response from cache");
			}
			return true;
		}
		
		AdResponseHandler responseHandler = new AdResponseHandler() {	
			@Override
			public void processAdResponse(String response, List<AdResponse> adList, Map<String, String> mRaidHeader, long handlerRequestByCode, String reason) {
				onAdResponse(response, adList, mRaidHeader, handlerRequestByCode, reason);		
			}
		};
		// requestId is the handler's int hashCode widened to long, so the response comes back
		// keyed to this handler's entry.
		AdRequestTask adRequestTask = new AdRequestTask(responseHandler, 
				adHandler.getUserAgent(), new WeakReference<Context>(adHandler.getContext()), 
				requestId, true);
		boolean isStarted = false;
		try {
			// Requests for custom data go to the "native-sample" endpoint; all others use
			// "ad_request".
			if(request.hasRequestedCustomData()) {
				RFMAsyncTask.executeOnExecutor(adRequestTask, serverName + "native-sample", paramsList);	
			} else {
				RFMAsyncTask.executeOnExecutor(adRequestTask, serverName + "ad_request", paramsList);
			}
			// Tracking by hashCode uses the same key as requestId, which is what
			// cancelTask2(requestId) in handleAdResponse removes.
			trackTask(adRequestTask, adHandler.hashCode());
			isStarted = true;
		} catch (Exception exp) {
			if (RFMLog.canLogInfo()) {
				RFMLog.i(LOG_TAG, "adRequest", "Failed to request Ad, " + exp.toString());
			}
		}
		
		// State changes and the listener call happen only once the task has started; if
		// executeOnExecutor threw, the handler's state is left as it was and false is returned.
		if (isStarted) {
			//take requested branch only if task can be executed successfully.
			adHandler.resetAdState(LOG_TAG);
			if (!request.isAdInterstitial()) {
				adHandler.updateAdViewState(AdState.AdViewState.BANNER_REQ, LOG_TAG);
			} else {
				adHandler.updateAdViewState(AdState.AdViewState.INTERSTITIAL_REQ, LOG_TAG);
			}
			
			// Ad issue data and the "requested" callback both need a listener; without one the
			// request still runs silently.
			if (adHandler.getRFMAdListener() != null) {
				if (adHandler.isAdIssueReportEnabled()) {
					adHandler.collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, request.getRequestInfo());
				}
				
				if (RFMLog.canLogInfo()) {
					RFMLog.i(LOG_TAG, "adRequestStatus", "Requesting ad from RFM ...");
				}
				
				//Pass the message to UI to update the state.
				if(adHandler.getAdRequest().isAdNative()) {				
					((RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener()).onAdRequested(request.getRequestInfo(), true);
				} else {
					((RFMAdViewListener) adHandler.getRFMAdListener()).onAdRequested(request.getRequestInfo(), true);
				}
			}
		}
		return isStarted;
	}
	
	/**
	 * Handles an ad response that was cached by a FastLane request.
	 * @param adHandler - The ad handler attached to the request
	 * @param cachedResponse - The cached ad response
	 */
	private boolean handleCachedResponse(final RFMAdHandler adHandler, final String cachedResponse) {
		// Replays the request path without the network: registers a manager, moves the state to
		// the requested state, tells the listener with null request info, then feeds the cached
		// JSON to onAdResponse with a null list so it is parsed like a server reply. It returns
		// true for any non-null handler, even when a step threw and was only logged.
		if (adHandler == null) return false;
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(LOG_TAG, "adRequest", "Handle FastLane cached Ad Response");
		}
		try {
			long requestId = createAdManager(adHandler);
			RFMAdRequest request = adHandler.getAdRequest();
			adHandler.resetAdState(LOG_TAG);
			if (!request.isAdInterstitial()) {
				adHandler.updateAdViewState(AdState.AdViewState.BANNER_REQ, LOG_TAG);
			} else {
				adHandler.updateAdViewState(AdState.AdViewState.INTERSTITIAL_REQ, LOG_TAG);
			}
			if (adHandler.getRFMAdListener() != null) {
				// Java monitors are reentrant, so taking the singleton's lock here does not block
				// when called from dispatchAction, which already holds it.
				synchronized (this) {
					if (request.isAdNative()) {
						((RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener()).onAdRequested(null, true);
					} else {
						((RFMAdViewListener) adHandler.getRFMAdListener()).onAdRequested(null, true);
					}
				}
				if (adHandler.isAdIssueReportEnabled() || adHandler.isAdIssueAutoRedirectReportEnabled()) {
					adHandler.collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, request.getRequestInfo());
				}
			}
			try {
				// If handling the cached JSON throws, onAdResponse is called once more with a null
				// response and the exception message as the reason.
				onAdResponse(cachedResponse, null, null, requestId, null);
			} catch (Exception exp) {
				if (RFMLog.canLogVerbose()) {
					exp.printStackTrace();
				}
				onAdResponse(null, null, null, requestId, exp.getMessage());
			}
		} catch (Exception exp) {
			if (RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Handles an ad request made through the custom ad request extension.
	 * @param adHandler - The ad handler attached to the request
	 */
	private boolean handleCustomRequest(final RFMAdHandler adHandler) {
		// Same state setup as a server request, then the request object performs the work itself
		// with a handler that routes back to onAdResponse. The int cast of requestId loses nothing
		// because it came from hashCode. True is returned for any non-null handler even if an
		// exception was only logged.
		if (adHandler == null) return false;
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(LOG_TAG, "adRequest", "Handle Custom Ad Request");
		}
		try {
			long requestId = createAdManager(adHandler);
			RFMAdRequest request = adHandler.getAdRequest();
			adHandler.resetAdState(LOG_TAG);
			if (!request.isAdInterstitial()) {
				adHandler.updateAdViewState(AdState.AdViewState.BANNER_REQ, LOG_TAG);
			} else {
				adHandler.updateAdViewState(AdState.AdViewState.INTERSTITIAL_REQ, LOG_TAG);
			}
			if (adHandler.getRFMAdListener() != null) {
				synchronized (this) {
					if (request.isAdNative()) {
						((RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener()).onAdRequested(null, true);
					} else {
						((RFMAdViewListener) adHandler.getRFMAdListener()).onAdRequested(null, true);
					}
				}
			}
			// The extension class is looked up again here; when absent, state is set to requested
			// but performRequest is not called.
			if (loadRequestClass("com.syrodex.sdk.extension.RFMCustomAdRequest") != null) {
				request.performRequest(new AdResponseHandler() {
					@Override
					public void processAdResponse(String response, List<AdResponse> adList, Map<String, String> mRaidHeader, long handlerRequestByCode, String reason) {
						onAdResponse(response, adList, mRaidHeader, handlerRequestByCode, reason);
					}
				}, (int) requestId);
			}
		} catch (Exception exp) {
			if (RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * This method shall be used to manage a new instance of
	 * an Ad being requested for an Ad Container.
	 * @param adHandler - The ad handler attached to the request
	 */
	private int createAdManager(final RFMAdHandler adHandler) {
		// Picks RFMNativeManager for native requests and RFMMediationManager otherwise, then
		// stores it under the handler's hashCode, replacing any earlier entry for that handler. A
		// null handler returns -1 and stores nothing.
		if(adHandler == null) return -1;
		int uniqueAdIdentifier = adHandler.hashCode();
		if (adHandler.getAdRequest().isAdNative()) {
			RFMNativeManager nativeManager = new RFMNativeManager(adHandler,
					(RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener());
			synchronized (adObjects) {
				adObjects.put(uniqueAdIdentifier, nativeManager);
			}

		} else {
			// Both mediation branches differ only in passing the listener or null; each copies the
			// handler's interstitial completion listener onto the manager.
			if (adHandler.getRFMAdListener() != null) {
				RFMMediationManager mediationManager = new RFMMediationManager(adHandler,
						(RFMAdViewListener) adHandler.getRFMAdListener(),
						adHandler.getAdRequest().getRFMServerName());
				mediationManager.setInterstitialAdOnCompleteListener(adHandler
						.getRFMInterstitialAdOnCompleteListener());
				synchronized (adObjects) {
					adObjects.put(uniqueAdIdentifier, mediationManager);
				}
			} else {
				RFMMediationManager mediationManager = new RFMMediationManager(adHandler, null,
						adHandler.getAdRequest().getRFMServerName());
				mediationManager.setInterstitialAdOnCompleteListener(adHandler
						.getRFMInterstitialAdOnCompleteListener());
				synchronized (adObjects) {
					adObjects.put(uniqueAdIdentifier, mediationManager);
				}
			}
		}

		if (RFMLog.canLogVerbose()) {
			Map<String, String> extrasMap = new WeakHashMap<String, String>();
			extrasMap.put("adidentify", Long.toString(uniqueAdIdentifier));
			extrasMap.put("count", Integer.toString(adObjects.size()));
			extrasMap.put("desc", "Adding adds to list");
			extrasMap.put("type", "manageads");
			RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 5);
		}

		return uniqueAdIdentifier;
	}
	
	/**
	 * Removing a key that is absent leaves the array unchanged, so true is returned whether or not
	 * an entry existed; false only when an exception is thrown.
	 */
	private boolean removeAd(final int adIdentifier) {
		try {			
			synchronized (adObjects) {
				adObjects.remove(adIdentifier);
			}
			return true;
		} catch (Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
			
			if(RFMLog.canLogDebug()) {
				RFMLog.d(LOG_TAG, "cleanUp", "Failed to clean up Ads in SDK " + exp.toString());
			}
			return false;
		}
	}
	
	/**
	 * This method cleans up the Ad view related resources once it is
	 * done its work.
	 * @param adHandler - the ad handler attached to the instance
	 */
	private boolean releaseAdHandler(final RFMAdHandler adHandler) {
		// Resets the handler's state unless it is still in init, then removes its entry keyed by
		// hashCode. Each step has its own try, so a failing reset still lets the entry be removed.
		if (adHandler == null)
			return false;

		int uniqueAdIdentifier = adHandler.hashCode();
		// Clean Up the Ad view now.
		try {
			if (!adHandler.getAdStateRO().isAdInInit()) {
				adHandler.resetAdState(LOG_TAG);
			}
		} catch (Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
			
			if(RFMLog.canLogDebug()) {
				RFMLog.d(LOG_TAG, "cleanUp", "Failed to clean up Ad view " + exp.toString());
			}
		}
		// Remove the Ad from the map and clean up the data.
		try {			
			synchronized (adObjects) {
				adObjects.remove(uniqueAdIdentifier);
			}
			return true;
		} catch (Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
			
			if(RFMLog.canLogDebug()) {
				RFMLog.d(LOG_TAG, "cleanUp", "Failed to clean up Ads in SDK " + exp.toString());
			}
			return false;
		}
	}
	
	/**
	 * The long id is narrowed to int for the key; handler ids came from int hashCodes so nothing
	 * is lost. A second task tracked under the same key replaces the first in the map without
	 * cancelling it.
	 */
	private void trackTask(CancelableTask task, long requestId) {
		try {
			synchronized (pendingTasks) {
				pendingTasks.put((int) requestId, task);
			}
		} catch (Exception exp) {
			if (RFMLog.canLogErr()) {
				Map<String, String> errMap = new WeakHashMap<String, String>();
				errMap.put("error", exp.toString());
				errMap.put("desc", "Failed to manage Ad request tasks");
				errMap.put("type", "adrequesttask");
				RFMLog.formatLog(LOG_TAG, "error", errMap, 1);
			}
		}
	}
	
	/**
	 * Finds, removes and cancels the task under the pendingTasks lock; an unknown or already
	 * removed id returns without doing anything, so repeated calls for one id are harmless.
	 */
	private void cancelTask2(long requestId) {
		try {
			synchronized (pendingTasks) {
				CancelableTask task = pendingTasks.get((int) requestId);
				if (task == null) {
					return;
				}
				pendingTasks.remove((int) requestId);
				task.cancelTask();
			}
		} catch (Exception exp) {
			if (RFMLog.canLogErr()) {
				Map<String, String> errMap = new WeakHashMap<String, String>();
				errMap.put("error", exp.toString());
				errMap.put("desc", "Failed to close Ad request tasks");
				errMap.put("type", "adrequesttask");
				RFMLog.formatLog(LOG_TAG, "error", errMap, 1);
			}
		}
	}
	
	/**
	 * Cancels every tracked task then empties the map; the size is read once before the loop and
	 * the map is only cleared after every cancel succeeds, since an exception jumps to the log.
	 */
	private void cancelAllTasks() {
		try {
			if (pendingTasks.size() > 0) {
				int len = pendingTasks.size();
				for (int index = 0; index < len; index++) {
					int key = pendingTasks.keyAt(index);
					CancelableTask task = pendingTasks.get(key);
					task.cancelTask();
				}
				pendingTasks.clear();
			}
		} catch(Exception exp) {
			if (RFMLog.canLogErr()) {
				Map<String, String> errMap = new WeakHashMap<String, String>();
				errMap.put("error", exp.toString());
				errMap.put("desc", "Failed to clean up all Ad request tasks");
				errMap.put("type", "adrequesttask");
				RFMLog.formatLog(LOG_TAG, "error", errMap, 1);
			}
		}
	}
	
	/**
	 * Holds what a FastLane response needs later: the context for the cache, the app id used as
	 * the cache key, and the listener to notify.
	 */
	private class FastLaneRequest {
		Context context;
		String appId;
		RFMFastLane.RFMFastLaneAdListener listener;
	}
	
	/**
	 * handle response using AsyncTask to parse the received response.
	 * process the parsed response respectively, as source type, jsonAdResponse and adList
	 */
	void onAdResponse(final String jsonAdResponse, final List<AdResponse> adList, final Map<String, String> mRaidHeader, final long requestId, final String reason) {		
		// requestStartTime holds the start of the most recently started request, so the latency is
		// measured from that start; a request sent at 1000 ms and answered at 1350 ms logs 350.
		long responseTime = System.currentTimeMillis();
		long netLantency = responseTime - requestStartTime;
		if(RFMLog.canLogVerbose()) {
			Map<String, String> extrasMap = new WeakHashMap<String, String>();
			extrasMap.put("adrequest", "RFM response received");
			extrasMap.put("responsetime", Long.toString(responseTime));
			extrasMap.put("nwlatency", Long.toString(netLantency));
			RFMLog.formatLog(LOG_TAG, "error", extrasMap, 5);
		} else {
			if(RFMLog.canLogInfo()){
				if(RFMLog.canLogInfo()) {
					Map<String, String> errMap = new WeakHashMap<String, String>();
					errMap.put("desc", "RFM response received");
					RFMLog.formatLog(LOG_TAG, "adRequestStatus", errMap, 4);
				}
			}	  
		}

		//Report the network latency to the publisher.
		try {
			// Latency is reported only for UI managers whose handler has issue reporting or
			// auto-redirect reporting enabled; FastLane records are not AdUIManager and are
			// skipped.
			Object adEntry = findAdObject(requestId);
			if(adEntry != null && adEntry instanceof AdUIManager) {
				AdUIManager adManager = (AdUIManager)adEntry;
				if (adManager.getAdHandler() != null
						&& (adManager.getAdHandler().isAdIssueReportEnabled() || adManager.getAdHandler().isAdIssueAutoRedirectReportEnabled())) {
					String nwLatency = Long.toString(netLantency);
					adManager.getAdHandler().collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.RFM_SERVER_LATENCY, nwLatency);
				}
			}
		} catch (Exception e) {
			if(RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}
		//Parse the received response
		if (adList == null) {
			// With no parsed list, the JSON is parsed off the calling thread by AdParseAsyncTask,
			// whose completion hands the request code and parsed list on to handleAdResponse.
			AdParseAsyncTask adParseTask = new AdParseAsyncTask(requestId, new AdParseTaskHandler() {
				
				@Override
				public void onParseComplete(long handlerReqestCode, String jsonResponse, List<AdResponse> adList, String reason) {
					handleAdResponse(jsonResponse, handlerReqestCode, reason, adList);
				}
			});
			try {
				RFMAsyncTask.executeOnExecutor(adParseTask, jsonAdResponse);
				// The parse task is tracked under the response string's hashCode, which
				// handleAdResponse recomputes from the same string to remove it.
				trackTask(adParseTask, jsonAdResponse.hashCode());
			} catch (Exception exp) {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(LOG_TAG, "adRequest", "Failed to parse Ad response, " + exp.toString());
				}
			}
		} else {
			// An already parsed list, as custom requests may supply, skips parsing and is handled
			// on the current thread.
			handleAdResponse(jsonAdResponse, requestId, reason, adList);
		}
	}

	private void handleAdResponse(final String jsonAdResponse, final long requestId, final String reason, List<AdResponse> adList) {
		// FastLane records go to processFastLaneResponse and return early, since that method does
		// its own entry and task cleanup.
		Object adEntry = findAdObject(requestId);
		//for FastLane cache
		if(adEntry != null && adEntry instanceof FastLaneRequest) {
			processFastLaneResponse(adEntry, jsonAdResponse, requestId, reason, adList);
			return;
		}
		// Any other non-null entry is treated as an AdUIManager, as createAdManager stores only
		// native and mediation managers. A missing entry, such as one already released, is logged
		// and the method returns before the task cleanup below.
		AdUIManager adManager = (AdUIManager)adEntry; 
		if(adManager == null) {
			if(RFMLog.canLogDebug()) {	
				Map<String, String> extrasMap = new WeakHashMap<String, String>();
				extrasMap.put("desc", "Failed to handle ad response, UIManager is missing");
				RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 4);
			}
			return;
		}
		// A non-empty reason means failure: native listeners get the app id and the reason, banner
		// listeners get the view, and the handler is released so its entry leaves adObjects.
		if(reason !=null && reason.length()>0 ) {
			if(RFMLog.canLogErr()) {
				Map<String, String> errMap = new WeakHashMap<String, String>();
				errMap.put("error", reason);
				errMap.put("desc", "Failed to handle ad response");
				errMap.put("type", "adresponse");
				RFMLog.formatLog(LOG_TAG, "error", errMap, 1);
			}
			if(adManager.getAdHandler() != null && adManager.getAdHandler().getRFMAdListener() != null) {
				if(adManager.getAdHandler().getAdRequest().isAdNative()) {
					((RFMNativeAd.RFMNativeAdListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getAdRequest().getRFMAppId(), reason);
				} else {
					((RFMAdViewListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getView());
				}
			}			
			releaseAdHandler(adManager.getAdHandler());
		} else {
			if(RFMLog.canLogVerbose()) {
				if(jsonAdResponse != null) {
					Map<String, String> extrasMap = new WeakHashMap<String, String>();
					extrasMap.put("response", jsonAdResponse);
					extrasMap.put("type", "adresponse");
					RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 5);		    		
				} 
			}
			try {
				if (adManager.getAdHandler() != null
						&& (adManager.getAdHandler().isAdIssueReportEnabled())) {
					adManager.getAdHandler().collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.REVV_RESP, jsonAdResponse);
				}
				// new Handler() binds to the current thread's Looper, so DelayedResponse runs
				// about 25 ms later on this same thread; a thread without a Looper makes the
				// constructor throw, and the catch below reports the failure to the listener.
				Handler handler = new Handler();
				handler.postDelayed(new DelayedResponse(jsonAdResponse, adManager, adList), 25);
			} catch (Exception exp) {
				if(RFMLog.canLogDebug()) {	
					Map<String, String> errMap = new WeakHashMap<String, String>();
					errMap.put("error", exp.toString());
					errMap.put("desc", "failed to handle rfm server response");
					errMap.put("type", "adresponse");
					RFMLog.formatLog(LOG_TAG, "error", errMap, 4);
				}

				if(RFMLog.canLogVerbose()) {
					exp.printStackTrace();
				}
				if(adManager.getAdHandler() != null && adManager.getAdHandler().getRFMAdListener() != null) {
					if(adManager.getAdHandler().getAdRequest().isAdNative()) {
						((RFMNativeAd.RFMNativeAdListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getAdRequest().getRFMAppId(), "Failed to handle ad response");
					} else {
						((RFMAdViewListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getView());
					}
				}
				releaseAdHandler(adManager.getAdHandler());
			}
		}
		//remove the finished request and parse tasks from the tracking list
		try {
			//requestId is adHandle's hashcode, jsonAdResponse is Response's hashcode.
			cancelTask2(requestId);
			// A null response had no parse task tracked under a hashCode, so only the request task
			// is removed in that case.
			if (null != jsonAdResponse) {
				cancelTask2(jsonAdResponse.hashCode());
			}
		} catch (Exception exp) {
			if (RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Carries the response, manager and parsed list into the delayed run so the manager gets them
	 * on the handler's thread.
	 */
	private class DelayedResponse implements Runnable {
		String responseString = null;
		AdUIManager adManager = null;
		List<AdResponse> adList = null;
		
		DelayedResponse(String responseString,AdUIManager adManager,List<AdResponse> adList) {
			this.responseString = responseString;
			this.adManager = adManager;
			this.adList = adList;
		}

		@Override
		public void run() {
			boolean isSuccess = false;
			String reason = null;
			// An empty or null response counts as "no ads"; the listener is told only when one
			// is set, as on the other failure paths.
			if (this.responseString != null && this.responseString.length() > 0 && adManager != null) {
				// A non-empty response with a manager is handed over whole; success here means
				// only that processResponse returned without throwing.
				adManager.processResponse(responseString, adList);
				isSuccess = true;
			} 
			// The failure path uses a fixed reason; with a null manager it only logs, since there
			// is no handler or listener to reach.
			if (!isSuccess) {
				reason = "no ads found for the given criteria";
				if(RFMLog.canLogDebug()) {	
					Map<String, String> errMap = new WeakHashMap<String, String>();				
					errMap.put("desc", reason);
					errMap.put("type", "adresponse");
					RFMLog.formatLog(LOG_TAG, "adRequestStatus", errMap, 4);		    		
				}	
	
				if (adManager != null) {
					if (adManager.getAdHandler().getRFMAdListener() != null) {
						if(adManager.getAdHandler().getAdRequest().isAdNative()) {
							((RFMNativeAd.RFMNativeAdListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getAdRequest().getRFMAppId(), reason);
						} else {
							((RFMAdViewListener) adManager.getAdHandler().getRFMAdListener()).onAdFailed(adManager.getAdHandler().getView());
						}
					}
					releaseAdHandler(adManager.getAdHandler());
				} 
			}
		}
	}
	
	/**
	 * First removes any cached response for the app id, so a failed prefetch leaves nothing
	 * cached. Only the first ad is checked: status "ok" with a non-null creative API caches the
	 * raw JSON under the app id for sendAdRequest to reuse and passes the FastLane key and value
	 * to the listener. For example, one ad with status "ok", a creative API, key "k" and value "v"
	 * caches the JSON and calls onAdReceived with {k=v}.
	 */
	private void processFastLaneResponse(Object adEntry, String jsonAdResponse, long requestId, String reason, List<AdResponse> adList) {
		if(RFMLog.canLogVerbose()) {
			RFMLog.v(LOG_TAG, "fastlane", "process fastlane response");
		}
		FastLaneRequest fastLaneRequest = (FastLaneRequest)adEntry;
		//delete the ad response for the current app id
		RFMCacheManager.instance(fastLaneRequest.context).removeString(fastLaneRequest.appId);		
		
		RFMFastLane.RFMFastLaneAdListener listener = fastLaneRequest.listener;		
		if(adList != null) {
			if(adList.size() > 0) {			
				AdResponse response = adList.get(0);
				String type = response.getStatus();
				if("ok".equals(type) && response.getCreativeApi() != null) {
					//cache the ad response for current app id
					RFMCacheManager.instance(fastLaneRequest.context).cacheString(fastLaneRequest.appId, jsonAdResponse);
					if (RFMLog.canLogVerbose()) {
						RFMLog.v(
								LOG_TAG,
								"fastlane",
								"saved ad response to cache for app id "
										+ fastLaneRequest.appId);
					}
					Map<String, String> params = extractFastLaneParams(response);
					//notify fast lane listener				
					if(listener != null) {					
						listener.onAdReceived(params);
					}
				} else {
					//the ad response reported a failure
					notifyFastLaneFailure(listener, "ad response with failure status");
				}
			} else {
				//no ads in the response
				notifyFastLaneFailure(listener, "no ads in ad response");
			}
		} else {
			notifyFastLaneFailure(listener, "ad response is null or empty");
		}
		// The entry and its request task are dropped on every outcome; the generated id fits in an
		// int so the cast keeps the key intact.
		removeAd((int)requestId);
		cancelTask2(requestId);
	}
	
	/**
	 * A null listener means the failure is dropped silently.
	 */
	private void notifyFastLaneFailure(RFMFastLane.RFMFastLaneAdListener listener, String failReason) {
		if(listener != null) {			
			listener.onAdFailed(failReason);
		}
	}

	/**
	 * Yields at most one entry: the FastLane key with its value, which may be null. A null or
	 * empty key gives an empty map, and an exception is printed and whatever was built so far is
	 * returned.
	 */
	private Map<String, String> extractFastLaneParams(AdResponse response) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			String key = null;
			String value = null;
			if (response.getFastLaneKey() != null && (!TextUtils.isEmpty(response.getFastLaneKey()))) {
				key = response.getFastLaneKey();
				value = response.getFastLaneValue();
			}			
			if(key != null) {
				params.put(key, value);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return params;
	}
	
	/**
	 * This method is used to Clear all the ads and 
	 * release any resource used.
	 */
	private void clearAllAds() {
		// Resets the views of each stored manager, clears the map, cancels every tracked task and
		// drops the singleton. An exception inside the loop skips the clear of adObjects, but
		// tasks are still cancelled and instance is still set to null.
		if(RFMLog.canLogDebug()) {	
			RFMLog.d(LOG_TAG, "cleanUp", "Clearing all Ads from SDK");
		}
		
		try {
			if(adObjects.size() > 0) {
				for(int index=0; index < adObjects.size(); index++) {
					int key = adObjects.keyAt(index);
					AdUIManager adManager = (AdUIManager) adObjects.get(key);
					adManager.resetAdViews();
				}
				//Clear the Hash Map.
				adObjects.clear();
			}
		} catch(Exception exp) {
			if(RFMLog.canLogErr()) {
				RFMLog.e(LOG_TAG, "cleanUp", "Failed to clean up ads " + exp.toString());
			}
		}
		
		cancelAllTasks();
		
		//Clear the instance.
		instance = null;
	}

	/**
	 * After this runs instance is null, so the next getInstance builds a new manager; anything
	 * still holding the old object keeps its cleared maps.
	 */
	protected synchronized void release() {
		if(instance != null) {
			instance.clearAllAds();
		}		
	}
	
	/**
	 * @param adIdentifier - key under which the ad object was stored
	 * @return - the stored ad object, or null if none is found
	 */
	private Object findAdObject(long adIdentifier) {
		// The long id is narrowed to int to match how keys were stored; an absent key or an
		// exception gives null.
		try {
			synchronized (adObjects) {
				if(RFMLog.canLogVerbose()) {
					Map<String, String> extrasMap = new WeakHashMap<String, String>();
					extrasMap.put("adidentify", Long.toString(adIdentifier));
					extrasMap.put("count", Integer.toString(adObjects.size()));
					extrasMap.put("type", "manageads");
					RFMLog.formatLog(LOG_TAG, "adRequestStatus", extrasMap, 5);		    		
				}	
				return adObjects.get((int)adIdentifier);
			}
		}catch(Exception exp) {
			if(RFMLog.canLogVerbose()) {
				exp.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Resets the ad views of the given ad handler and releases it.
	 * @param adHandler
	 */
	private void cleanUpAd(final RFMAdHandler adHandler) {
		// Resets views only when the entry for the handler's hashCode is a UI manager, then
		// releases the handler either way, which also clears its state and entry.
		if (adHandler == null)
			return;

		Object adEntry = findAdObject((int) adHandler.hashCode());
		AdUIManager adManager = null;
		if (adEntry instanceof AdUIManager) {
			adManager = (AdUIManager) adEntry;
		}
		if (adManager != null) {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(LOG_TAG, "cleanUp", "reset ad view");
			}

			adManager.resetAdViews();
		}

		releaseAdHandler(adHandler);
	}
	
	/** This method shall be called to Show the Ad View in which 
	 * the Ad loaded
	 * @param adHandler - the ad handler to be worked on
	 */
	private boolean showAd(RFMAdHandler adHandler) {
		// Delegates to the manager's displayAd; a handler with no UI manager stored under its
		// hashCode gets false.
		if (adHandler == null)
			return false;
		Object adEntry = findAdObject((int) adHandler.hashCode());
		AdUIManager adManager = null;
		if (adEntry instanceof AdUIManager) {
			adManager = (AdUIManager) adEntry;
		}
		if (adManager != null) {
			return adManager.displayAd();
		}
		return false;
	}
	
	/**
	 * This method is used to handle any position change in the 
	 * parent in which Ad view is being positioned
	 * @param adHandler - The Ad Handler to be worked on
	 * @param additionalInfo - holds the new Rect under the "AdPosition" key
	 */
	private boolean changeAdPosition(RFMAdHandler adHandler, final HashMap<String, Object> additionalInfo) {
		// Needs a Rect under "AdPosition"; a value of another type fails the cast and returns
		// false. True only when a UI manager exists for the handler and has been told the new
		// rect.
		if (adHandler == null)
			return false;
		if (additionalInfo != null
				&& additionalInfo
						.containsKey("AdPosition")) {
			Rect rect = null;
			try {
				rect = (Rect) additionalInfo
						.get("AdPosition");
			} catch (Exception e) {
				if (RFMLog.canLogErr()) {
					RFMLog.e(LOG_TAG, "error",
							"Failed to handle ad position change request, "
									+ e.toString());
				}
				return false;
			}
			Object adEntry = findAdObject((int) adHandler.hashCode());
			AdUIManager adManager = null;
			if (adEntry instanceof AdUIManager) {
				adManager = (AdUIManager) adEntry;
			}
			if (RFMLog.canLogVerbose()) {
				Map<String, String> logParams = new WeakHashMap<String, String>();
				logParams.put("type", "position change");
				logParams.put("desc", "current::newRect.top:" + rect.top
						+ " newRect.left:" + rect.left);
				RFMLog.formatLog(LOG_TAG, "adEvent", logParams, 5);
			}
			if (adManager != null) {
				adManager.activityAdPositionChanged(rect);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the state view of the handler whose manager is stored under the given id; null when
	 * there is no entry, it is a FastLane record, or reading it throws.
	 */
	AdState.AdStateRO getAdStateRO2(final int uniqueAdIdentifier) {
		AdState.AdStateRO adStateRO2 = null;
		Object adEntry = findAdObject(uniqueAdIdentifier);
		
		try {
			if(adEntry instanceof AdUIManager) {
				adStateRO2 = ((AdUIManager)adEntry).getAdHandler().getAdStateRO();
			} 			
		} catch (Exception exp) {
			if(RFMLog.canLogErr()) {
				RFMLog.e(LOG_TAG, "cleanUp", "Failed to set ad state " + exp.toString());
			}
		}		
		
		return adStateRO2;		
	}
	
	/**
	 * Follows the same lookup as getAdStateRO2 to return the handler's touch gesture, giving null
	 * for missing or non-UI entries.
	 */
	RFMAdForensicsTouchGesture getTouchGesture(int adViewHC) {
		RFMAdForensicsTouchGesture touchGesture = null;
		Object adEntry = findAdObject(adViewHC);
		if (adEntry == null) {
			return null;
		}
		if (adEntry instanceof AdUIManager) {
			RFMAdHandler adHandler = ((AdUIManager) adEntry).getAdHandler();
			touchGesture = adHandler.getRFMAdForensicsTouchGesture();
		}
		return touchGesture;
	}
}
