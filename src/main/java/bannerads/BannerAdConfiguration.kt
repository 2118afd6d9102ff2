package bannerads

import android.app.Activity
import android.content.Context
import kotlin.time.Duration

/**
 * One network's banner unit: its id, how often it refreshes, its view and its height for a width
 * in pixels.
 */
interface BannerAdConfiguration {
    val id: String
    val adRefreshInterval: Duration

    fun createBannerAdView(activity: Activity, context: Context, width: Int): BannerAdView

    /**
     * Both the width and the result are in pixels, as in createBannerAdView.
     */
    fun getAdHeight(context: Context, width: Int): Int
}
