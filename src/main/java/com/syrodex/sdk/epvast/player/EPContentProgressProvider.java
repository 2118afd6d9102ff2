package com.syrodex.sdk.epvast.player;

/**
 * Provides interface to get the {@link EPVideoProgressUpdate} of the current video.
 */
public interface EPContentProgressProvider {

    /**
     * Returns the current playback position of the publisher's video player.
     */
    EPVideoProgressUpdate getPublisherContentProgress();

}
