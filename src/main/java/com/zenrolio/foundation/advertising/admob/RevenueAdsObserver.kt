/*
 * Fans out ad revenue events to every listener in one process-wide list, calling them
 * synchronously in the order they were added.
 */
package com.zenrolio.foundation.advertising.admob

object RevenueAdsObserver {
    private val revenueEventListeners = mutableListOf<OnAdsRevenueEventListener>()

    fun addRevenueEventListener(statusUpdater: OnAdsRevenueEventListener) {
        // Duplicates are kept, so a listener added twice is called twice per event.
        revenueEventListeners.add(statusUpdater)
    }

    fun onRevenueEvent(revenueData: AdsRevenueData) {
        revenueEventListeners.forEach {
            it.onRevenueEvent(revenueData)
        }
    }

    fun removeRevenueEventListener(statusUpdater: OnAdsRevenueEventListener) {
        revenueEventListeners.remove(statusUpdater)
    }
}
