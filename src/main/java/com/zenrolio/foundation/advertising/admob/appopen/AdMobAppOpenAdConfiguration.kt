/*
 * Configures app-open ads backed by AdMob for one fixed ad unit id. The timeout, which defaults to
 * 60, is passed to the base configuration.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import com.zenrolio.foundation.android.advertising.appopen.AppOpenAd2
import com.zenrolio.foundation.android.advertising.appopen.AppOpenAdConfiguration

public open class AdMobAppOpenAdConfiguration: AppOpenAdConfiguration {

    private val adUnitId: String

    @JvmOverloads
    public constructor(adUnitId: String, timeout: Int = 60): super(timeout) {
        this.adUnitId = adUnitId
    }

    /**
     * Each call returns a new unit whose adUnitId reads this configuration's value.
     */
    override fun createAdUnit(): AppOpenAd2 {
        return object : AdMobAppOpenAdUnit() {
            override val adUnitId: String
                get() = this@AdMobAppOpenAdConfiguration.adUnitId
        }
    }
}
