// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

/**
 * SDK-wide settings for video ads; the stand-in's ads have no sound.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
