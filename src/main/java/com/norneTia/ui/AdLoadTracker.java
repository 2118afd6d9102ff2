package com.norneTia.ui;

import analytics.SimpleEvent;
import tracking.EventSender;

/**
 * Reports that a screen's ads have started loading.
 */
final class AdLoadTracker {

    /**
     * Static use only.
     */
    private AdLoadTracker() {
    }

    static void onAdsLoaded() {
        // Each call sends one event.
        EventSender.send(new SimpleEvent("AdsLoaded"));
    }
}
