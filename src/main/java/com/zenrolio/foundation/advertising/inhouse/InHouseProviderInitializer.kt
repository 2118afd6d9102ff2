/*
 * At configure time, registers a non-testing activity initializer with AdProviderRegistry. The
 * mapping from InHouseAdUnitConfiguration to InHouseAdUnitFactory is only registered when that
 * initializer later runs with an activity.
 */
package com.zenrolio.foundation.advertising.inhouse

import android.app.Activity
import android.content.Context

import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration
import com.zenrolio.foundation.android.advertising.provider.AdProviderActivityInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import com.zenrolio.foundation.android.advertising.provider.AdProviderRegistry

class InHouseProviderInitializer : AdProviderInitializer() {

    override fun configure(context: Context) {
        AdProviderRegistry.registerInitializer(forTesting = false, object : AdProviderActivityInitializer {
            override suspend fun initialize(activity: Activity) {
                // The activity argument is not used, so the same mapping is registered for any
                // activity.
                AdProviderRegistry.registerAdUnitFactory(
                    InHouseAdUnitConfiguration::class.java, InHouseAdUnitFactory::class.java
                )
            }
        })
    }
}
