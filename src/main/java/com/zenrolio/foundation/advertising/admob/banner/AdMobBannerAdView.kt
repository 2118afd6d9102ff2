/*
 * Wraps an AdMob AdView as a BannerAdView: init sizes and configures the view, hooks revenue and
 * load listeners, and registers a network callback. start issues the first load, and each load
 * result schedules the next request after adRefreshInterval through a main-thread Handler. pause
 * cancels that timer and records how long the current ad was shown, so resume waits only for the
 * remaining time. internalStart loads nothing while loadRequestStarted is set or the view is
 * paused. A returning connection triggers an immediate load when no ad has loaded or the shown ad
 * is older than the interval, and destroy unregisters the callback and cancels pending refreshes.
 */
package com.zenrolio.foundation.advertising.admob.banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.util.TypedValueCompat

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider
import com.zenrolio.foundation.advertising.admob.AdsRevenueData
import com.zenrolio.foundation.advertising.admob.RevenueAdsObserver
import com.zenrolio.foundation.android.debug.DebugMenu
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import com.zenrolio.foundation.android.ApplicationDelegateBase

import bannerads.BannerAdListener
import bannerads.BannerAdView

import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.TimeSource

/**
 * Dealing with the ad failing to load because of no connection.
 *
 *
 * Possible scenarios:
 *
 * * App running.
 * * Connection is lost.
 * * Ad refresh timer is expected to refresh ad in 10s.
 * * User Pauses the app for at least 10s.
 * * User resumes app.
 * * Ad refresh timer triggers ad request immediately because it is already expired.
 * * Ad fails to load because there is no connection.
 * * User connects to the internet.
 * * App restores to regular operation and loads ad immediatly because recovery from no connection.
 *
 */
