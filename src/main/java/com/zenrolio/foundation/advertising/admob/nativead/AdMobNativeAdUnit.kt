/*
 * Loads one AdMob native ad through AdLoader, keeps it until it is destroyed, and binds it into a
 * view wrapper for display. internalLoadAd builds the request with the shared mediation extras.
 * Its forNativeAd callback stores the ad, notifies the base class and attaches a paid-event
 * listener that forwards revenue. An inner listener turns SDK callbacks into heartbeat updates,
 * status updates and failure notices. getAdViewWrapper needs a loaded ad and records its placement
 * for logging. Dismissing the ad destroys it, so another load must complete before the next view
 * can be built.
 */
package com.zenrolio.foundation.advertising.admob.nativead

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.AdsRevenueData
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver
import com.zenrolio.foundation.advertising.admob.nativead.internal.RemoveAdsViewWrapper
import com.zenrolio.foundation.advertising.admob.nativead.internal.TemplateNativeAdViewBinder
import com.zenrolio.foundation.advertising.mediation.AdStatus
import com.zenrolio.foundation.advertising.provider.content.AdError
import com.zenrolio.foundation.advertising.provider.content.AdInfo
import com.zenrolio.foundation.advertising.provider.content.INativeAdViewWrapper
import com.zenrolio.foundation.advertising.provider.content.NativeAdUnit
import com.zenrolio.foundation.advertising.provider.content.NativeAdViewConfig
import com.zenrolio.foundation.android.UnwantedStartActivityDetector
import com.zenrolio.foundation.android.debug.DebugMenu
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.mediation.MediationExtrasReceiver
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import logging.LoggerFactory
import usagelogging.UsageLoggers
import analytics.UsageLogger
import events.EventFactory
import reporting.ErrorReporter

/**
 * Subclasses only supply adUnitId, and the base class receives the companion's logger.
 */
