/*
 * Prepares the Fyber SDK when ad networks are initialized. It registers the SDK's package names,
 * then builds a consent listener that copies the stored IAB TCF consent into the SDK. The listener
 * runs once right away and is then subscribed to later consent updates. Finally it adds a detector
 * filter matching any activity whose class name contains the SDK's activities package.
 */
package com.zenrolio.foundation.advertising.admob.adapter.fyber

import android.app.Activity
import androidx.preference.PreferenceManager
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.IntentFilter
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import initialization.AdNetworkRegistry
import initialization.InitializerCallback
import logging.ErrorLogger

class FyberInitializerCallback : InitializerCallback {
    override suspend fun initialize(activity: Activity) {
        AdNetworkRegistry.registerSdkPackages(
            "com.fyber.inneractive.sdk",
            "com.fyber.marketplace.fairbid"
        )

        // Apply the stored consent now and again on every consent update
        AdNetworkRegistry
            .ConsentUpdateListener {
                try {
                    val preferences =
                        PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance())
                    // A missing key yields -1, which, like 0, takes the else branch and clears
                    // consent.
                    val gdprApplies = preferences.getInt("IABTCF_gdprApplies", -1)
                    // If no string is stored, the literal "empty" is what gets passed on when GDPR
                    // applies.
                    val tcfString: String? = preferences.getString("IABTCF_TCString", "empty")

                    if (gdprApplies == 1) {
                        InneractiveAdManager.setGdprConsent(true)
                        InneractiveAdManager.setGdprConsentString(tcfString)
                    } else {
                        InneractiveAdManager.setGdprConsent(false)
                        InneractiveAdManager.clearGdprConsentData()
                    }
                } catch (e: java.lang.Exception) {
                    ErrorLogger.log(e)
                }
            }.let {
                it.onConsentUpdated()
                AdNetworkRegistry.addConsentUpdateListener(it)
            }

        UnwantedStartActivityDetector.getInstance().addFilter(IntentFilter { intent ->
            intent.component?.className?.contains("com.fyber.inneractive.sdk.activities") ?: false
        })
    }
}
