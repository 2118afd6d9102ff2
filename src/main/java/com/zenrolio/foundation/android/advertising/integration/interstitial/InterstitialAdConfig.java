/*
 * Immutable settings for one interstitial ad unit, built on AdUnitSpec with the ad unit id.
 * Subclasses supply the factory that creates the InterstitialAdUnit for an activity and execution
 * context.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit;

import ads.AdUnitSpec;

public abstract class InterstitialAdConfig extends AdUnitSpec<InterstitialAdUnit> {
    /**
     * Suggested values for callers; the constructor takes explicit values and applies no defaults.
     */
    public static final int DEFAULT_EXPIRE_SECONDS = 3000;
    public static final int DEFAULT_FREQ_CAP_SECONDS = 60;
    private final int expireSeconds;
    /**
     * Minimum seconds between shows of the same ad unit id, enforced by BaseInterstitialAds.
     */
    private final int frequencyCapSeconds;
    /**
     * Poststitial configs never trigger a reload or a chained show after display.
     */
    private final boolean isPoststitial;

    public int getExpireSeconds() {
        return this.expireSeconds;
    }

    public int getFrequencyCapSeconds() {
        return this.frequencyCapSeconds;
    }

    public boolean isPoststitial() {
        return this.isPoststitial;
    }

    public abstract InterstitialAdUnit createAdUnit(
            Activity activity,
            IAdExecutionContext iAdExecutionContext
    );

    public InterstitialAdConfig(
            String adUnitId,
            boolean isPoststitial,
            int frequencyCapSeconds,
            int expireSeconds
    ) {
        super(adUnitId);
        this.isPoststitial = isPoststitial;
        this.frequencyCapSeconds = frequencyCapSeconds;
        this.expireSeconds = expireSeconds;
    }

}
