/*
 * Prepares the Amazon ad SDK when ad networks are initialized. It adds a filter to the
 * unwanted-start detector that matches the Amazon interstitial activity by exact class name, then
 * registers the SDK's package names with the ad network registry.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon

import android.app.Activity
import com.zenrolio.foundation.android.IntentFilter
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import initialization.AdNetworkRegistry
import initialization.InitializerCallback

class AmazonApsInitializerCallback : InitializerCallback {
    override suspend fun initialize(activity: Activity) {
        UnwantedStartActivityDetector.getInstance().addFilter(IntentFilter { intent ->
            "com.amazon.device.ads.DTBInterstitialActivity" == intent.component?.className
        })

        AdNetworkRegistry.registerSdkPackages("com.amazon.device.ads", "com.amazon.aps.shared")
    }
}
