/*
 * Prepares the Facebook Audience Network SDK when ad networks are initialized. It adds a detector
 * filter that matches its ad activity by exact class name and registers its package with the
 * registry.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook

import android.app.Activity
import com.zenrolio.foundation.android.IntentFilter
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import initialization.AdNetworkRegistry
import initialization.InitializerCallback

class FacebookInitializerCallback : InitializerCallback {
    override suspend fun initialize(activity: Activity) {
        UnwantedStartActivityDetector.getInstance().addFilter(IntentFilter { intent ->
            "com.facebook.ads.AudienceNetworkActivity" == intent.component?.className
        })
        AdNetworkRegistry.registerSdkPackages("com.facebook.ads")
    }
}
