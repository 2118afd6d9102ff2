package com.syrodex.sdk.epvast;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMError;

import java.util.ArrayList;

/**
 * Loads VAST ads for an external video player and reports ad events to registered listeners.
 */
public interface EPAdsLoader {

	/**
	 * Interface used for VAST ads player events.
	 */
	public interface AdManagerEventListener {
		/** Ad error event */
		void onAdError(RFMError adErrorEvent);

		/** Ad loaded event */
		void onAdLoaded();

		/** Ad request pause content event */
		void onPauseContent();

		/** Ad request resume content event */
		void onResumeContent();

		/** Ad paused event. */
		void onAdPaused();

		/** Ad resumed event. */
		void onAdResumed();
	}

	/**
	 * cuePoints lists the positions at which ads are played for this request.
	 */
	void requestAdForExternalPlayer(final EPRFMAd adsRequest,
			ArrayList<CuePoint> cuePoints);

	void addAdManagerEventListener(AdManagerEventListener adManagerDownloadListener);

	void removeAdManagerEventListener(AdManagerEventListener adManagerDownloadListener);

	/**
	 * This method should be invoked when external player completed its content
	 * play.
	 * <p>
	 * By calling this method, the external player should be marked as
	 * completed it's video.
	 */
	void contentComplete();

	/**
	 * Stops ad handling for this loader.
	 */
	void destroy();
}
