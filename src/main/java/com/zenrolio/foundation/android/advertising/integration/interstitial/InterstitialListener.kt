/*
 * Declares the load, readiness and show calls for an interstitial ad, with a shared EMPTY
 * implementation that does nothing and always reports not ready.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial

import android.app.Activity

interface InterstitialListener {
    fun load()

    fun isAdReady(): Boolean

    fun showAd(activity: Activity, placement: String)

    companion object InstanceHolder {
        @JvmField
        val EMPTY: InterstitialListener = object : InterstitialListener {
            override fun load() = Unit

            override fun isAdReady() = false

            override fun showAd(activity: Activity, placement: String) = Unit
        }
    }
}
