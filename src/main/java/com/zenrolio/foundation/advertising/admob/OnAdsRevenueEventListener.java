package com.zenrolio.foundation.advertising.admob;

/**
 * Listener interface to provide AdsRevenueData points.
 */
public interface OnAdsRevenueEventListener {
    /**
     * Receives one AdsRevenueData point per call.
     */
    void onRevenueEvent(AdsRevenueData data);
}
