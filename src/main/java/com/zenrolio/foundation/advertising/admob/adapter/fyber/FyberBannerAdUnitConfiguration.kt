/*
 * Holds a Fyber banner's app string and fixed dp size, and hands the app string and options to
 * AdUnitConfiguration. getActualAdSize returns the size as given, and reconfigureWithShowRate
 * copies app and size into a new instance with rebuilt options.
 */
package com.zenrolio.foundation.advertising.admob.adapter.fyber

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "Fyber")
internal class FyberBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    override fun getId() = PROVIDER

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    override fun reconfigureWithShowRate(
        showRate: Float,
        timeoutSeconds: Int,
    ): AdUnitConfiguration = FyberBannerAdUnitConfiguration(
        app = app,
        adSizeDp = adSizeDp,
        options = reconfigureWithOptions(showRate, timeoutSeconds),
    )

    private companion object {
        const val PROVIDER = "Fyber"
    }
}
