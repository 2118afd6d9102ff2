package com.norneTia.ui;

import android.app.Activity;

/**
 * Starts, once a screen's banner loads, the loading of the full-screen ads that the app shows
 * later.
 */
final class AdPreloader {

    interface Preload {
        void start(Activity activity);
    }

    /**
     * What every ads screen preloads: no full-screen ad is in the build yet (the exit interstitial
     * and the app-open ad come with the home screen's ads).
     */
    static final Preload DEFAULT = activity -> {
    };

    private static final AdPreloader instance = new AdPreloader();

    private AdPreloader() {
    }

    static AdPreloader getInstance() {
        return instance;
    }

    void preload(Activity activity, Preload preload) {
        preload.start(activity);
    }
}
