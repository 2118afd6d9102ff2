/*
 * Describes an AdMob banner placement to the generic banner layer. It exposes the ad unit as the
 * id, builds AdMobBannerAdView instances that carry its settings, and predicts the banner height
 * in pixels. By default auto refresh is on, the interval is 30 seconds and there is no collapsible
 * placement.
 */
package com.zenrolio.foundation.advertising.admob.banner

import android.app.Activity
import android.content.Context
import android.content.res.Resources

import androidx.core.util.TypedValueCompat

import com.google.android.gms.ads.AdSize

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import bannerads.BannerAdConfiguration
import bannerads.BannerAdView

public class AdMobBannerAdConfiguration(
    private val adUnitId: String,
    private val autoRefresh: Boolean = true,
    private val collapsiblePlacement: CollapsiblePlacement = CollapsiblePlacement.NONE,
    private val refreshInterval: Duration = 30.toDuration(DurationUnit.SECONDS)
) : BannerAdConfiguration {

    override val id: String
        get() = adUnitId
    override val adRefreshInterval: Duration
        get() = refreshInterval

    override fun createBannerAdView(
        activity: Activity,
        context: Context,
        width: Int
    ): BannerAdView {
        return AdMobBannerAdView(context, adUnitId, autoRefresh, width, collapsiblePlacement, adRefreshInterval)
    }

    /**
     * Converts the pixel width to dp with the system display metrics, asks the SDK for the
     * anchored adaptive size in the current orientation, and converts its dp height back to
     * pixels. For example, 1080 px at density 2.625 is 411 dp, and a 60 dp height becomes 158 px.
     */
    override fun getAdHeight(context: Context, width: Int): Int {
        val dpWidth = TypedValueCompat.pxToDp(width.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, dpWidth)
        return TypedValueCompat.dpToPx(adSize.height.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
    }

    /**
     * value is the string sent as the collapsible request extra; with NONE no extra is sent.
     */
    public enum class CollapsiblePlacement(public val value: String) {
        NONE("none"),
        TOP("top"),
        BOTTOM("bottom")
    }
}
