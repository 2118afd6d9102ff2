package com.syrodex.sdk.epvast.player;

/**
 * Playback control for a video ad. Progress comes from getAdProgress, inherited from
 * EPAdProgressProvider, and player events go to every callback registered with addCallback.
 */
public interface EPVideoAdPlayer extends EPAdProgressProvider {
    /**
     * Callbacks to deliver video player events.
     */
    public interface VideoAdPlayerCallback {

        void onPlay();

        void onVolumeChanged(int percentage);

        void onPause();

        void onResume();

        void onEnded();

        void onError();

        void onPrepared();
    }

    /**
     * Plays ad.
     */
    public void playAd();

    /**
     * Pauses ad.
     */
    public void pauseAd();

    /**
     * Stops the ad.
     */
    public void stopAd();

    /**
     * Resumes the ad.
     */
    public void resumeAd();

    /**
     * Adds a callback for player events.
     * @param callback
     */
    public void addCallback(VideoAdPlayerCallback callback);

    /**
     * Loads video from the URL.
     * @param url
     */
    public void loadAd(String url);

    /**
     * Removes the given callback.
     * @param callback
     */
    public void removeCallback(VideoAdPlayerCallback callback);
}
