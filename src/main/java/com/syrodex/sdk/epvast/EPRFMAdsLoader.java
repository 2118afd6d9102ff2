/*
 * Drives VAST ad requests for an external video player. Cue points go into a time-ordered map,
 * which is handed to AdManager together with the request's display container and progress
 * provider. A pre-roll ad is then requested if one is registered, otherwise a mid-roll. AdManager
 * reports load results through a weakly referenced callback, and the notify methods pass those
 * results and playback events on to the registered listeners. requestAdForExternalPlayer must run
 * before requestAdAt, since it sets the ad and callback reference that requestAdAt uses.
 */
package com.syrodex.sdk.epvast;

import android.content.Context;
import android.util.Log;

import com.syrodex.sdk.EPRFMAd;
import com.syrodex.sdk.RFMAdRequest;
import com.syrodex.sdk.RFMError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class EPRFMAdsLoader implements EPAdsLoader {

	private final String tag = "EPRFMAdsLoader";
	private AdManager adManager;
	private final List<AdManagerEventListener> listeners = new ArrayList<EPAdsLoader.AdManagerEventListener>(1);

	/**
	 * Strong reference that keeps the callback alive, because AdManager only receives a
	 * WeakReference to it.
	 */
	private AdsLoaderCallback callback;
	private WeakReference<AdsLoaderCallback> callbackRefe;

	private EPRFMAd ad;

	/**
	 * Maps cue times in seconds to whether that point has been taken, with pre-roll at 0. For
	 * example, cue points 0 and 30 give {0=false, 30=false}. Equal times collapse into one entry,
	 * and the map is never cleared between requests.
	 */
	private TreeMap<Integer, Boolean> cuePointStates = new TreeMap<Integer, Boolean>();

	public EPRFMAdsLoader(Context context) {
		callback = new AdsLoaderCallback() {

			@Override
			public void onAdLoaded() {
				notifyAdLoaded();
			}

			@Override
			public void onAdError(RFMError error) {
				notifyAdError(error);
			}
		};
		adManager = new AdManager(context);
	}

	private void setupAd(EPRFMAd ad) {
		try {

			// Exceptions from init are printed and swallowed, so the ad request still goes ahead.
			adManager.init(ad.getAdDisplayContainer(), ad.getContentProgressProvider(), this, cuePointStates);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addAdManagerEventListener(AdManagerEventListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice.
		this.listeners.add(listener);
	}

	@Override
	public void removeAdManagerEventListener(AdManagerEventListener listener) {
		this.listeners.remove(listener);

	}

	public void start() {

		adManager.start();
	}

	private void addCuePoints(ArrayList<CuePoint> cuePoints) {
		for (int i = 0; i < cuePoints.size(); i++) {
			CuePoint cuePoint = cuePoints.get(i);
			if (cuePoint.getPosition() == CuePoint.Position.PRE_ROLL) {
				cuePointStates.put(0, false);
			} else if (cuePoint.getPosition() == CuePoint.Position.MID_ROLL) {
				cuePointStates.put(cuePoint.getCuePointTime(), false);
			} else {
				// Post roll cue point is added to the map as well
				cuePointStates.put(cuePoint.getCuePointTime(), false);
			}
		}
	}

	/**
	 * Returns whether a pre-roll cue point (time 0) has been registered.
	 */
	private boolean hasPreRoll() {
		return cuePointStates.containsKey(0);
	}

	@Override
	public void requestAdForExternalPlayer(EPRFMAd eprfmad, ArrayList<CuePoint> cuePoints) {
		if (eprfmad == null) {

			Log.e(tag, "EPRFMAd object is null!!!");
			return;
		}
		this.ad = eprfmad;
		if (cuePoints != null && cuePoints.size() > 0) {
			// Add cue point time and other infos
			addCuePoints(cuePoints);
		} else {

			// Lets add default preroll for this.
			CuePoint defaultPreRoll = new CuePoint(CuePoint.Position.PRE_ROLL);
			cuePoints = new ArrayList<CuePoint>();
			cuePoints.add(defaultPreRoll);
			addCuePoints(cuePoints);

		}

		setupAd(eprfmad);
		callbackRefe = new WeakReference<EPRFMAdsLoader.AdsLoaderCallback>(callback);
		// The pre-roll entry is set to true before its request. Without a pre-roll, listeners get
		// onAdLoaded at once, before any ad has arrived, and then a mid-roll is requested.
		if (hasPreRoll()) {
			
			cuePointStates.put(0, true);
			adManager.requestAd(RFMAdRequest.VastAdPosition.PRE, callbackRefe, eprfmad);
		} else {
			notifyAdLoaded();
			adManager.requestAd(RFMAdRequest.VastAdPosition.MID, callbackRefe, eprfmad);
		}

	}

	/**
	 * Uses the ad and callback reference stored by requestAdForExternalPlayer; both are null
	 * before that call.
	 */
	void requestAdAt(RFMAdRequest.VastAdPosition vastAdPromise) {

		adManager.requestAd(vastAdPromise, callbackRefe, ad);
	}

	private void notifyAdLoaded() {
		for (AdManagerEventListener l : listeners) {

			l.onAdLoaded();
		}
	}

	void notifyAdError(RFMError error) {
		for (AdManagerEventListener l : listeners) {

			l.onAdError(error);
		}
	}

	void notifyPauseContent() {
		for (AdManagerEventListener l : listeners) {

			l.onPauseContent();
		}
	}

	void notifyResumeContent() {
		for (AdManagerEventListener l : listeners) {

			l.onResumeContent();
		}
	}

	void notifyAdPaused() {
		for (AdManagerEventListener l : listeners) {

			l.onAdPaused();
		}
	}

	void notifyAdResumed() {
		for (AdManagerEventListener l : listeners) {

			l.onAdResumed();
		}
	}

	
	public void pause() {
		adManager.pause();
	}

	public void resume() {
		adManager.resume();
	}

	interface AdsLoaderCallback {
		void onAdLoaded();

		void onAdError(RFMError error);
	}

	@Override
	public void contentComplete() {

		adManager.stop();
	}

	/**
	 * Like contentComplete, this only stops AdManager, and the listeners and cue points remain.
	 */
	@Override
	public void destroy() {
		adManager.stop();

	}

}
