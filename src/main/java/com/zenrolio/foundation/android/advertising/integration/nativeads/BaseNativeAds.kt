/*
 * Creates one AdLoader2 per supplied AdUnitSpec, all sharing a single AdScheduler, and keys them
 * by ad unit id. Each loader's ready callbacks are forwarded to adReadyListener when one is set
 * and are dropped while it is null. An application lifecycle observer forwards resume and pause to
 * every loader in the map while paused is false.
 */
package com.zenrolio.foundation.android.advertising.integration.nativeads

import ads.AdLoader2
import ads.AdUnitSpec
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zenrolio.foundation.advertising.provider.content.AdReadyListener
import com.zenrolio.foundation.android.ApplicationDelegateBase
import diagnostics.LoggerFactory
import diagnostics.Scheduler
import scheduling.AdScheduler

open class BaseNativeAds(
    isTestMode: Boolean,
    private val logger: Scheduler,
    vararg adConfigurations: AdUnitSpec,
) {

    /**
     * Duplicate adUnitId values overwrite earlier entries here, so only the last loader for an id
     * gets paused and resumed.
     */
    private val adsByUnitId: MutableMap<String, AdLoader2> = HashMap()
    private var paused = false
    private var adReadyListener: AdReadyListener? = null

    /**
     * Test mode is off here, and the logger comes from LoggerFactory under the name BaseNativeAds.
     */
    constructor(vararg adConfigurations: AdUnitSpec) : this(
        false,
        LoggerFactory.getLogger("BaseNativeAds"),
        *adConfigurations
    )

    init {
        // An empty vararg is rejected at construction with a RuntimeException.
        if (adConfigurations.isEmpty()) {
            throw RuntimeException("No native configurations were provided!")
        }

        val scheduler = AdScheduler()

        for (adConfiguration in adConfigurations) {
            val adLoader = AdLoader2(
                adConfiguration,
                scheduler,
                isTestMode,
                logger
            )

            adLoader.setReadyListener(object : AdReadyListener {
                override fun onAdLoaded() {
                    adReadyListener?.onAdLoaded()
                }

                override fun onAdReady(isReady: Boolean) {
                    adReadyListener?.onAdReady(isReady)
                }
            })

            adsByUnitId[adConfiguration.adUnitId] = adLoader
        }

        ApplicationDelegateBase.instance.lifecycle.c(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                if (!paused) {
                    resumeAll()
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                if (!paused) {
                    pauseAll()
                }
            }
        })
    }

    private fun pauseAll() {
        for (ad in adsByUnitId.values) {
            ad.pause()
        }
    }

    private fun resumeAll() {
        for (ad in adsByUnitId.values) {
            ad.resume()
        }
    }
}
