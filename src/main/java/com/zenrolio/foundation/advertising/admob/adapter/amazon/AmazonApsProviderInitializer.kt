/*
 * Hooks the Amazon ad SDK into the shared ad network registry: configure registers an
 * AmazonApsInitializerCallback. enableTesting turns on the SDK's test mode and logging, but does
 * nothing unless debug settings are enabled.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon

import android.content.Context
import com.amazon.device.ads.AdRegistration
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import debug.DebugSettings
import initialization.AdNetworkRegistry

class AmazonApsProviderInitializer : AdProviderInitializer() {
    companion object {
        @JvmStatic
        fun enableTesting() {
            if (DebugSettings.getInstance().isDebugEnabled()) {
                AdRegistration.enableTesting(true)
                AdRegistration.enableLogging(true)
            }
        }
    }

    override fun configure(context: Context) {
        AdNetworkRegistry.registerInitializer(false, AmazonApsInitializerCallback())
    }
}
