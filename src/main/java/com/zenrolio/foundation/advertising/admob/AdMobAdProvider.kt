/*
 * Stores app-wide mute and volume settings for ads and forwards each change to MobileAds only when
 * adMobInitialized is true; otherwise the value is only stored. It also provides fixed test ad
 * unit IDs and a helper that names the mediation adapter behind a load response.
 */
package com.zenrolio.foundation.advertising.admob

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo

object AdMobAdProvider {
    internal var appMuted = true
    internal var appVolume = 1F
    /**
     * Every forwarding call checks this flag, but nothing in this object sets it to true.
     */
    internal var adMobInitialized = false

    const val TEST_BANNER_ID = "ca-app-pub-3940256099942544/9214589741"
    const val TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712"
    const val TEST_REWARDED_ID = "ca-app-pub-3940256099942544/5224354917"
    const val TEST_NATIVE_ID = "ca-app-pub-3940256099942544/2247696110"
    const val TEST_NATIVE_VIDEO_ID = "ca-app-pub-3940256099942544/1044960115"
    const val TEST_APP_OPEN_ID = "ca-app-pub-3940256099942544/9257395921"

    fun setAppMuted(appMuted: Boolean) {
        this.appMuted = appMuted

        if (adMobInitialized) {
            // runCatching swallows any exception from the SDK call, so the stored value is kept
            // even if forwarding fails.
            runCatching {
                MobileAds.setAppMuted(appMuted)
            }
        }
    }

    fun setAppVolume(appVolume: Float) {
        this.appVolume = appVolume

        if (adMobInitialized) {
            runCatching {
                MobileAds.setAppVolume(appVolume)
            }
        }
    }

    @JvmStatic
    fun getAdapterName(info: ResponseInfo): String {
        // For example, a class name "a.b.FooAdapter" gives "FooAdapter", and a null class name
        // gives "AdMobAdapter".
        return info.mediationAdapterClassName?.substringAfterLast('.') ?: "AdMobAdapter"
    }
}
