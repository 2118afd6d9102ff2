/*
 * Loads and shows app-open ads for the whole process from one object. initialize stores the
 * configuration, adds a process lifecycle observer and activity callbacks, then starts the first
 * load. The activity callbacks keep track of the started activity. When the process returns to the
 * foreground, the observer hands that activity to showAd if it implements AppOpenCondition and
 * allows a show. showAd passes several gates before it shows a held ad. Dismissing the ad or
 * failing to show it clears the ad and starts a new load.
 */
package com.zenrolio.foundation.android.advertising.appopen

import activitycallbacks.ActivityLifecycleCallbacks
import adstate.AdsAvailability
import adsanalytics.AdsAnalytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.Preference
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.debug.DebugMenu
import app.core.AppOpenCondition
import device.DeviceBlacklist
import events.AppEvents
import logging.Loggers
import preferences.PreferenceSettings

@SuppressLint("StaticFieldLeak")
object AppOpenAdManager {

    /**
     * Stays null until initialize sets it. While it is null, requireConfiguration throws.
     */
    private var configuration: AppOpenAdConfiguration? = null

    private var initialized = false
    private var adShowing = false
    private var adLoading = false

    private var loadedAd: AppOpenAd2?  = null
    /**
     * This is wall-clock milliseconds. It starts the four-hour window in which loadedAd counts as
     * usable.
     */
    private var lastLoadTime = 0L

    private var currentActivity: Activity? = null
    /**
     * This uses elapsedRealtime, so changes to the wall clock do not affect the frequency cap.
     * Zero means no ad has been shown in this process.
     */
    private var lastShownTime = 0L
    val shownCounter = AppOpenShownCounter()

