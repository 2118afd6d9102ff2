/*
 * Registers Vungle with the ad mediation layer, passing an initialization action that runs later
 * with an activity. That action adds a start-activity filter for Vungle's ad activity and declares
 * Vungle's package prefixes to the mediation layer.
 */
package com.zenrolio.foundation.advertising.admob.adapter.vungle

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import mediation.AdMediation
import mediation.InitializationAction

public class VungleProviderInitializer : AdProviderInitializer() {

    public override fun configure(context: Context) {
        AdMediation.addProvider(
            waitForUserConsent = false,
            additionalAction = object : InitializationAction {
                override suspend fun initialize(activity: Activity) {
                    // Returns true only for an exact class-name match. A missing component
                    // compares as null and gives false.
                    UnwantedStartActivityDetector.getInstance().addFilter({ intent ->
                        "com.vungle.ads.internal.ui.VungleActivity" == intent.component?.className
                    })
                    AdMediation.registerAdPackages("com.vungle.ads", "com.iab.omid.library.vungle")
                }

                override fun onCanceled() {
                    super.onCanceled()
                }
            })
    }
}
