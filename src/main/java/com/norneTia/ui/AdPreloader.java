package com.norneTia.ui;

import android.app.Activity;

import app.calculator.CalculatorInterstitialAds;

/**
 * Starts, once a screen's banner loads, the loading of the full-screen ads that the app shows
 * later.
 */
final class AdPreloader {

    /**
     * One preload step, run with the screen's activity.
     */
    interface Preload {
        void start(Activity activity);
    }

    /**
     * What every ads screen preloads: the exit interstitial that back on the home screen shows.
     */
    static final Preload DEFAULT = activity -> CalculatorInterstitialAds.getInstance().start(activity, CalculatorInterstitialAds.interstitialConfiguration);

    /**
     * The single shared instance.
     */
    private static final AdPreloader instance = new AdPreloader();

    private AdPreloader() {
    }

    static AdPreloader getInstance() {
        return instance;
    }

    /**
     * The step runs at once, on the caller's thread.
     */
    void preload(Activity activity, Preload preload) {
        preload.start(activity);
    }
}
