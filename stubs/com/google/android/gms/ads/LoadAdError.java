// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.android.gms.ads;

/**
 * Why an ad did not load.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
