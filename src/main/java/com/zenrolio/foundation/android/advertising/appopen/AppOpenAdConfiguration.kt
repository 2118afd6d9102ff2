/*
 * Holds the minimum number of seconds between shown app-open ads, which defaults to sixty, and a
 * factory that creates the ad unit to load.
 */
package com.zenrolio.foundation.android.advertising.appopen

abstract class AppOpenAdConfiguration @JvmOverloads constructor(
    val frequencyCapSeconds: Int = DEFAULT_FREQ_CAP_SECONDS
) {
    abstract fun createAdUnit(): AppOpenAd2?

    companion object {
        const val DEFAULT_FREQ_CAP_SECONDS: Int = 60
    }
}
