package com.syrodex.sdk.epvast.player;

/**
 * Provides interface to get the progress of the ad.
 */
public interface EPAdProgressProvider {

    /**
     * Returns the current playback position of the {@link EPVideoAdPlayer}.
     */
    EPVideoProgressUpdate getAdProgress();
}
