/*
 * Registers Unity Ads with the ad mediation layer, passing an initialization action that runs
 * later with an activity. That action adds a start-activity filter for Unity's ad unit classes and
 * declares the two Unity package prefixes to the mediation layer.
 */
package com.zenrolio.foundation.advertising.admob.adapter.unity

import android.app.Activity
import android.content.Context
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import mediation.AdMediation
import mediation.InitializationAction

public class UnityProviderInitializer : AdProviderInitializer() {

    public override fun configure(context: Context) {
        AdMediation.addProvider(
            waitForUserConsent = false,
            additionalAction = object : InitializationAction {
                override suspend fun initialize(activity: Activity) {
                    // Returns true when the component class name contains the adunit package. An
                    // intent without a component gives false.
                    UnwantedStartActivityDetector.getInstance().addFilter(UnwantedStartActivityDetector.Filter { intent ->
                        intent.component?.className?.contains("com.unity3d.services.ads.adunit") == true
                    })
                    AdMediation.registerAdPackages("com.unity3d.ads", "com.unity3d.services")
                }

                override fun onCanceled() {
                    super.onCanceled()
                }
            })
    }
}
