/*
 * Registers InMobi with the ad mediation layer, passing an initialization action that runs later
 * with an activity. That action declares the InMobi package prefix to the mediation layer and adds
 * a start-activity filter for InMobi's ad activity.
 */
package com.zenrolio.foundation.advertising.admob.adapter.inmobi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import mediation.AdMediation
import mediation.InitializationAction

public class InMobiProviderInitializer: AdProviderInitializer() {

    public override fun configure(context: Context) {
        AdMediation.addProvider(
            waitForUserConsent = false,
            additionalAction = object : InitializationAction {
                override suspend fun initialize(activity: Activity) {

                    AdMediation.registerAdPackages("com.inmobi")

                    // The filter returns true only for an exact match on the component class name.
                    // An intent with no component gives null, which compares false.
                    UnwantedStartActivityDetector.getInstance().addFilter { intent: Intent ->
                        "com.inmobi.ads.rendering.InMobiAdActivity" == intent.component?.className
                    }
                }

                override fun onCanceled() {
                    super.onCanceled()
                }
            }
        )
    }
}
