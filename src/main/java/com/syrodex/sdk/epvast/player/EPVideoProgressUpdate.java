/*
 * Immutable snapshot of a playback position: the constructor takes millisecond counts and stores
 * them as float seconds, and equals compares both values bit for bit.
 */
package com.syrodex.sdk.epvast.player;

/**
 * Representation of the current playback position of the video.
 */
public final class EPVideoProgressUpdate {

    /**
     * Current time in seconds.
     */
    private float currentTime;

    /**
     * Content duration in seconds.
     */
    private float duration;

    /**
     * Placeholder used while the video time is not yet available.
     */

    public static final EPVideoProgressUpdate VIDEO_TIME_NOT_READY = new EPVideoProgressUpdate(-1, -1);

    /**
     * Dividing by 1000.f turns 2500 ms into 2.5 seconds, so the not-ready constant's -1 inputs
     * read back as -0.001 seconds, not -1.
     */
    public EPVideoProgressUpdate(long currentTime, long duration) {
        this.currentTime = currentTime / 1000.f;
        this.duration = duration / 1000.f;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        EPVideoProgressUpdate other = (EPVideoProgressUpdate) obj;
        // floatToIntBits compares exact bit patterns, so NaN equals NaN while 0.0f and -0.0f
        // differ, unlike a plain == comparison.
        if (Float.floatToIntBits(currentTime) != Float.floatToIntBits(other.currentTime)) {
            return false;
        }
        if (Float.floatToIntBits(duration) != Float.floatToIntBits(other.duration)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "VideoProgressUpdate [mCurrentTime=" + currentTime + ", mDuration=" + duration + "]";
    }
}
