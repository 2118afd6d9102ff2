/*
 * Pairs a Unity banner's app string and options, which go to the base class, with a fixed dp size
 * that is reported back unchanged. Reconfiguration produces a new instance instead of changing
 * this one.
 */
package com.zenrolio.foundation.advertising.admob.adapter.unity

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "Unity")
internal class UnityBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    override fun getId() = PROVIDER

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * App and size are copied as they are, and the options come from the base class applying the
     * new show rate and timeout.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        timeoutSeconds: Int,
    ): AdUnitConfiguration = UnityBannerAdUnitConfiguration(
        app = app,
        adSizeDp = adSizeDp,
        options = reconfigureWithOptions(showRate, timeoutSeconds),
    )

    private companion object {
        const val PROVIDER = "Unity"
    }
}
