package com.syrodex.sdk;

import android.content.Context;

import com.syrodex.util.RFMLog;

import java.util.HashMap;

/**
 * The <code>RFMRewardedVideo</code> class can be used to request and display
 * cached ad for rewarded video ad type.
 * <p>
 * </p>
 * It is recommended to request the ads by using
 * {@link #requestAd(Context, RFMAdRequest, LoadRewardedVideoListener)} method
 * and assigned the {@link LoadRewardedVideoListener}. You can assign
 * <code>LoadRewardedVideoListener</code> using
 * {@link #requestAd(Context, RFMAdRequest, LoadRewardedVideoListener)}. Once
 * the ad loaded, <code>onRewardedVideoAdLoadSuccess(String)</code> method of
 * <code>LoadRewardedVideoListener</code> will get called, At this point, one
 * can check whether the ads is available to be displayed or not by using
 * {@link #show(String, ShowRewardedVideoListener) show} method. 
 */

public class RFMRewardedVideo {

	/**
	 * 
	 * Map object of assigned ad to this rewarded video instance. The key is the
	 * RFM app id, and value is the <code>RFMInterstitialAd</code> created for
	 * that request.
	 * 
	 */
	private static HashMap<String, RFMInterstitialAd> ads = new HashMap<String, RFMInterstitialAd>();

	/**
	 * A listener to get callback for RFM Interstitial rewarded video ads
	 */
	private static ShowRewardedVideoListener showListener;

	/**
	 * 
	 * This interface defines callbacks from an <code>RFMRewardedVideo</code>
	 * regarding successfully cached or failed to loaded the ad.
	 * 
	 */
	public interface LoadRewardedVideoListener {
		void onRewardedVideoAdLoadSuccess(String adId);

		void onRewardedVideoAdLoadFailure(String adId, String errorMsg);
	}

	/**
	 * 
	 * This interface defines callbacks from an <code>RFMRewardedVideo</code>
	 * when the ad is about to play, has played successfully, ad failed to play
	 * and reward for the successfully played the ad.
	 * 
	 */
	public interface ShowRewardedVideoListener {
		void onRewardedVideoAdStarted(String adId);

		void onRewardedVideoAdClosed(String adId);

		void onRewardedVideoAdCompleted(String adId, String rewardName);

		void onRewardedVideoAdPlaybackError(String adId, String errorMsg);
	}

