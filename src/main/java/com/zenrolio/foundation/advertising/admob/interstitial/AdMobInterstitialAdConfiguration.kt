/*
 * Describes an AdMob interstitial placement and turns it into ad units. The ad unit id,
 * poststitial flag and both timeouts go to InterstitialAdConfig, and createAdUnit returns an
 * anonymous AdMobInterstitialAdUnit bound to this configuration.
 */
package com.zenrolio.foundation.advertising.admob.interstitial

import android.app.Activity
import com.zenrolio.foundation.advertising.IAdExecutionContext
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnit
import com.zenrolio.foundation.android.advertising.integration.interstitial.InterstitialAdConfig

public open class AdMobInterstitialAdConfiguration @JvmOverloads constructor(
    adUnitId: String,
    isPoststitial: Boolean,
    loadingTimeout: Int = 60,
    showTimeout: Int = 3000
) : InterstitialAdConfig(
    adUnitId,
    isPoststitial,
    loadingTimeout,
    showTimeout
) {
    public override fun createAdUnit(
        activity: Activity,
        adExecutionContext: IAdExecutionContext
    ): InterstitialAdUnit {
        // The flag is read once, so the unit keeps the value it had at creation, while getAdUnitId
        // below reads the configuration's id on every call.
        val isPoststitial = isPoststitial
        return object : AdMobInterstitialAdUnit(
            activity,
            adExecutionContext,
            isPoststitial
        ) {
            override fun getAdUnitId(): String {
                return this@AdMobInterstitialAdConfiguration.adUnitId
            }
        }
    }
}
