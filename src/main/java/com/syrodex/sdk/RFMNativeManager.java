/*
 * Drives the loading of a native ad. The server's list of AdResponse entries is walked in order,
 * and each entry picks a mediator that loads the creative and reports back through the
 * RFMMediatorListener callbacks. Two Handler timers guard the load: a per-entry ad timer that
 * moves on to the next entry when it expires, and an overall response timer that ends the whole
 * attempt as a timeout. The callbacks and timers share loadState, so late or duplicate callbacks
 * are dropped once an ad has loaded or the load was cancelled. Loading starts from processResponse
 * or processAdResponse, and resetAdViews stops the timers, tracking and visibility work.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;

import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.ui.mediator.RFMBaseMediator;
import com.syrodex.sdk.ui.mediator.RFMCustomMediator;
import com.syrodex.sdk.ui.mediator.VASTApiMediator;
import com.syrodex.sdk.vast.views.RFMNativeMediaView;
import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMCacheManager;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * Loads native ads through mediators. Each ad response from the server is
 * tried in order until one loads, and the result is reported to the native
 * ad listener.
 */
public class RFMNativeManager
		implements AdUIManager, RFMBaseMediator.RFMMediatorListener {

	/**
	 * Values for loadState: LOADED and CANCELLED make later mediator callbacks and timer expiries
	 * return early, while INIT marks an entry still being tried.
	 */
	private static final int LOAD_STATE_INIT = 0;
	private static final int LOAD_STATE_LOADED = 1;
	private static final int LOAD_STATE_CANCELLED = 2;

	/** Log tag to make logging search easier */
	private final String logTag = "RFMNativeManager";

	/** Ad state Handle through which this manager will interact. */
	private RFMAdHandler adHandler = null;

	/** RFM Listener for Ad action call backs. */
	private RFMNativeAd.RFMNativeAdListener adListener = null;

	/** Mediator through which the ad will be served */
	private RFMBaseMediator mediator;
	/** Adresponse from server. */
	private AdResponse adResponse = null;
	/** Index into the ad response array */
	private int adIndex = 0;
	/** Array of ad responses */
	private List<AdResponse> adResponses = null;

	/**
	 * Posted on adTimeoutHandler by startAdTimer; it bounds how long one entry's mediator may take
	 * before onAdTimerExpired moves on.
	 */
	private Runnable adTimeoutRunnable;

	/**
	 * Posted on responseTimeoutHandler by startResponseTimer; it bounds the whole walk through all
	 * entries and ends it through handleLoadTimeout(true).
	 */
	private Runnable responseTimeoutRunnable;
	/**
	 * Each startAdTimer call replaces both this handler and adTimeoutRunnable, so cancelAdTimer
	 * reaches only the most recently started timer; callers cancel before the next entry starts
	 * its own.
	 */
	private Handler adTimeoutHandler;
	/** Handler for response server response timer */
	private Handler responseTimeoutHandler;
	/** Time at which the creative load started, used for latency reporting. */
	private long requestStartTime = 0;

	/** Has this ad been cached ? */
	private boolean cached = false;
	/** Handles visibility tracking */
	VisibilityTracker visibilityTracker = null;
	/**
	 * Keeps track of the load state of the ad , INIT, LOADED, CANCELLED can be
	 * the valid values
	 */
	private int loadState;
	/** Interstitial ad listener */
	private RFMInterstitialAd.RFMInterstitialAdOnCompleteListener interstitialListener;

	/**
	 * Taken from the current response and fired once the ad is displayed; a response without one
	 * leaves the earlier value in place.
	 */
	private String trackingURL;
	/**
	 * Fired by fireFailTracking when an entry fails to load or its ad timer expires; like
	 * trackingURL, it is replaced only by a non-null value.
	 */
	private String failTrackingURL;
	/**
	 * Future of the last submitted pixel request, kept so resetAdViews can cancel it.
	 */
	private Future trackingFuture;
	/**
	 * Used only in log records: the adapter class name, the adIndex as text, or a fixed mediator
	 * class name, depending on which load path set it.
	 */
	private String mediationClassName;

	/**
	 * Only stores the handler and listener and marks the state INIT; nothing loads until
	 * processResponse or processAdResponse supplies entries.
	 */
	public RFMNativeManager(RFMAdHandler adHandler,
			RFMNativeAd.RFMNativeAdListener adListener) {
		this.adHandler = adHandler;
		this.adListener = adListener;
		loadState = LOAD_STATE_INIT;

	}

	/**
	 * Mediator failed to display the ad. Try the next ad if there is one,
	 * otherwise report the failure.
	 */
	@Override
	public void OnMediatorDidFailedToDisplayAd(String errorMessage,
			boolean isForcedByUserApp) {
		if (RFMLog.canLogInfo()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "adload");
			map.put("desc", "Ad display failed");
			map.put("mediationtype", mediationClassName);
			map.put("error", errorMessage);
			RFMLog.formatLog(logTag, "adRequestStatus", map, 3);
		}

		// A cancelled load has already been torn down, so the failure is only logged.
		if (loadState == LOAD_STATE_CANCELLED) {
			if (RFMLog.canLogVerbose())
				RFMLog.v(logTag, "adRequestStatus",
						"Ad already has been cancelled ");
			return;
		}
		// The failed entry's timer is stopped before any next entry starts its own timer.
		cancelAdTimer();
		if (adHandler == null) {
			return;
		}
		// Falls back to the next entry while any remain; adIndex already points past the failed
		// one because tryNextAd post-increments it.
		if (hasMoreAds()) {
			tryNextAd();
		} else {
			// With no entries left, the overall timer stops and each listener that is set,
			// interstitial and native, hears of the failure.
			cancelResponseTimer();
			if (loadState != LOAD_STATE_CANCELLED
					&& interstitialListener != null) {
				interstitialListener.onAdFailed(adHandler.getAdRequest()
						.getRFMAppId(), errorMessage);
			}

			if (loadState != LOAD_STATE_CANCELLED && adListener != null) {
				adListener.onAdFailed(adHandler.getAdRequest()
						.getRFMAppId(), errorMessage);
			}

			// Only a failure forced by the app resets the views, which also marks the load
			// cancelled and drops the listener.
			if (isForcedByUserApp) {
				resetAdViews();
			}
		}
	}

	/**
	 * Mediator encountered an error trying to load RFM based creative. Start
	 * trying next one if possible
	 */
	@Override
	public void OnMediatorDidFailToLoadAd(String error, boolean isForcedByUserApp) {

		if (RFMLog.canLogInfo()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "adload");
			map.put("desc", "Ad request failed");
			map.put("mediationtype", mediationClassName);
			map.put("error", error);
			RFMLog.formatLog(logTag, "adRequestStatus", map, 3);
		}
		// The timer cancel and fail pixel run before the state check, so even a late failure from
		// an already loaded or cancelled entry stops the ad timer and fires the fail tracking URL.
		cancelAdTimer();
		fireFailTracking();
		// Unlike the display-failure path, a loaded state also ends handling here, so a failure
		// arriving after success cannot trigger the next entry.
		if (loadState == LOAD_STATE_CANCELLED || loadState == LOAD_STATE_LOADED) {
			if (RFMLog.canLogVerbose())
				RFMLog.v(logTag, "adRequestStatus",
						"Ad already has been cancelled ");
			return;
		}
		if (adHandler == null) {
			return;
		}

		// While the handler is still in a request state, the next entry is tried; when none
		// remain, handleLoadTimeout reports "timeout" and resets the views only if the app forced
		// the failure.
		if (adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.BANNER_REQ
				|| adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.INTERSTITIAL_REQ) {
			if (hasMoreAds()) {
				tryNextAd();
			} else {
				handleLoadTimeout(isForcedByUserApp);
			}
		}

		else if (adHandler.getAdStateRO().isAdInPreCacheState()) {

			// A pre-cache load does not fall back to later entries here: the state returns to INIT
			// and the listener gets the mediator's own error text.
			adHandler.updateAdViewState(AdState.AdViewState.INIT, logTag);
			if (adListener != null) {
				adListener.onAdFailed(adHandler
						.getAdRequest().getRFMAppId(), error);
			}
		}
	}

	/**
	 * Mediator finished loading the ad. Moves the ad to the ready state and
	 * passes the native response to the listener.
	 */
	@Override
	public void OnMediatorDidFinishLoadingAd(String mediatorName, Object data) {

		if (RFMLog.canLogVerbose()) {
			Map map = new HashMap();
			map.put("desc", "OnMediatiorDidFinishLoadingAd , currentMediator = "
					+ mediationClassName + " , received mediator = "
					+ mediatorName + " | Load state =  " + loadState);
			map.put("mediationtype", mediationClassName);
			map.put("type", "adload");
			RFMLog.formatLog(logTag, "adRequestStatus", map, 3);
		}
		// The first loaded result wins; a result from another mediator that arrives afterwards is
		// discarded without any callback.
		if (loadState == LOAD_STATE_LOADED) {
			if (RFMLog.canLogVerbose())
				RFMLog.v(logTag, "adRequestStatus",
						"Ad already loaded, discarding ad from " + mediatorName);
			return;
		} else if (loadState == LOAD_STATE_CANCELLED) {
			if (RFMLog.canLogVerbose())
				RFMLog.v(logTag, "adRequestStatus",
						"Ad already has been cancelled, discarding ad from "
								+ mediatorName);
			// After cancellation, a handler still in INIT or banner request is told the request
			// timed out; if anything in that call throws, the call is repeated with a placeholder
			// app id.
			if (adHandler.getAdStateRO().isAdInInit()
					|| adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.BANNER_REQ) {
				if (adHandler.getRFMAdListener() != null) {
					try {
							((RFMNativeAd.RFMNativeAdListener) adHandler
							.getRFMAdListener()).onAdFailed(adHandler
							.getAdRequest().getRFMAppId(),
							"Ad request timedout out");
					} catch (Exception ex) {
						    ((RFMNativeAd.RFMNativeAdListener) adHandler
							.getRFMAdListener()).onAdFailed("Unknown AppId",
							"Ad request timed out");
					}
				}
			}
			return;
		}
		// Marking LOADED before cancelling the timers means onAdTimerExpired and
		// handleLoadTimeout, if they run later, return without reporting a failure.
		setLoadState(LOAD_STATE_LOADED);
		cancelAdTimer();
		cancelResponseTimer();
		try {
			long endTime = System.currentTimeMillis();
			// Latency is measured from requestStartTime, which loadBaseMediator sets only when ad
			// issue reporting is enabled; for example, a start at 1000 ms and a finish at 1350 ms
			// give 350.
			long diff = endTime - requestStartTime;

			// Because this is an else-if, the latency figure reaches the log only when verbose
			// logging is on and info logging is off.
			if (RFMLog.canLogInfo()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("desc", "Loaded Ad");
				map.put("type", "adload");
				RFMLog.formatLog(logTag, "adRequestStatus", map, 3);
			} else if (RFMLog.canLogVerbose()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("creativeloadlatency", Long.toString(diff));
				map.put("desc", "Loaded Ad");
				map.put("mediationtype", mediationClassName);
				map.put("type", "adload");
				RFMLog.formatLog(logTag, "adRequestStatus", map, 3);
			}

			if (adHandler == null || adHandler.getAdStateRO() == null) {
				return;
			}

			if (adHandler.isAdIssueReportEnabled()
					|| adHandler.isAdIssueAutoRedirectReportEnabled())
				adHandler.collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.CREATIVE_LATENCY, Long.toString(diff));

			// Only a handler in INIT or banner request moves to READY_TO_DISPLAY and reaches the
			// listener; in any other state the ad stays LOADED but is not delivered.
			if (adHandler.getAdStateRO().isAdInInit()
					|| adHandler.getAdStateRO().getCurrentState() == AdState.AdViewState.BANNER_REQ) {
				adHandler.updateAdViewState(AdState.AdViewState.READY_TO_DISPLAY, logTag);

				if (adHandler.getRFMAdListener() != null) {
					// The mediator must pass an RFMNativeAdResponse or null here; any other type
					// throws ClassCastException, which the catch below logs.
					RFMNativeAdResponse nativeResp = (RFMNativeAdResponse)data;
					((RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener())
							.onAdReceived(nativeResp);
					// Visibility tracking starts only for a response that carries video.
					if(nativeResp != null && nativeResp.getVideo() != null)
					{
						trackVisibility(nativeResp.getVideo().getMediaView());
					}
				}
			}

		} catch (Exception ex) {
			// Any exception during delivery is printed and logged; loadState stays LOADED, so no
			// further entry is tried.
			ex.printStackTrace();
			if (RFMLog.canLogErr()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("error", ex.toString());
				map.put("desc", "failed to update ad state while loading Ad");
				map.put("type", "state change");
				RFMLog.formatLog(logTag, "error", map, 1);
			}

		}
	}

	/**
	 * Mediator showed the ad. Moves the ad to the displayed state and fires
	 * the tracking URL.
	 */
	@Override
	public void OnMediatorDidDisplayedAd(String mediator) {

		// Cancel response timer for preloaded or cache ads.
		if (adHandler.isCacheableAd()) {
			// Marking LOADED here makes later load and failure callbacks for this cacheable ad
			// return early.
			setLoadState(LOAD_STATE_LOADED);
			cancelAdTimer();
			cancelResponseTimer();
		}

		// The state change and tracking pixel happen once: a repeat callback while the handler is
		// already in BANNER_DISP or INTERSTITIAL_DISP is only logged.
		if (!adHandler
				.getAdStateRO()
				.getCurrentState()
				.name()
				.equalsIgnoreCase(
						AdState.AdViewState.BANNER_DISP
								.name())
				&& !adHandler
						.getAdStateRO()
						.getCurrentState()
						.name()
						.equalsIgnoreCase(
								AdState.AdViewState.INTERSTITIAL_DISP
										.name())) {

			// The request type decides the displayed state: interstitial requests move to
			// INTERSTITIAL_DISP, all others to BANNER_DISP.
			if (adHandler.getAdRequest().isAdInterstitial()) {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(logTag, "adRequestStatus",
							"RFM Interstitial Ad displayed");
				}
				adHandler.updateAdViewState(
						AdState.AdViewState.INTERSTITIAL_DISP, logTag);
			} else {
				if (RFMLog.canLogInfo()) {
					RFMLog.i(logTag, "adRequestStatus",
							"RFM Banner Ad displayed");
				}
				adHandler.updateAdViewState(
						AdState.AdViewState.BANNER_DISP, logTag);
			}

			// The impression pixel uses the URL kept from the last response that supplied one; an
			// empty or null URL fires nothing.
			if (trackingURL != null && !trackingURL.isEmpty()) {
				fireTrackingUrl(trackingURL);
			}

		} else {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(logTag, "adRequestStatus",
						"Ad is displayed state, not delegating didDisplay callback");
			}

		}
	}

	/**
	 * This callback and the other full-screen, resize, dismiss and browser callbacks below are
	 * left empty by this manager.
	 */
	@Override
	public void OnMediatorResponseMessage(String responseStr) {
	}

	@Override
	public void OnMediatorDidResized(int landingPageWidth,
			int landingPageHeight) {
	}

	@Override
	public void OnMediatorWillDismissFullScreenAd(boolean resetExpandModeView) {
	}

	@Override
	public void OnMediatorDidDismissFullScreenAd(boolean resetExpandModeView) {
	}

	@Override
	public void OnMediatorWillDismissInterstitialAd() {
	}

	@Override
	public void OnMediatorDidDismissInterstitialAd() {
	}

	@Override
	public void OnMediatorResizedAdDismissed() {
	}

	@Override
	public void OnMediatorResizedAdFailed(String error) {
	}

	@Override
	public void OnMediatorWillPresentFullScreenAd(boolean isInterstitialAd) {
	}

	@Override
	public void OnMediatorDidPresentFullScreenAd(boolean isInterstitialAd) {
	}

	@Override
	public void activityAdPositionChanged(final Rect rect) {
		// Position changes pass straight to the current mediator; before any mediator exists they
		// are dropped.
		if (mediator != null) {
			mediator.activityAdPositionChanged(rect);
		}
	}

	@Override
	public void OnBrowserDismissed() {
	}

	@Override
	public void OnBrowserDisplay() {
	}

	@Override
	public void onAdTouched() {
		if (RFMLog.canLogVerbose()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "ad touched");
			RFMLog.formatLog(logTag, "userinteraction", map, 5);
		}
		if (adHandler != null) {
			// A touch marks a load as pending on the handler; nothing else about the ad changes
			// here.
			adHandler.setAdLoadPending(true);
		}
	}

	@Override
	public void onGestureDetected() {
		// Gestures send ad issue data only when reporting is enabled on the handler, which
		// applyForensics sets from each loaded response.
		if (adHandler.isAdIssueReportEnabled())
			reportAdIssue();
	}

	@Override
	public void onAutoRedirectBlocked(String message) {
		if (RFMLog.canLogInfo()) {
			Map<String, String> map = new WeakHashMap<String, String>();
			map.put("content", message);
			RFMLog.formatLog(logTag, "autoRedirectBlock", map, 3);
		}
		// The blocked redirect message is added as an auto-reported event, then sent, only when
		// that reporting switch is on.
		if (adHandler.isAdIssueAutoRedirectReportEnabled()) {
			adHandler.collectAdIssueDataOfType(AdIssueManager.REPORT_TYPE.AUTO_REPORTED_EVENT, message);
			reportAdIssue();

		}

	}

	@Override
	public void onVideoAdStarted() {
		// Video start is passed on only when an interstitial listener is set.
		if (interstitialListener != null) {
			interstitialListener.onVideoStarted(adHandler
					.getAdRequest().getRFMAppId());
		}

	}

	@Override
	public void onVideoAdComplete() {
		if (interstitialListener != null) {
			// The reward comes from the ad response currently held in adResponse.
			interstitialListener.onVideoCompleted(adHandler
					.getAdRequest().getRFMAppId(), adResponse.getReward());
		}
	}

	/**
	 * Both callers start this timer before tryNextAd picks an entry, so the delay comes from a
	 * previously handled response if one is still held, and otherwise it is 30000 ms.
	 */
	private void startResponseTimer() {

		// The no-argument Handler constructor binds to the calling thread's Looper, so the timeout
		// runs on the thread that started the load.
		responseTimeoutHandler = new Handler();
		responseTimeoutRunnable = new Runnable() {

			@Override
			public void run() {
				if (RFMLog.canLogDebug()) {
					Map map = new WeakHashMap();
					map.put("type", "timeout");
					map.put("desc", "Failed to load mediaton "
							+ mediationClassName
							+ " in 30000  milliseconds");
					RFMLog.formatLog(logTag, "adRequestStatus", map, 4);
				}
				// Expiry ends the whole attempt and resets the views, as a failure forced by the
				// app would.
				handleLoadTimeout(true);

			}
		};
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(logTag, "adRequestStatus",
					"Started Ad Response timer for all mediations at "
							+ new Date(System.currentTimeMillis()).toString());
		}
		if (adResponse != null) {
			responseTimeoutHandler.postDelayed(responseTimeoutRunnable,
					adResponse.getResponseTimeout());
		} else {
			responseTimeoutHandler.postDelayed(responseTimeoutRunnable,
					30000L);
		}

	}

	/**
	 * Called right after a mediator's init, so adResponse is the entry being loaded and its ad
	 * timeout applies; the 10000 ms fallback is used only when it is null.
	 */
	private void startAdTimer() {

		adTimeoutHandler = new Handler();
		adTimeoutRunnable = new Runnable() {

			@Override
			public void run() {
				if (RFMLog.canLogDebug()) {
					Map map = new WeakHashMap();
					map.put("type", "timeout");

					map.put("desc", "Ad timer, Failed to load ad from mediation  "
							+ mediationClassName
							+ " in 10000  milliseconds");
					RFMLog.formatLog(logTag, "adRequestStatus", map, 4);

				}
				// Hands off to onAdTimerExpired, which decides between the next entry and a final
				// timeout.
				onAdTimerExpired();

			}
		};
		if (RFMLog.canLogVerbose()) {
			RFMLog.v(logTag, "adRequestStatus", "Started Ad Mediation timer at "
					+ new Date(System.currentTimeMillis()).toString());
		}
		if (adResponse != null) {
			adTimeoutHandler.postDelayed(adTimeoutRunnable,
					adResponse.getAdTimeout());
		} else {
			adTimeoutHandler.postDelayed(adTimeoutRunnable, 10000L);
		}

	}

	/**
	 * Cancels the response timer and reports a timeout unless the ad has
	 * already loaded; optionally resets the ad views.
	 */
	private synchronized void handleLoadTimeout(boolean aggressive) {

		// The overall timer is stopped first, so a timeout reached by another path is not reported
		// a second time when it fires.
		cancelResponseTimer();
		if (loadState == LOAD_STATE_LOADED) {
			return;
		}

		// A cancelled load reports nothing; otherwise the listener held by the handler receives
		// the message "timeout".
		if (loadState != LOAD_STATE_CANCELLED && adListener != null) {
			((RFMNativeAd.RFMNativeAdListener) adHandler.getRFMAdListener())
					.onAdFailed(adHandler.getAdRequest().getRFMAppId(),"timeout");
		}
		// An aggressive timeout resets the views, which also sets CANCELLED and clears adListener,
		// so later failure paths stay silent.
		if (aggressive) {
			resetAdViews();
		}
	}

	private void cancelResponseTimer() {
		// Before the first startResponseTimer the handler is still null, and nothing is removed.
		if (responseTimeoutHandler != null) {
			responseTimeoutHandler.removeCallbacks(responseTimeoutRunnable);
		}
	}

	/**
	 * Per-entry expiry: unless the ad has loaded, the fail pixel fires and the next entry is
	 * tried; with three entries and adIndex at 1, the entry at index 1 comes next.
	 */
	private void onAdTimerExpired() {

		cancelAdTimer();
		if (loadState == LOAD_STATE_LOADED) {
			return;
		}

		fireFailTracking();
		if (hasMoreAds()) {
			tryNextAd();
		} else {
			handleLoadTimeout(true);
		}
	}

	private void cancelAdTimer() {
		if (adTimeoutHandler != null) {
			adTimeoutHandler.removeCallbacks(adTimeoutRunnable);
		}
	}

	/**
	 * Validates a single ad response and loads it with the matching mediator,
	 * or reports the failure to the listener.
	 **/
	private boolean handleAdResponse(AdResponse avdAdResponse) {

		// The field is set even for a null or invalid entry, because the timers and
		// onVideoAdComplete read adResponse.
		adResponse = avdAdResponse;
		// An entry that is null, or whose rspValid is "false", ends the whole load: the overall
		// timer stops, the state returns to INIT and the listener is told.
		if (adResponse == null || "false".equals(adResponse.getRspValid())) {
			if (RFMLog.canLogInfo()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("reason", "Invalid json response from server");
				map.put("desc", "No Ads available");
				map.put("type", "ad request error");
				RFMLog.formatLog(logTag, "error", map, 3);
			}
			cancelResponseTimer();
			adHandler.updateAdViewState(AdState.AdViewState.INIT, logTag);
			if (adListener != null) {
				adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(),
						"Invalid server response, no Ads available");

			}
			return true;
		}

		// Creative api "mp" goes to the custom mediator before the status and creative code are
		// checked.
		if ("mp".equalsIgnoreCase(adResponse.getCreativeApi())) {
			if (adResponse.getTrackingURL() != null)
				trackingURL = adResponse.getTrackingURL();

			if (adResponse.getFailTrackingURL() != null)
				failTrackingURL = adResponse.getFailTrackingURL();

			loadCustomMediator();

		} else if ("error".equals(adResponse.getStatus())
				|| adResponse.getCreativeCode() == null) {
			// An error status or a missing creative code ends the load the same way as an invalid
			// entry, and no later entry is tried.
			if (RFMLog.canLogInfo()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("reason", "Creative data missing from server response");
				map.put("desc", "No Ads available");
				map.put("type", "ad request error");
				RFMLog.formatLog(logTag, "error", map, 3);
			}
			cancelResponseTimer();
			adHandler.updateAdViewState(AdState.AdViewState.INIT, logTag);
			if (adListener != null) {
				adListener.onAdFailed(adHandler.getAdRequest().getRFMAppId(),
						"Creative data missing from RFM Server");

			}

		} else if ("ok".equals(adResponse.getStatus())
				&& adResponse.getCreativeApi() != null
				&& adResponse.getCreativeCode() != null) {

			// The request's ad size is cast to int and written into the response as text, so a
			// width of 320 becomes "320".
			adResponse.setAdWidth(Integer.toString((int) adHandler
					.getAdRequest().getRFMAdWidth()));
			adResponse.setAdHeight(Integer.toString((int) adHandler
					.getAdRequest().getRFMAdHeight()));
			if (adResponse.getTrackingURL() != null)
				trackingURL = adResponse.getTrackingURL();

			if (adResponse.getFailTrackingURL() != null)
				failTrackingURL = adResponse.getFailTrackingURL();

			// The creative api string selects the mediator in loadBaseMediator.
			final String type = adResponse.getCreativeApi();
			loadBaseMediator(type, adResponse);
		} else {
			if (RFMLog.canLogDebug()) {
				RFMLog.d(logTag, "adRequestStatus",
						"Unknown response format from server");
			}
			// Any other combination is an unknown format: the state returns to INIT, the listener
			// is told, and false is returned.
			adHandler.updateAdViewState(AdState.AdViewState.INIT,logTag);
			if (adListener != null) {
				adListener.onAdFailed(adHandler
						.getAdRequest().getRFMAppId(),
						"Unknown response format from server");
			}
			return false;
		}
		return true;
	}

	@Override
	public void processResponse(final String receivedString,
			List<AdResponse> responses) {
		// adIndex is not reset here, unlike in processAdResponse.
		adResponses = responses;
		cacheResponse(receivedString);
	}

	private void cacheResponse(String receivedString) {

		// For cacheable ads an empty list fails with "No Ads to cache" before anything is stored;
		// otherwise the raw text is cached under the app id and loading starts.
		if (adHandler.isCacheableAd()) {
			String appId = adHandler.getAdRequest().getRFMAppId();
			if (adResponses == null || adResponses.size() <= 0) {
				adHandler.updateAdViewState(AdState.AdViewState.INIT,
						logTag);
				if (adListener != null) {
					adListener.onAdFailed(adHandler.getAdRequest()
							.getRFMAppId(), "No Ads to cache");
				}
				return;
			}

			RFMCacheManager.instance(adHandler.getContext()).cacheString(appId,
					receivedString);
			startAdLoad();
			// The flag is set only after startAdLoad has begun the first entry.
			cached = true;
			
		} else {
			startAdLoad();
		}

	}

	private void startAdLoad() {
		// Each new load starts in INIT so that callbacks for its entries are processed.
		loadState = LOAD_STATE_INIT;
		if (adResponses != null && adResponses.size() > 0) {
			startResponseTimer();
			tryNextAd();
		} else {
			// With no entries, the load ends at once as an aggressive timeout.
			handleLoadTimeout(true);
		}
	}

	private void loadCustomMediator() {
		if (adResponse == null) {
			return;
		}
		// The previous mediator's view is reset before a new mediator replaces it.
		if (mediator != null) {
			mediator.resetMediatorAdView();
		}
		mediator = new RFMCustomMediator();
		if (RFMLog.canLogDebug()) {
			Map map = new WeakHashMap();
			map.put("desc", "Requesting Ad with Custom Mediator "
					+ mediator.getClass().getCanonicalName());
			map.put("type", "ad load");
			RFMLog.formatLog(logTag, "adRequestStatus", map, 5);
		}

		// When the partner info or its class name cannot be read, the adIndex, already one past
		// this entry, is used as the name in logs.
		try {
			mediationClassName = adResponse.getMediationPartnerInfo().getAdapterClassname();
		} catch (Exception e) {
			mediationClassName = Integer.toString(adIndex);
		}
		// The mediator is initialised before the ad timer starts, so the timer covers the
		// mediator's load.
		mediator.init(this, adHandler);
		startAdTimer();
	}

	private void loadBaseMediator(String creativeType,
			final AdResponse ndResponse) {

		if (ndResponse != null) {
			if (mediator != null) {
				mediator.resetMediatorAdView();
			}

			// The mediator is looked up by creative api; a null result skips to the next entry
			// without starting an ad timer.
			mediator = RFMBaseMediator.getMediator(creativeType);
			if (mediator != null) {
				if (RFMLog.canLogVerbose()) {
					Map map = new WeakHashMap();
					map.put("desc", "Loading Ad with Base Mediator class "
							+ mediator.getClass().getCanonicalName());
					map.put("type", "ad load");
					RFMLog.formatLog(logTag, "adRequestStatus", map, 5);
				}
				// The start time and ad issue data are recorded only when reporting is already
				// enabled on the handler.
				if (adHandler.isAdIssueReportEnabled()
						|| adHandler.isAdIssueAutoRedirectReportEnabled()) {
					requestStartTime = System.currentTimeMillis();
					adHandler.collectAdIssueData(adHandler.getAdRequest(), ndResponse);
					adHandler.collectAdIssueDataPair("native", ndResponse
							.getCreativeCode().toString());
				}
				// A fixed name is logged for this path, whatever mediator class was returned.
				mediationClassName = "com.syrodex.sdk.ui.mediator.NativeApiMediator";
				mediator.init(this, adHandler);
				startAdTimer();
				// The cache expiry from the response is set on the handler that the mediator holds
				// after init.
				mediator.getRfmAdHandler().setExpiry(ndResponse.getCacheExpiry());
				// Forensics switches from this response are applied after the check above, so they
				// govern the timing and data of later entries and later callbacks.
				applyForensics(ndResponse);

			} else {

				if (RFMLog.canLogDebug()) {
					Map map = new WeakHashMap();
					map.put("desc",
							"Failed to get mediation type to handle ad creative, type:"
									+ creativeType);
					map.put("type", "ad load");
					RFMLog.formatLog(logTag, "adRequestStatus", map, 4);
				}
				// tryNextAd re-enters under the same lock and takes the following entry.
				tryNextAd();
			}
		}

	}

	private void applyForensics(AdResponse adResponse) {
		// Copies the forensics server and both reporting switches from the response onto the
		// handler; later gesture and redirect callbacks read those switches.
		if (adHandler == null) {
			return;
		}
		if (adResponse != null) {
			adHandler.setForensicServer(adResponse.getForensicsServer());
			adHandler.enableAdIssueReport(adResponse.getForensics());
			adHandler.setAdIssueAutoRedirectReportEnabled(adResponse
					.getForensicsAutoRedirectBlocked());
		}
	}

	/**
	 * Starts loading the given ad responses, or reports a timeout when there
	 * are none.
	 */
	public void processAdResponse(List<AdResponse> adResponses) {
		// Resets the state and, unlike processResponse, starts again from the first entry and does
		// no caching.
		loadState = LOAD_STATE_INIT;
		if (adResponses != null && adResponses.size() > 0) {
			this.adResponses = adResponses;
			adIndex = 0;
			startResponseTimer();
			tryNextAd();
		} else {
			handleLoadTimeout(true);
		}
	}

	/** Returns true while there are ad responses left to try. */
	private synchronized boolean hasMoreAds() {
		// adIndex counts the entries already handed to handleAdResponse; with 2 entries and
		// adIndex 2, both have been tried and false is returned.
		if (adIndex < adResponses.size()) {
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Takes the entry at adIndex and advances the index before handling it, so a nested call from
	 * loadBaseMediator moves to the following entry.
	 */
	private synchronized void tryNextAd() {
		try {
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(logTag, "adRequestStatus", "Ads from server: "
						+ adResponses.size() + ", working on Ad at position "
						+ adIndex);
			}
			if (adIndex < adResponses.size()) {
				// Each entry starts in INIT, so that its mediator's callbacks are not dropped as
				// belonging to a finished load.
				setLoadState(LOAD_STATE_INIT);
				handleAdResponse(adResponses.get(adIndex++));
			} else {
				// Past the end of the list, the load ends as an aggressive timeout.
				handleLoadTimeout(true);
			}
		} catch (Exception e) {
			// An exception while handling an entry is swallowed, printed only at verbose level,
			// and no further entry is tried from here.
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
		}

	}

	/** Fire pixel for tracking data with adtype. */
	@SuppressLint("NewApi")
	private void fireTrackingUrl(String trackingUrl) {
		if (RFMLog.canLogDebug()) {
			RFMLog.d(logTag, "adTracking", "Fire tracking URL" + trackingUrl);
		}
		// The pixel request runs on the shared executor, and only the latest Future is kept, so
		// resetAdViews cancels only that one.
		FetchURLTask pixelTask = new FetchURLTask(
				trackingUrl, null, null);
		try {
			trackingFuture = RFMExecutorService.instance().getExecutorService()
					.submit(pixelTask);
		} catch (Exception e) {
			// A rejected submission is only logged, and trackingFuture keeps its earlier value.
			RFMLog.e(logTag, "adTracking", "Failed to firing tracking URLs"
					+ e.getMessage() + e.getCause());
		}
	}

	/*
	 * Cancel all the timers for the adHandle and the mediator instance.
	 */
	@Override
	public synchronized void resetAdViews() {
		// Both timers are cancelled first, so neither can fire into the torn-down state.
		cancelAdTimer();
		cancelResponseTimer();
		// CANCELLED makes late mediator callbacks return early and stops handleLoadTimeout from
		// reporting.
		loadState = LOAD_STATE_CANCELLED;
		if (mediator != null) {
			mediator.resetMediatorAdView();
		}
		if (trackingFuture != null) {
			trackingFuture.cancel(true);
		}
		// Dropping the current response makes the timers fall back to their default delays on the
		// next load.
		adResponse = null;
		adHandler.resetAdState(logTag);

		// For cacheable ads, cached data is cleared, which happens only when the current mediator
		// is a VASTApiMediator.
		if (adHandler.isCacheableAd()) {
			if (RFMLog.canLogDebug()) {
				Map<String, String> map = new WeakHashMap<String, String>();
				map.put("type", "close ad");
				map.put("desc", "Clear cached data closed");
				RFMLog.formatLog(logTag, "userinteraction", map, 4);
			}
			clearVastCache();
		}
		// With the listener cleared, the failure paths that check adListener report nothing after
		// a reset.
		adListener = null;
		// The visibility tracker is stopped and released so a later load can create a new one.
		if (visibilityTracker != null) {
			visibilityTracker.stop();
			visibilityTracker = null;
		}

	}

	@Override
	public boolean displayAd() {
		// This manager displays nothing itself and reports false.
		return false;
	}

	@Override
	public RFMAdHandler getAdHandler() {
		return adHandler;
	}

	private void reportAdIssue() {

		if (RFMLog.canLogVerbose())
			RFMLog.v(logTag, "adReporting", "Reporting AQIssues");
		// Sends whatever ad issue data the handler has collected so far.
		adHandler.sendAdIssueData();
	}

	private void fireFailTracking() {
		// Does nothing until some response has supplied a non-empty fail tracking URL.
		if (failTrackingURL != null && !failTrackingURL.isEmpty()) {
			fireTrackingUrl(failTrackingURL);
		}
	}

	private synchronized void setLoadState(int loadState) {
		// Synchronized like tryNextAd and handleLoadTimeout, so state changes made through here
		// take the same lock.
		this.loadState = loadState;
	}


	private boolean clearVastCache() {
		// Returns whether the second removal succeeded; a non-VAST mediator or an exception leaves
		// it false.
		boolean isCleared = false;
		try {
			if (mediator instanceof VASTApiMediator) {
				if (RFMLog.canLogDebug()) {
					RFMLog.d(logTag, "cache",
							"Attempt to clear video from cache ");
				}
				// The cached response string for the app id is removed first, then the entry
				// removed with the argument 1.
				RFMCacheManager.instance(this.adHandler.getContext()).removeString(
						this.adHandler.getAdRequest().getRFMAppId());
				isCleared = RFMCacheManager.instance(this.adHandler.getContext())
						.remove(this.adHandler.getAdRequest().getRFMAppId(),
								1);
			}

		} catch (Exception ex) {
			// An exception during removal is only logged at verbose level.
			if (RFMLog.canLogVerbose()) {
				RFMLog.v(logTag, "vast", "Clear Vast Video from Cache");
			}
		}
		return isCleared;

	}
	private void trackVisibility(final Object mediaView) {

		// Only an RFMNativeMediaView is tracked; any other object, or null, is ignored.
		if (mediaView != null && mediaView instanceof RFMNativeMediaView) {
			final RFMNativeMediaView videoView = (RFMNativeMediaView) mediaView;
			// The tracker is kept in the field so that resetAdViews can stop it.
			visibilityTracker = VisibilityTracker.create(videoView,
					50);
			visibilityTracker.track(videoView);
		}
	}
}