public class AdMobBannerAdView(
    private val context: Context,
    adUnitId: String,
    private val autoRefresh: Boolean,
    width: Int,
    private val collapsiblePlacement: AdMobBannerAdConfiguration.CollapsiblePlacement,
    private val adRefreshInterval: Duration
) : BannerAdView {

    private val adView: AdView
    private var listener: BannerAdListener? = null

    private var isStarted = false
    /**
     * Monotonic mark of the last successful load; it is null until an ad loads, which
     * onConnectionBecomeAvailable treats as overdue.
     */
    private var lastLoadedAdTimeMark: TimeSource.Monotonic.ValueTimeMark? = null
    /**
     * Set from loadAd until onAdLoaded or onAdFailedToLoad runs, so internalStart and resume
     * cannot issue overlapping requests.
     */
    private var loadRequestStarted = false

    /**
     * How long the current ad had been displayed when pause ran; it stays ZERO if no ad had
     * loaded, which resume treats as due now.
     */
    private var adDisplayDuration: Duration =
        Duration.ZERO // Initialise with ZERO
    private var isPaused: Boolean = false
    /**
     * Carries only delayed refresh tasks, so cancelScheduledAdRefresh can clear it wholesale.
     */
    private val refreshHandler: Handler = Handler(Looper.getMainLooper())
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            //since the network callback is running on a background thread, and we are touching the AdMob views, they have
            //to be touched in the main thread.
            Handler(Looper.getMainLooper()).post {
                onConnectionBecomeAvailable()
            }
        }
    }

    /**
     * Can be called from timers, resume and the network callback alike, because it loads only when
     * not paused and no request is in flight; the listener hears onAdRequested after loadAd is
     * issued.
     */
    @SuppressLint("MissingPermission")
    private fun internalStart() {
        if (!isPaused) {
            if (!loadRequestStarted) {
                loadRequestStarted = true
                adView.loadAd(createAdRequest())
                listener?.onAdRequested()
            }
        }
    }

    private fun onConnectionBecomeAvailable() {
        if (isStarted) {
            // Time since the last load, or null if no ad has loaded yet.
            val adDisplayTimeSpan = lastLoadedAdTimeMark?.let { lastLoadedAdTimeMark ->
                lastLoadedAdTimeMark.elapsedNow()
            }
            // Refreshes now only when no ad was loaded or the shown one is past its interval;
            // otherwise any pending timer covers it. Example: with a 30 s interval and an ad
            // loaded 45 s ago, it refreshes at once.
            if (adDisplayTimeSpan == null || adDisplayTimeSpan > adRefreshInterval) {
                scheduleAdRefresh(Duration.ZERO)
            }
        }
    }

    private fun registerNetworkCallback() {
        // A missing ConnectivityManager throws IllegalStateException through error.
        val connectivityManager = ContextCompat.getSystemService(
            context,
            ConnectivityManager::class.java
        ) ?: error("The service ${ConnectivityManager::class.java.simpleName} could not be retrieved.")
        try {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallback
            )
        } catch (ex: SecurityException) {
            // Without the ACCESS_NETWORK_STATE permission we just proceed without the network callback.
            ApplicationDelegateBase.getLogger().logException("RD-1423", ex)
        }
    }

    private fun unregisterNetworkCallback() {
        val connectivityManager = ContextCompat.getSystemService(
            context,
            ConnectivityManager::class.java
        ) ?: error("The service ${ConnectivityManager::class.java.simpleName} could not be retrieved.")
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (ex: SecurityException) {
            // Without the ACCESS_NETWORK_STATE permission we just proceed without the network callback.
            ApplicationDelegateBase.getLogger().logException("RD-1423", ex)
        }
    }

    public override val view: View
        get() = adView

    public override fun setListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    private fun getLoadedAdProviderName(): String {
        // responseInfo is null before any ad has loaded, and then the name falls back to
        // AdMobAdapter.
        val responseInfo = adView.responseInfo
        if (responseInfo != null) {
            val adapterName = AdMobAdProvider.getAdapterName(responseInfo)
            // The "all_ads" adapter name is reported under a fixed substitute name.
            return if ("all_ads" == adapterName) "HuaweiAdapter" else adapterName
        }
        return "AdMobAdapter"
    }

    public override fun pause() {
        isPaused = true
        adView.pause()
        cancelScheduledAdRefresh()
        // Captured here because elapsed time keeps running while paused; resume subtracts it from
        // the interval.
        adDisplayDuration = lastLoadedAdTimeMark?.let {
            it.elapsedNow()
        } ?: Duration.ZERO
    }

    public override fun destroy() {
        unregisterNetworkCallback()
        adView.destroy()
        cancelScheduledAdRefresh()
    }

    public override fun resume() {
        isPaused = false
        adView.resume()

        // Skipped while a request is in flight, since that request's load callback schedules the
        // next refresh.
        if (autoRefresh && !loadRequestStarted) {
            if (adDisplayDuration != Duration.ZERO) {
                // Example: with a 30 s interval and a pause after 12 s of display, the next
                // refresh is posted in 18 s; after 40 s it refreshes at once.
                if (adDisplayDuration < adRefreshInterval) {
                    val timeLeftUntilNextRefresh =
                        adRefreshInterval - adDisplayDuration
                    scheduleAdRefresh(timeLeftUntilNextRefresh)
                } else {
                    scheduleAdRefresh(Duration.ZERO)
                }
            } else {
                scheduleAdRefresh(Duration.ZERO)
            }
        }
    }

    public override fun start() {
        if (isStarted) {
            return
        }
        isStarted = true

        internalStart()
    }

    private fun scheduleAdRefresh(timeSpan: Duration) {
        // Cancelling first keeps at most one refresh pending; a ZERO span runs internalStart
        // synchronously instead of posting it.
        cancelScheduledAdRefresh()
        if (timeSpan == Duration.ZERO) {
            internalStart()
        } else {
            refreshHandler.postDelayed(
                {
                    internalStart()
                }, timeSpan.inWholeMilliseconds
            )
        }
    }

    private fun cancelScheduledAdRefresh() {
        // Removes every callback on refreshHandler; network callbacks post to their own Handler
        // and are not affected.
        refreshHandler.removeCallbacksAndMessages(null)
    }

    private fun createAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        // The collapsible extra goes out only on the first request across all instances in the
        // process, because the companion flag is shared and is cleared here.
        if (isCollapsible() && shouldRequestCollapsibleBanner()) {
            val extras = Bundle()
            extras.putString("collapsible", collapsiblePlacement.value)
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            shouldRequestCollapsibleBanner = false
        }
        return builder.build()
    }

    private fun isCollapsible(): Boolean {
        return collapsiblePlacement != AdMobBannerAdConfiguration.CollapsiblePlacement.NONE
    }

    private fun shouldRequestCollapsibleBanner(): Boolean = shouldRequestCollapsibleBanner

    companion object {
        // A collapsible banner is requested only once per process.
        private var shouldRequestCollapsibleBanner = true
    }

    init {
        val width = TypedValueCompat.pxToDp(width.toFloat(), Resources.getSystem().displayMetrics).roundToInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width)
        adView = AdView(context)
        // Reports each paid event to RevenueAdsObserver with its micro-unit value, currency and,
        // if present, the ad source name of the loaded adapter.
        adView.setOnPaidEventListener { adValue ->
            val valueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            val responseInfo = adView.responseInfo
            val mediationAdapterInfo = responseInfo?.loadedAdapterResponseInfo?.adSourceName
            val revenueData = AdsRevenueData(
                valueMicros,
                currencyCode,
                "admob_sdk",
                mediationAdapterInfo
            )
            RevenueAdsObserver.onRevenueEvent(revenueData)
        }
        // When the debug menu enables test banners, a fixed test unit id replaces the configured
        // one.
        adView.adUnitId =
            if (DebugMenu.isEnabled && DebugMenu.isTestBannerAds) "ca-app-pub-3940256099942544/9214589741" else adUnitId
        adView.setAdSize(adSize)
        adView.adListener = object : AdListener() {
            public override fun onAdClicked() {
                super.onAdClicked()
                listener?.onAdClicked(getLoadedAdProviderName())
            }

            public override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                listener?.onAdFailed(null, null)
                // Clearing the flag before scheduling lets the retry's internalStart issue a new
                // request; failures retry after the full interval.
                loadRequestStarted = false
                if (autoRefresh && !isPaused) {
                    scheduleAdRefresh(adRefreshInterval)
                }
            }

            public override fun onAdImpression() {
                super.onAdImpression()
                listener?.onAdShown(getLoadedAdProviderName())
            }

            public override fun onAdLoaded() {
                super.onAdLoaded()
                listener?.onAdLoaded(getLoadedAdProviderName())
                // This mark drives both the remaining-time calculation in pause and the network
                // recovery check.
                lastLoadedAdTimeMark =
                    TimeSource.Monotonic.markNow()
                loadRequestStarted = false
                if (autoRefresh && !isPaused) {
                    scheduleAdRefresh(adRefreshInterval)
                }
            }
        }
        // Runs last in init; if the permission is missing the failure is only logged, and the view
        // then runs without connection recovery.
        registerNetworkCallback()
    }
}