    // Shows the ad on the process lifecycle event when the current activity allows it
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // The observer reads currentActivity, which only activityCallbacks maintains.
            val activity = currentActivity
            if (activity is AppOpenCondition) {
                if (activity.shouldShowAppOpen() && !suppressed) {
                    showAd(activity)
                }
            }
        }
    }

    private var suppressed = false
    private val logger = Loggers.getLogger(
        "AppOpenAdManager"
    )
    /**
     * This is set by the GoToAppStore event. The next showAd call clears it and returns without
     * showing.
     */
    private var skipNextShow = false

    private val activityCallbacks = object : ActivityLifecycleCallbacks() {
        override fun onActivityStarted(activity: Activity) {
            // While an ad is showing, newly started activities leave currentActivity unchanged.
            if (!adShowing) {
                currentActivity = activity
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The field is cleared only when the tracked activity stops, so a late stop of an
            // earlier activity does not erase a newer one.
            if (currentActivity == activity) {
                currentActivity = null
            }
        }
    }

    init {
        // This runs on first access to the object, so the listener and debug items are registered
        // once.
        AppEvents.addListener(AppEvents.Event.GoToAppStore, ::onGoToAppStore)
        registerDebugItems()
    }

    private fun onGoToAppStore() {
        skipNextShow = true
    }

    private fun isWithinFrequencyCap(): Boolean {
        // The limit is 4 × 60 × 60 × 1000 = 14,400,000 ms. The check is true only when an ad is
        // held and was loaded less than that long ago.
        val withinMin4Hours = (System.currentTimeMillis() - lastLoadTime) < 4 * 60 * 60 * 1000L
        return loadedAd != null && withinMin4Hours
    }

    private fun loadAd() {
        // Returns early if a load is in progress, a fresh ad is already held, or ads are disabled.
        if (adLoading || isWithinFrequencyCap() || !canShowAds()) {
            return
        }

        if (DeviceBlacklist.isBlacklisted()) {
            logger.info("Not loading AppOpen Ad because device is blacklisted")
            return
        }

        adLoading = true
        // Drops any stale ad before requesting a new one.
        loadedAd = null
        val adUnit = configuration?.createAdUnit() ?: return
        adUnit.loadAd(AdLoadCallback())
        AdsAnalytics.logEvent(AppOpenAdEvents.requestEvent())
    }


    /**
     * Both outcomes reset adLoading so that later loadAd calls can run.
     */
    private fun AdLoadCallback() = object : AppOpenAdLoadListener {
        override fun onFailedToLoad(error: Int?) {
            adLoading = false

            AdsAnalytics.logEvent(AppOpenAdEvents.failEvent(error))
        }

        override fun onAdLoaded(appOpenAdUnit: AppOpenAd2) {
            loadedAd = appOpenAdUnit
            adLoading = false
            lastLoadTime = System.currentTimeMillis()

            AdsAnalytics.logEvent(AppOpenAdEvents.loadEvent())
        }
    }

    private fun requireConfiguration(): AppOpenAdConfiguration {
        return configuration ?: throw RuntimeException("No configuration provided")
    }

    private fun isFrequencyCapped(): Boolean {
        // When the debug menu is on, its switch stored under KEY_DISABLE_FREQ_CAP turns off the
        // cap.
        val debugFrequencyCapDisabled =
            DebugMenu.isEnabled &&
                    PreferenceSettings().getBoolean(KEY_DISABLE_FREQ_CAP, false)
        if (debugFrequencyCapDisabled) {
            return false
        }

        val isFrequencyCapReached: Boolean
        var elapsedSec = 0L

        // Example: the cap is 60 and the last show was 45.8 s ago. elapsedSec is 45, which is
        // below 60, so the show is capped and remainsSec is 15.
        if (lastShownTime == 0L) {
            isFrequencyCapReached = false
        } else {
            // Integer division truncates, so part of a second does not count toward elapsed time.
            elapsedSec = (SystemClock.elapsedRealtime() - lastShownTime) / 1000
            isFrequencyCapReached = elapsedSec <
                    requireConfiguration().frequencyCapSeconds
        }

        if (isFrequencyCapReached) {
            val remainsSec = requireConfiguration().frequencyCapSeconds - elapsedSec
            val message = "Frequency cap, wait another $remainsSec seconds"
            if (isDebugAdsEnabled()) {
                val base = ApplicationDelegateBase.getInstance()
                // Duration 0 is Toast.LENGTH_SHORT. The toast is posted to the main looper because
                // it must be shown there.
                Handler(Looper.getMainLooper()).post(FrequencyCapToastTask(base, message, 0))
            }
            logger.info("Not showing AppOpen Ad, frequency cap reached, wait another %d seconds", remainsSec)
        }

        return isFrequencyCapReached
    }

    private class FrequencyCapToastTask(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {
        override fun run() {
            Toast.makeText(base, message, duration).show()
        }
    }

    private class DebugToastTask(
        private val base: ApplicationDelegateBase,
        private val message: String,
        private val duration: Int
    ) : Runnable {
        override fun run() {
            Toast.makeText(base, message, duration).show()
        }
    }

    private fun canShowAds(): Boolean {
        return AdsAvailability.getInstance().isEnabled()
    }

    /**
     * The gates run in this order: already showing, one-time skip, ads availability, fresh ad
     * held, frequency cap.
     */
    @JvmStatic
    fun showAd(activity: Activity) {
        if (adShowing) {
            return
        }

        if (skipNextShow) {
            skipNextShow = false
            return
        }

        if (!canShowAds()) {
            return
        }

        // Without a fresh ad, this call starts a load and shows nothing.
        if (!isWithinFrequencyCap()) {
            loadAd()

            readOrientation(activity)

            return
        }

        // loadedAd is re-read into a local because a var property cannot be smart-cast.
        val ad = loadedAd ?: return
        if (isFrequencyCapped()) {
            return
        }

        // This is set before show, so a repeated showAd returns early and activity tracking pauses
        // until dismissal or failure.
        adShowing = true

        ad.show(
            activity,
            object : AppOpenAdShowListener {
                private var clicked = false
                private var showTime = 0L

                override fun onAdShown() {
                    // The cap starts only once the ad is actually shown, so a failed show does not
                    // block the next attempt.
                    lastShownTime = SystemClock.elapsedRealtime()
                    showTime = System.currentTimeMillis()
                    shownCounter.incrementShownCount()
                }

                override fun onAdFailedToShow() {
                    // Clearing the ad lets the following loadAd pass its freshness check and
                    // request a new one.
                    loadedAd = null
                    adShowing = false

                    loadAd()
                }

                override fun onAdClicked() {
                    clicked = true

                    AdsAnalytics.logEvent(AppOpenAdEvents.clickEvent())
                }

                override fun onAdDismissed() {
                    loadedAd = null
                    adShowing = false

                    loadAd()

                    // The continue event is logged only when there was no click. showTime stays 0
                    // if onAdShown never ran.
                    if (!clicked) {
                        AdsAnalytics.logEvent(AppOpenAdEvents.continueToAppEvent(showTime))
                    }
                }
            },
        )

        // This is logged as soon as show is requested, before onAdShown confirms it.
        AdsAnalytics.logEvent(AppOpenAdEvents.displayEvent())
    }

    private fun readOrientation(activity: Activity) {
        val config: Configuration = activity.resources.configuration

        val orientation = config.orientation
    }

    @JvmStatic
    fun initialize(configuration: AppOpenAdConfiguration, marker: AppOpenAdMarker?) {
        // Only the first call takes effect, and configurations passed in later calls are ignored.
        if (initialized) {
            return
        }
        initialized = true

        this.configuration = configuration

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(activityCallbacks)

        loadAd()
    }

    fun isDebugAdsEnabled(): Boolean {
        return DebugMenu.isEnabled && DebugMenu.isTestAppOpenAds
    }

    /**
     * If test app-open ads are not enabled, this shows a hint toast instead of an ad.
     */
    private fun onDebugShowAppOpen(activity: Activity, preference: Preference) {
        if (isDebugAdsEnabled()) {
            showAd(activity)
        } else {
            val base = ApplicationDelegateBase.getInstance()
            val handler = Handler(Looper.getMainLooper())
            handler.post(DebugToastTask(base, "Please enable test AppOpen Ads first", 0))
        }
    }

    private fun registerDebugItems() {
        val category = DebugMenu.ads
        DebugMenu.addTextWithListener(
            category,
            "Show AppOpen",
            clickListener = ::onDebugShowAppOpen
        )

        DebugMenu.addSwitch(
            category,
            "Disable frequency cap for AppOpen",
            key = KEY_DISABLE_FREQ_CAP
        )
    }

    private const val KEY_DISABLE_FREQ_CAP = "DEBUG_MENU_DISABLE_FREQ_CAP_APPOPEN"
}
