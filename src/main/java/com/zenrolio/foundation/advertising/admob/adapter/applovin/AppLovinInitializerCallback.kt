/*
 * Prepares AppLovin when ad networks are initialized. It adds AppLovinIntentFilter to the
 * unwanted-start detector, then registers the package names of the AppLovin SDK, its mediation and
 * ad view classes, and its OMID library with the registry.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import android.app.Activity
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import initialization.AdNetworkRegistry
import initialization.InitializerCallback

class AppLovinInitializerCallback : InitializerCallback {
    override suspend fun initialize(activity: Activity) {
        UnwantedStartActivityDetector
            .getInstance()
            .addFilter(AppLovinIntentFilter())

        AdNetworkRegistry.registerSdkPackages(
            "com.iab.omid.library.applovin",
            "com.applovin.mediation",
            "com.applovin.mediation.ads",
            "com.applovin.sdk",
            "com.applovin.adview"
        )
    }
}
