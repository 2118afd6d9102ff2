/*
 * Describes an AdMob native placement by ad unit id, timeout and remove-ads options. createAdUnit
 * copies showRemoveAds and the remove-ads string resource into a new anonymous AdMobNativeAdUnit,
 * whose adUnitId getter reads the id from this configuration on each access.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context
import com.zenrolio.foundation.advertising.admob.R
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import ads.AdUnitSpec

public open class AdMobNativeAdConfiguration(
    adUnitId: String,
    timeout: Int = 3000,
    private val showRemoveAds: Boolean = false,
    private val removeAdsText: Int = R.string.localization_upgrade
) : AdUnitSpec(adUnitId, timeout) {
    public override fun createAdUnit(context: Context): NativeAdUnit {
        val showRemoveAds = showRemoveAds
        val removeAdsText = removeAdsText
        return object : AdMobNativeAdUnit(context, showRemoveAds, removeAdsText) {
            override val adUnitId: String
                get() = this@AdMobNativeAdConfiguration.adUnitId
        }
    }
}
