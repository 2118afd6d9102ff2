/*
 * Registers AppLovin with the ad network registry: an initializer callback for setup, plus a
 * listener that adjusts SDK settings after initialization finishes.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import android.content.Context
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdNetworkRegistry

class AppLovinProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdNetworkRegistry.registerInitializer(false, AppLovinInitializerCallback())
        AdNetworkRegistry.addInitializationListener(AppLovinInitializationListener())
    }
}
