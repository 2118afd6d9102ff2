package com.syrodex.sdk;

import android.content.Context;

import com.syrodex.util.RFMLog;

/**
 * Wraps one RFMAdHandler set up for full-screen display. Handler callbacks go through
 * internalListener, which forwards them to adListener, so the app's listener can be replaced or
 * cleared without touching the handler.
 */
public class RFMInterstitialAd {

	private RFMAdHandler adHandler;

	interface RFMInterstitialAdOnCompleteListener {
		void onSuccess(String message);

		void onSuccessWithMessage(String message, String messageType);

		void onFailure(String message);

		void onFailureWithMessage(String message, String messageType);
	}

	private RFMInterstitialAdViewListener adListener;
	private RFMInterstitialAdViewListener internalListener;
	private final String tag = "RFMInterstitialAd";

	/**
	 * Order matters: initInternalListener calls adHandler.setRFMAdViewListener, so the handler
	 * must exist first.
	 */
	public RFMInterstitialAd(Context context) {
		initHandler(context, null);
		initInternalListener();
	}

	/**
	 * The handler is built with a null listener because the internal listener is attached to it
	 * right after construction.
	 */
	private void initHandler(Context context, RFMAdViewListener listener) {
		if (adHandler == null) {
			adHandler = new RFMAdHandler(context, listener, null);
			adHandler.enableHWAcceleration(true);
			/**
			 * Setting the flag to indicate that we want to display this ad
			 * as a full-screen interstitial ad
			 */
			adHandler.setFullScreenForInterstitial(true);
		}
	}

	/**
	 * This call would issue requests to the Ad server.
	 * 
	 * @param requestData
	 *            RFMAdRequest instance, using tag set by
	 *            {@link RFMAdRequest#setRFMAdMode} will help differentiating
	 *            the Server's responses.
	 * @return
	 *         <ul>
	 *         <li>true: if the request was successfully placed.</li>
	 *         <li>false: otherwise.</li>
	 *         </ul>
	 */
	public boolean requestRFMAd(RFMAdRequest requestData) {
		// adHandler is assigned in the constructor and never cleared, so this returns false only
		// if handler construction failed to assign it.
		if (adHandler == null) {
			return false;
		}
		if (requestData != null) {
			// The ad type is forced to "2" on every request, replacing any type the caller set. A
			// null request is passed to the handler unchanged.
			requestData.setAdType("2");
		}
		return adHandler.requestRFMAd(requestData);
	}

	/**
	 * This call would pre-fetch ads from ad server and store these pre-fetched
	 * ad responses in an internal list.
	 * 
	 * @param requestData
	 *            RFMAdRequest instance, using tag set by
	 *            {@link RFMAdRequest#setRFMAdMode} will help differentiating
	 *            the Server's responses.
	 * @return
	 *         <ul>
	 *         <li>true: if the request was successfully placed.</li>
	 *         <li>false: otherwise.</li>
	 *         </ul>
	 */

	public boolean requestCachedRFMAd(RFMAdRequest requestData) {
		if (adHandler == null) {
			return false;
		}
		if (requestData != null) {
			requestData.setAdType("2");
		}
		return adHandler.requestCachedRFMAd(requestData);
	}
	
	/**
	 * Displays the full screen interstitial ad, that was previously requested
	 * and received
	 * 
	 * @return true if the object handles the Ad display
	 */
	public boolean show() {
		if (adHandler == null) {
			return false;
		}
		// Any exception while showing is swallowed, logged only at debug level, and reported as
		// false.
		try {
			return adHandler.showCachedAd();
		} catch (Exception e) {
			if(RFMLog.canLogDebug()) {
				RFMLog.d(tag, "adRequestStatus", "Failed to display Interstitial Ad");
			}
		}
		return false;
	}

	/**
	 * Callers should set the listener to know the ad request result (Fail or
	 * Success)
	 * 
	 * @param listener
	 */
	public void setRFMInterstitialAdListener(RFMInterstitialAdViewListener listener) {
		adListener = listener;
	}

	void setCompleteListener(RFMInterstitialAdOnCompleteListener listener) {
		adHandler.setRFMInterstitialAdOnCompleteListener(listener);
	}

	private void initInternalListener() {
		// Each callback reads adListener when it fires, so a listener set after the request was
		// placed still receives the result. With no app listener the callbacks only log.
		internalListener = new RFMInterstitialAdViewListener() {

			@Override
			public void onAdRequested(String requestURL, boolean success) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Requesting Url:" + requestURL);
				}
				if (adListener != null) {
					adListener.onAdRequested(requestURL, success);
				}
			}

			@Override
			public void onAdReceived(RFMAdView ad) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Received");
				}
				if (adListener != null) {
					adListener.onAdReceived(ad);
				}
			}

			@Override
			public void onAdFailed(RFMAdView ad) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Failed");
				}
				if (adListener != null) {
					adListener.onAdFailed(ad);
				}
			}

			@Override
			public void onInterstitialAdWillDismiss(RFMAdView ad) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Interstitial will dismiss");
				}
				if (adListener != null) {
					adListener.onInterstitialAdWillDismiss(ad);
				}

			}

			@Override
			public void onInterstitialAdDismissed(RFMAdView ad) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Interstitial ad dismissed");
				}
				if (adListener != null) {
					adListener.onInterstitialAdDismissed(ad);
				}

			}

			@Override
			public void onAdStateChangeEvent(RFMAdView ad, RFMAdViewListener.RFMAdViewEvent adViewEvent) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Ad state changed");
				}
				if (adListener != null) {
					adListener.onAdStateChangeEvent(ad, adViewEvent);
				}

			}

			@Override
			public void onAdResized(RFMAdView ad, int width, int height) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Resized");
				}
				if (adListener != null) {
					adListener.onAdResized(ad, width, height);
				}

			}

			@Override
			public void didDisplayAd(RFMAdView ad) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Into didDisplayAd");
				}
				if (adListener != null) {
					adListener.didDisplayAd(ad);
				}
			
			}

			@Override
			public void didFailedToDisplayAd(RFMAdView ad, String failReason) {
				if (RFMLog.canLogVerbose()) {
					RFMLog.v(tag, "FullScreen Interstitial", "RFM Ad: Failed to display Ad");
				}
				if (adListener != null) {
					adListener.didFailedToDisplayAd(ad, failReason);
				}
				
			}
		};
		adHandler.setRFMAdViewListener(internalListener);
	}

	/**
	 * This destroys the handler's view but keeps the handler reference. internalListener stays
	 * registered on the handler, but with adListener null nothing more reaches the app.
	 */
	public void reset() {
		if (adHandler != null) {
			adHandler.rfmAdViewDestroy();
		}
		adListener = null;
		internalListener = null;
	}
}
