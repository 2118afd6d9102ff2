/*
 * Interstitial contract: start prepares the given ad units for an activity, and show2 displays one
 * for a placement and reports through its listener.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;

public interface InterstitialAds {
    void start(Activity activity, InterstitialAdConfig... configs);

    void show2(
            InterstitialAdConfig displayedConfig,
            String placement,
            OnAdShowListener onAdShowListener
    );
}
