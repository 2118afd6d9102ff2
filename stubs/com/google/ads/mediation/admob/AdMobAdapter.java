// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served on Maven Central): loads complete from the request with no network.
package com.google.ads.mediation.admob;

/**
 * Names the AdMob network when extras are added to a request.
 */
public final class AdMobAdapter {
}
