/*
 * Represents an InMobi banner unit whose size is fixed at construction, while the app string and
 * options are owned by the base AdUnitConfiguration. Each reconfiguration yields a separate
 * instance.
 */
package com.zenrolio.foundation.advertising.admob.adapter.inmobi

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider
import geometry.AdSizeDp

@AdUnitProvider(name = "InMobi")
internal class InMobiBannerAdUnitConfiguration(
    private val app: String,
    private val adSizeDp: AdSizeDp,
    options: AdUnitOptions = AdUnitOptions.Default,
) : AdUnitConfiguration(app, options) {

    override fun getId() = PROVIDER

    override fun getActualAdSize(): AdSizeDp = adSizeDp

    /**
     * Returns a new instance rather than changing this one, so code still holding the old one
     * keeps its previous show rate and timeout.
     */
    override fun reconfigureWithShowRate(
        showRate: Float,
        timeoutSeconds: Int,
    ): AdUnitConfiguration = InMobiBannerAdUnitConfiguration(
        app = app,
        adSizeDp = adSizeDp,
        options = reconfigureWithOptions(showRate, timeoutSeconds),
    )

    private companion object {
        const val PROVIDER = "InMobi"
    }
}
