/*
 * Hooks for in-house ads where only shouldShowAds must be implemented and the show and hide
 * callbacks default to doing nothing.
 */
package app.store

import android.app.Activity

internal interface InHouseConfiguration {

    fun onAdShown(activity: Activity, placement: String) {
        // No-op
    }

    fun onAdHidden(activity: Activity, placement: String) {
        // No-op
    }

    fun shouldShowAds(): Boolean
}