	/**
	 * This method will create the RFMInterstitial rewarded video ad using
	 * <code>RFMAdRequest</code> and <code>Context</code> of current activity
	 * and requests the RFMInterstitial rewarded video ad. Once the ad loaded it
	 * will call the <code>onRewardedVideoAdLoadSuccess</code> callback method.
	 * 
	 * @param context
	 *            Reference to application or Current activity context
	 * @param adRequest
	 *            A simple object to gather different parameters for ad request
	 * @param loadListener
	 *            A listener to get callback for RFM Interstitial rewarded video
	 *            ads
	 * 
	 * @return always true
	 */
	public static boolean requestAd(Context context, RFMAdRequest adRequest,
			LoadRewardedVideoListener loadListener) {

		// Create the ad map again if it was destroyed
		if (ads == null) {
			// Recreated here because destroyAll() sets the map to null; without this the lookup
			// below would throw after a destroyAll().
			ads = new HashMap<String, RFMInterstitialAd>();
		}

		// One ad is kept per RFM app id. A repeat request for the same id resets and reuses that
		// ad, so the earlier load for the id is abandoned.
		RFMInterstitialAd ad = ads.get(adRequest.getRFMAppId());
		if (ad != null) {
			// Terminate current request in order to create new request and
			// showing results
			// based on new ad request.
			ad.reset();
		} else {
			ad = new RFMInterstitialAd(context);
		}

		// For a reused ad this rewrites the same entry. For a new ad it registers it so
		// show(appId) can find it.
		ads.put(adRequest.getRFMAppId(), ad);

		// The listener is replaced on every request, so only the latest loadListener for this app
		// id receives load results.
		ad.setRFMInterstitialAdListener(new RFMInterstitialAdViewListener() {

			@Override
			public void onInterstitialAdWillDismiss(RFMAdView adView) {
			}

			@Override
			public void onInterstitialAdDismissed(RFMAdView adView) {
			}

			@Override
			public void didFailedToDisplayAd(RFMAdView adView, String message) {
			}

			@Override
			public void didDisplayAd(RFMAdView adView) {
				if (RFMLog.canLogVerbose())
					RFMLog.v("RFMRewardedVideo", "RFMRewardedVideo", "RFM Ad: Into "
							+ "didDisplayAd");
			}

			@Override
			public void onAdStateChangeEvent(RFMAdView adView,
					RFMAdViewListener.RFMAdViewEvent event) {
			}

			@Override
			public void onAdResized(RFMAdView adView, int width, int height) {
			}

			@Override
			public void onAdRequested(String adSpaceId, boolean success) {
			}

			@Override
			public void onAdReceived(RFMAdView adView) {

				// The app id is reported as the ad id. When no view is passed, the id comes from
				// this request. The failure message below is always empty.
				if (loadListener != null) {
					if (adView == null) {
						loadListener
								.onRewardedVideoAdLoadSuccess(adRequest
										.getRFMAppId());
					} else {
						loadListener.onRewardedVideoAdLoadSuccess(adView
								.getAdRequest().getRFMAppId());
					}
				}
			}

			@Override
			public void onAdFailed(RFMAdView adView) {
				if (loadListener != null) {
					if (adView == null) {
						loadListener.onRewardedVideoAdLoadFailure(
								adRequest.getRFMAppId(), "");
					} else {
						loadListener.onRewardedVideoAdLoadFailure(adView
								.getAdRequest().getRFMAppId(), "");
					}
				}
			}
		});

		// These callbacks read the static showListener when they fire. They go to the listener
		// from the latest show() call for any app id, or nowhere after destroyAll().
		ad.setCompleteListener(new RFMInterstitialAd.OnCompleteListener() {

			@Override
			public void onSuccess(String adId) {
				if (showListener != null) {
					showListener.onRewardedVideoAdStarted(adId);
				}
			}

			@Override
			public void onSuccessWithMessage(String adId, String message) {
				if (showListener != null) {
					showListener.onRewardedVideoAdPlaybackError(adId, message);
				}
			}

			@Override
			public void onFailureWithMessage(String adId, String message) {
				if (showListener != null) {
					showListener.onRewardedVideoAdCompleted(adId, message);
				}
			}

			@Override
			public void onFailure(String adId) {
				if (showListener != null) {
					showListener.onRewardedVideoAdClosed(adId);
				}

			}

		});

		// Loading completes asynchronously through the listeners set above, so the true returned
		// below says nothing about whether the ad loaded.
		ad.requestCachedRFMAd(adRequest);

		return true;
	}

	/**
	 * 
	 * This method shows the RFMInterstitial rewarded video ad
	 * 
	 * @param appId
	 *            RFM application identifier used for the ad request.
	 * @param showListener
	 *            A listener to get callback for RFM Interstitial rewarded video
	 *            ads
	 */
	public static boolean show(String appId,
			ShowRewardedVideoListener showListener) {
		// Stored before any check so the error callbacks below reach this listener. This one
		// listener is shared by all app ids.
		RFMRewardedVideo.showListener = showListener;

		boolean success = false;

		// The map is null only after destroyAll(). In that case this returns false and no callback
		// is made.
		if (ads == null) {
			return success;
		}

		RFMInterstitialAd ad = ads.get(appId);
		if (ad != null) {
			success = ad.show();
		} else {
			RFMRewardedVideo.showListener
					.onRewardedVideoAdPlaybackError(appId,
							"RFM Ad request missing");
		}

		if (!success) {
			// Send back result here
			RFMRewardedVideo.showListener.onRewardedVideoAdPlaybackError(appId,
					"RFM Ad has invalid state");
		}

		return success;
	}

	/**
	 * 
	 * Destroy the ad for the given application id
	 * 
	 */
	public static void destroy(String appId) {
		// Resets the ad but keeps its map entry, so a later requestAd with the same app id reuses
		// it.
		if (ads != null && !ads.isEmpty()) {
			RFMInterstitialAd ad = ads.get(appId);

			if (ad != null) {
				ad.reset();
			}
		}
	}

	/**
	 * 
	 * Destroy the all ads
	 * 
	 */
	public static void destroyAll() {
		// Clearing this stops playback callbacks from every ad. The map is recreated on the next
		// requestAd.
		showListener = null;

		if (ads != null) {
			ads.clear();
			ads = null;
		}
	}

}
