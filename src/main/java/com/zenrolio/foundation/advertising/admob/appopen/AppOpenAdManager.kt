/*
 * Loads and shows an AdMob app open ad each time the whole app returns to the foreground. startAds
 * registers activity callbacks that track the started activity, plus a process lifecycle observer
 * that asks that activity, if it is an AppOpenAdHost, whether to show. Showing uses a held ad
 * loaded within the lifespan; otherwise it starts a load and shows nothing this time. After each
 * dismissal or failed show the ad is dropped and another is requested, so one is ready for the
 * next return.
 */
package com.zenrolio.foundation.advertising.admob.appopen

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.debug.DebugSettings
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import format.TimeFormatter
import host.AppOpenAdHost
import analytics.logError
import analytics.logEvent
import callbacks.ActivityLifecycleCallbacksAdapter

@SuppressLint("StaticFieldLeak")
internal object AppOpenAdManager {

    var showCallback: ShowCallback? = null
        set(value) {
            field = value
        }
    @JvmStatic
    var skipNextOpen = false

    // Constants
    /** Lifespan of app open ad: 4 hours. */
    private const val LOADED_AD_LIFESPAN_MS = 4 * 60 * 60 * 1000

    private var adUnitId = ""

    // Variables
    private var loadedAppOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private var isShowingAd = false
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null
    private var started: Boolean = false

    /**
     * True only when an ad is held and it loaded less than the lifespan ago; e.g. loaded at t and
     * checked at t + 14,400,000 ms gives false, so showAdIfAvailable requests a fresh one.
     */
    private val isAdAvailable: Boolean
        get() {
            val wasLoadTimeLessThanNHoursAgo =
                System.currentTimeMillis() - loadTime < LOADED_AD_LIFESPAN_MS
            return loadedAppOpenAd != null && wasLoadTimeLessThanNHoursAgo
        }

    // Listeners
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // currentActivity is set by onActivityStarted; with none tracked, or a host that
            // declines, this foreground start shows nothing.
            val activity = currentActivity ?: return
            if (activity is AppOpenAdHost) {
                val showAppOpenAd = activity.shouldShowAppOpenAd()
                if (showAppOpenAd) {
                    showAdIfAvailable(activity)
                }
            }
        }
    }

    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityStarted(activity: Activity) {
            // While an ad is on screen, activities started meanwhile do not replace the tracked
            // activity.
            if (!isShowingAd) {
                // Updating current activity
                currentActivity = activity
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Cleared only when the stopping activity is the tracked one, since the next activity
            // can start before the previous one stops.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }
    }

    /** Request an ad */
    internal fun loadAd() {
        // Skips when a load is in flight or a fresh ad is held; an expired ad falls through and is
        // dropped below.
        if (isLoadingAd || isAdAvailable) {
            return
        }

        isLoadingAd = true
        loadedAppOpenAd = null

        // Debug builds with test ads enabled use the fixed id below instead of the id given to
        // startAds.
        val unitId = if (DebugSettings.isDebugEnabled && DebugSettings.isTestAds) {
            "ca-app-pub-3940256099942544/9257395921" // Google's test id
        } else {
            adUnitId
        }

        val request: AdRequest = AdRequest.Builder().build()
        val loadCallback: AppOpenAdLoadCallback = object : AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                loadedAppOpenAd = ad
                isLoadingAd = false
                loadTime = System.currentTimeMillis()
                logEvent(AppOpenEvents.load)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                isLoadingAd = false
                logEvent(AppOpenEvents.fail)
            }
        }
        // A throw from load is logged and swallowed, and isLoadingAd is cleared so a later call
        // can request again.
        try {
            AppOpenAd.load(
                ApplicationDelegateBase.getInstance(),
                unitId,
                request,
                loadCallback
            )
        } catch (t: Throwable) {
            isLoadingAd = false
            logError("RD-2595", t)
        }
        // Logged after the try, so a request is counted even when load throws.
        logEvent(AppOpenEvents.request)
    }

    /**
     * Show the ad if one isn't already showing.
     *
     * @param activity the activity that shows the app open ad
     */
    private fun showAdIfAvailable(
        activity: Activity
    ) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            return
        }

        // If the app open ad is not available yet, load the ad.
        if (!isAdAvailable) {
            loadAd()
            return
        }

        // Consumed only when an ad is ready; if the availability check returned earlier, the flag
        // stays set for a later foreground start.
        if (skipNextOpen) {
            skipNextOpen = false
            return
        }

        val ad = loadedAppOpenAd ?: return

        // A new callback per show, so displayTime and appOpenClicked describe this show only.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            private var displayTime: Long = 0
            private var appOpenClicked: Boolean = false

            // Dropping the ad and calling loadAd at once preloads the next one; continueToApp is
            // logged only when the user left without clicking, with the time from display to
            // dismissal, e.g. 12,000 ms passed to TimeFormatter.
            override fun onAdDismissedFullScreenContent() {
                loadedAppOpenAd = null
                isShowingAd = false
                loadAd()

                if (!appOpenClicked) {
                    logEvent(AppOpenEvents.continueToApp) {
                        val timeMillis = System.currentTimeMillis() - displayTime
                        val timeRange = TimeFormatter.format(timeMillis)
                        put(param("timeRange", timeRange))
                    }
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadedAppOpenAd = null
                isShowingAd = false
                loadAd()
            }

            override fun onAdShowedFullScreenContent() {
                displayTime = System.currentTimeMillis()
            }

            override fun onAdClicked() {
                appOpenClicked = true
                logEvent(AppOpenEvents.click)
            }
        }
        // Set before show so a call arriving while the ad is up returns at the isShowingAd check.
        isShowingAd = true
        ad.show(activity)
        showCallback?.onAdsShow()
        logEvent(AppOpenEvents.display)
    }

    /**
     * Start managing app open ads.
     */
    @JvmStatic
    fun startAds(adUnitId: String) {
        // Repeat calls are ignored until stopAds resets started, so the listeners are registered
        // once per start.
        if (started) return
        started = true
        AppOpenAdManager.adUnitId = adUnitId
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        loadAd()
    }

    @JvmStatic
    fun stopAds() {
        // Unregisters both listeners and drops any held ad, so startAds can run again with a new
        // unit id.
        started = false
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        ApplicationDelegateBase.getInstance().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        loadedAppOpenAd = null
    }

    fun interface ShowCallback {
        fun onAdsShow()
    }
}
