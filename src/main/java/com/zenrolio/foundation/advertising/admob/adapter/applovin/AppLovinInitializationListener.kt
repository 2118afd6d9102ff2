/*
 * Adjusts AppLovin SDK settings once the registry reports that initialization has finished.
 * Settings change only if the SDK reports itself initialized. Ads are then muted; verbose logging
 * is turned off when debug is disabled and left as it is when debug is enabled.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import com.applovin.sdk.AppLovinSdk
import com.zenrolio.foundation.android.ApplicationDelegateBase
import debug.DebugSettings
import initialization.AdNetworkRegistry

class AppLovinInitializationListener : AdNetworkRegistry.InitializationListener {
    override fun onInitializationFinished() {
        val instance = AppLovinSdk.getInstance(ApplicationDelegateBase.getInstance())
        if (instance.isInitialized) {
            instance.settings.setMuted(true)
            if (!DebugSettings.getInstance().isDebugEnabled()) {
                instance.settings.setVerboseLogging(false)
            }
        }
    }
}
