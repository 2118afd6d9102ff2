/*
 * Configures an AppLovin banner whose size is picked from a size class rather than stored in dp.
 * The ad unit id and options go to the base class, and reconfiguring returns a new instance that
 * keeps the id and class.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import com.zenrolio.foundation.advertising.configuration.AdSizeClass
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "AppLovin")
internal class AppLovinBannerAdUnitConfiguration : AdUnitConfiguration {

    private val adSizeClass: AdSizeClass

    /**
     * Two-argument form that always passes AdUnitOptions.Default as the options.
     */
    constructor(adUnitId: String?, adSizeClass: AdSizeClass) : this(
        adUnitId,
        adSizeClass,
        AdUnitOptions.Default
    )

    constructor(
        adUnitId: String?,
        adSizeClass: AdSizeClass,
        adUnitOptions: AdUnitOptions? = AdUnitOptions.Default,
    ) : super(adUnitId, adUnitOptions) {
        this.adSizeClass = adSizeClass
    }

    override fun getId(): String = PROVIDER

    /**
     * BANNER maps to ADSIZE_320x50 and every other class to ADSIZE_728x90; the !! throws if the
     * chosen constant is null.
     */
    override fun getActualAdSize(): AdSizeDp =
        if (adSizeClass == AdSizeClass.BANNER)
            ADSIZE_320x50!!
        else
            ADSIZE_728x90!!

    override fun reconfigureWithShowRate(
        showRate: Float,
        timeoutSeconds: Int,
    ): AdUnitConfiguration = AppLovinBannerAdUnitConfiguration(
        adUnitId,
        adSizeClass,
        reconfigureWithOptions(showRate, timeoutSeconds)
    )

    private companion object {
        const val PROVIDER : String = "AppLovin"
    }
}
