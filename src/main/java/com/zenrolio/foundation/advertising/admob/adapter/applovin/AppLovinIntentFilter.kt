/*
 * Decides whether an activity start coming from AppLovin code is let through. The fullscreen ad
 * activity passes by its exact class name. Any other intent passes only if the current thread's
 * stack contains one of the two click-launch methods of the SDK's ad service.
 */
package com.zenrolio.foundation.advertising.admob.adapter.applovin

import android.content.Intent
import com.zenrolio.foundation.android.IntentFilter
import stacktrace.StackTraceHelper

class AppLovinIntentFilter : IntentFilter {
    override fun shouldAllow(intent: Intent): Boolean {
        if (intent.component?.className == "com.applovin.adview.AppLovinFullscreenActivity") {
            return true
        }

        // Allow activity starts that come from an ad click inside the SDK
        val stackTraceElements = Thread.currentThread().stackTrace
        return StackTraceHelper.containsCall(
            stackTraceElements,
            "com.applovin.impl.sdk.AppLovinAdServiceImpl",
            "trackAndLaunchClick"
        ) ||
                StackTraceHelper.containsCall(
                    stackTraceElements,
                    "com.applovin.impl.sdk.AppLovinAdServiceImpl",
                    "trackAndLaunchVideoClick"
                )
    }
}