abstract class AdMobNativeAdUnit(
    private val context: Context,
    private val showRemoveAds: Boolean,
    private val removeAdsText: Int
) : NativeAdUnit(log) {

    /**
     * This holds a value from a successful load until destroyAd runs, and isAdLoaded reads it.
     */
    private var loadedNativeAd: NativeAd? = null
    /**
     * This starts empty, so listener events that arrive before any view is bound report an empty
     * placement.
     */
    private var lastKnownPlacement = ""

    override val name: String
        get() = "AdMobNative, $adUnitId"

    override val isAdLoaded: Boolean
        get() = loadedNativeAd != null

    protected abstract val adUnitId: String

    override fun getAdViewWrapper(adViewConfig: NativeAdViewConfig): INativeAdViewWrapper? {
        // A call made before a load completes reports an exception and returns null instead of
        // throwing.
        if (loadedNativeAd == null) {
            ErrorReporter.reportException(IllegalStateException("LoadedNativeAd is null"))
            return null
        }

        // The placement is stored before binding, so the listener's placement getter reflects the
        // latest view request.
        lastKnownPlacement = adViewConfig.placement
        val adView = TemplateNativeAdViewBinder().bind(
            context,
            loadedNativeAd!!,
            adViewConfig
        )
        // Once subscribed, every attach counts as a show and every detach as a close, so a view
        // that is reattached reports onAdShown again.
        if (adViewConfig.shouldSubscribeToAttachStateChanges()) {
            adView.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    onAdShown()
                    if (showRemoveAds) {
                        ErrorReporter.reportEvent(EventFactory.instance.getRemoveAdsEvent())
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    onAdClosed()
                }
            })
        }

        // With showRemoveAds, the bound view is first wrapped together with removeAdsText, and the
        // outer wrapper then holds that combined view.
        return if (showRemoveAds) NativeAdViewWrapper(
            RemoveAdsViewWrapper.wrap(
                adView,
                removeAdsText
            )
        ) else NativeAdViewWrapper(adView)
    }

    override fun destroyAd() {
        // Clearing the field makes isAdLoaded false, and getAdViewWrapper returns null until the
        // next load.
        loadedNativeAd?.destroy()
        loadedNativeAd = null
    }

    override fun internalLoadAd() {
        // Video assets start muted whatever value AdMobAdProvider.appMuted holds.
        val adOptions = NativeAdOptions.Builder().setVideoOptions(
            VideoOptions.Builder()
                .setStartMuted(true)
                .build()
        ).build()

        // The debug menu can force the test native ad unit
        val nativeAdUnitId = if (DebugMenu.isEnabled() && DebugMenu.isTestNativeAds()) {
            AdMobAdProvider.TEST_NATIVE_ID
        } else adUnitId

        val usageLogger = UsageLoggers.getInstance().usageLogger
        // One object both logs the request and receives the AdLoader callbacks for this load.
        val nativeAdsListener: LoggingNativeAdsListener = NativeAdsListener(usageLogger, nativeAdUnitId)
        val adLoader: AdLoader = AdLoader.Builder(context, nativeAdUnitId)
            .forNativeAd { ad ->
                loadedNativeAd = ad
                // notifyLoaded runs before the paid-event listener is attached.
                notifyLoaded()
                loadedNativeAd?.let {
                    it.setOnPaidEventListener { adValue ->
                        val valueMicros = adValue.valueMicros
                        val currencyCode = adValue.currencyCode
                        // The source name is read from the field when the event fires, so it
                        // becomes null if the ad has already been destroyed.
                        val adSourceName = loadedNativeAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                        val revenueData = AdsRevenueData(valueMicros, currencyCode, "admob_sdk", adSourceName)
                        RevenueAdsObserver.onRevenueEvent(revenueData)
                    }
                }
            }
            .withAdListener(nativeAdsListener)
            .withNativeAdOptions(adOptions)
            .build()
        val requestBuilder: AdRequest.Builder = AdRequest.Builder()
        // Extras registered through the companion apply to the requests of every instance that are
        // built after registration.
        for (entry in networkExtraBundles) {
            requestBuilder.addNetworkExtrasBundle(entry.key, entry.value)
        }
        // The request is logged before loadAd, so its record comes before any callback the load
        // triggers.
        nativeAdsListener.onAdRequested()
        adLoader.loadAd(requestBuilder.build())
        onStatusUpdate(this.name, AdStatus.requesting())
    }

    override fun onDismiss(info: AdInfo) {
        super.onDismiss(info)
        // The base class handles the dismissal first, and only then is the ad released.
        destroyAd()
    }

    internal inner class NativeAdsListener(
        logger: UsageLogger,
        adUnitId: String
    ) :
        LoggingNativeAdsListener(logger, adUnitId, showRemoveAds) {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            // Every load failure is reported as NO_FILL, whatever the LoadAdError code is.
            notifyFailed(AdError.NO_FILL)
            updateHeartbeat()
            onStatusUpdate(this@AdMobNativeAdUnit.name, AdStatus.failed())
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            updateHeartbeat()
            onStatusUpdate(this@AdMobNativeAdUnit.name, AdStatus.received())
        }

        override fun onAdImpression() {
            super.onAdImpression()
            updateHeartbeat()
        }

        /**
         * This gives the placement from the most recent getAdViewWrapper call, or an empty string
         * if there has been none.
         */
        override val placement: String
            get() = lastKnownPlacement

        override fun onAdClosed() {
            super.onAdClosed()
            updateHeartbeat()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            updateHeartbeat()
            // Clicks and opens are both recorded as user interaction with
            // UnwantedStartActivityDetector.
            UnwantedStartActivityDetector.getInstance().recordUserInteraction()
        }

        override fun onAdOpened() {
            super.onAdOpened()
            updateHeartbeat()
            UnwantedStartActivityDetector.getInstance().recordUserInteraction()
        }
    }

    companion object {
        private val log = LoggerFactory.getLogger("AdMobNativeAdUnit")

        /**
         * This map is shared by all instances and keyed by adapter class, so adding a bundle for
         * the same class again replaces the earlier one.
         */
        private val networkExtraBundles: MutableMap<Class<out MediationExtrasReceiver>, Bundle> = HashMap()

        fun addNetworkExtraBundle(clazz: Class<out MediationExtrasReceiver>, bundle: Bundle) {
            networkExtraBundles[clazz] = bundle
        }
    }
}
