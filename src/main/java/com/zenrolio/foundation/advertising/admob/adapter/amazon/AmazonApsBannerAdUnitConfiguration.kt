/*
 * Describes an Amazon APS banner placement as an AdUnitConfiguration: the app string and options
 * go to the base class, while the fixed dp size stays in this class. getId reports PROVIDER, and
 * reconfiguring never changes this object but builds a fresh one.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "AmazonAps")
internal class AmazonApsBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    override fun getId() = PROVIDER

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * Keeps app and size and swaps only the options that the base class's reconfigureWithOptions
     * derives from the show rate and timeout.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        timeoutSeconds: Int,
    ): AdUnitConfiguration = AmazonApsBannerAdUnitConfiguration(
        app = app,
        adSizeDp = adSizeDp,
        options = reconfigureWithOptions(showRate, timeoutSeconds),
    )

    private companion object {
        const val PROVIDER = "AmazonAps"
    }
}
