// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

/**
 * The ad source of a loaded ad.
 */
public final class AdapterResponseInfo {

    /**
     * Fixed in this stub; the SDK names the source that actually served the ad.
     */
    public String getAdSourceName() {
        return "AdMob Network";
    }
}
