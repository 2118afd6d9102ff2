/*
 * Hosts a third-party banner ad inside a FrameLayout, together with an optional in-house
 * placeholder ad, a colored separator strip and an optional debug overlay, and reports request,
 * load, failure and display events. The in-house view is added in init at index 0 and is kept for
 * at least four seconds; if the banner reports it is shown sooner, the reveal is re-posted for the
 * remaining time. The banner view is created only after observeLifecycle() finds the container
 * attached and hands off through Lifecycle.runWhenActive, and a nonzero measured width is
 * available. The banner then follows the host's pause and resume until detaching destroys it.
 * Request and show timestamps and the first-request bookkeeping live in the companion object, so
 * every container in the process shares them.
 */
package com.zenrolio.foundation.android.advertising.banner

import adresources.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import bannerads.BannerAdView as BannerAd
import bannerads.BannerAdEvents
import bannerads.BannerAdListener
import bannerads.BannerAdConfiguration as BannerConfiguration
import bannerads.ContainerConfiguration
import bannerads.SeparatorPosition
import com.zenrolio.androidx.lifecycle.Lifecycle
import com.zenrolio.foundation.android.advertising.banner.DebugOverlay.State
import com.zenrolio.foundation.android.debug.DebugMenu
import debugsettings.DebugSettings
import inhouseads.InHouseAdView
import inhouseconfig.InHouseConfiguration
import startup.StartupState
import tracking.EventSender
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

/**
 * Built only from code, since there is no (Context, AttributeSet) constructor for XML inflation;
 * context defaults to the activity.
 */
@SuppressLint("ViewConstructor")
class BannerAdContainer @JvmOverloads constructor(
    private val activity: Activity,
    context: Context = activity,
    private val bannerConfiguration: BannerConfiguration,
    private val inHouseConfiguration: InHouseConfiguration = InHouseConfiguration.createDefault(),
    private val containerConfiguration: ContainerConfiguration = ContainerConfiguration()
) : FrameLayout(context) {

    /**
     * Forwards the banner SDK callbacks; only onAdShown changes what is on screen, and the other
     * three only send events or update the overlay.
     */
    private val listener = object : BannerAdListener {
        override fun onAdLoaded(adProvider: String) {
            logAdLoaded(adProvider)
        }

        override fun onAdFailed(errorCode: Int?, adProvider: String?) {
            logAdFailed(errorCode, adProvider)
        }

        override fun onAdRequested() {
            logAdRequest()
        }

        override fun onAdShown(adProvider: String) {
            showAd(adProvider)
        }
    }
    private var adView: BannerAd? = null
    private var lifecycle: androidx.lifecycle.Lifecycle? = null
    /**
     * Read once from the night-mode bits of the current configuration; after that it changes only
     * through updateTheme.
     */
    private var darkTheme =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    private var separator: View? = null

    /**
     * Created only when the debug setting is on at construction time; every later use is
     * null-safe, so without it the overlay steps are skipped.
     */
    private var debugOverlay =
        if (DebugSettings.getInstance().isAdsDebugOverlayEnabled()) DebugOverlay(context) else null

    private var inHouseAdView: InHouseAdView? = null

    // Minimum time the in-house ad stays on screen before a loaded banner replaces it
    private val inHouseDelay = 4.seconds
    /**
     * Set only when the initial in-house view is shown; showAd measures the four-second hold from
     * this mark, and the refresh task does not reset it.
     */
    private var adLoadMark: TimeSource.Monotonic.ValueTimeMark? = null

    /**
     * Non-null only in the debug refresh mode; onDetachedFromWindow clears its pending callbacks.
     */
    private var handler: Handler? = null
    /**
     * Replaces the in-house view with a newly created one and reschedules itself every 3000 ms; if
     * createView returns null, the slot stays empty until the next tick.
     */
    private val inHouseRefreshTask = object : Runnable {
        override fun run() {
            inHouseAdView?.let { removeView(it.view) }
            inHouseAdView = null

            val ad = inHouseConfiguration.createView(activity, context, this@BannerAdContainer, darkTheme)
            if (ad != null) {
                // -1 is MATCH_PARENT; the margin on the separator's side keeps the ad from
                // covering the strip.
                val layoutParams = FrameLayout.LayoutParams(-1, -1)
                when (containerConfiguration.separatorPosition) {
                    SeparatorPosition.TOP -> layoutParams.topMargin = containerConfiguration.separatorHeight
                    SeparatorPosition.BOTTOM -> layoutParams.bottomMargin = containerConfiguration.separatorHeight
                }
                // Index 0 places the in-house ad beneath the separator, the banner and the
                // overlay.
                addView(ad.view, 0, layoutParams)
                inHouseAdView = ad
            }

            handler?.postDelayed(this, 3000L)
        }
    }

    init {
        setBackgroundColor(containerConfiguration.backgroundColor)

        // A separator exists only for a positive height; with 0, separator stays null and
        // updateTheme skips the color change.
        if (containerConfiguration.separatorHeight > 0) {
            separator = View(context).apply {
                setBackgroundColor(containerConfiguration.separatorColor)
            }
            addView(
                separator, LayoutParams(
                    LayoutParams.MATCH_PARENT, containerConfiguration.separatorHeight
                ).apply {
                    gravity = when (containerConfiguration.separatorPosition) {
                        SeparatorPosition.TOP -> Gravity.TOP
                        SeparatorPosition.BOTTOM -> Gravity.BOTTOM
                    }
                }
            )
        }
        // Added after the separator so it draws above it; createBannerAd raises it again once the
        // banner is added.
        debugOverlay?.let {
            addView(it, LayoutParams(-1, -1))
        }

        inHouseAdView = inHouseConfiguration.createView(activity, context, this, darkTheme)
        inHouseAdView?.let { ad ->
            val layoutParams = FrameLayout.LayoutParams(-1, -1)
            when (containerConfiguration.separatorPosition) {
                SeparatorPosition.TOP -> layoutParams.topMargin = containerConfiguration.separatorHeight
                SeparatorPosition.BOTTOM -> layoutParams.bottomMargin = containerConfiguration.separatorHeight
            }
            addView(ad.view, 0, layoutParams)
            // Only this initial view gets the enter animation; the debug refresh task adds its
            // views without one.
            ad.view.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.in_house_enter)
            )
            debugOverlay?.updateState(State.SHOWING, "InHouse")
            adLoadMark = TimeSource.Monotonic.markNow()
        }

        // Debug mode: recreates the in-house ad periodically
        if (DebugMenu.isEnabled && DebugMenu.isTestLanviTecBanner) {
            handler = Handler(Looper.getMainLooper())
            handler?.postDelayed(inHouseRefreshTask, 3000L)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The owner comes from the view tree, so it can be found only after attachment; if none is
        // found, lifecycle stays null, pause and resume are never forwarded and observeLifecycle
        // does nothing.
        lifecycle = findViewTreeLifecycleOwner()?.lifecycle
        lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is dropped before destroy so no further callback reaches showAd. The
        // in-house and separator references are cleared but their views stay children, and because
        // adView is nulled a later observeLifecycle would create a new banner.
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
        inHouseAdView = null
        separator = null
        adView?.setListener(null)
        adView?.destroy()
        adView = null

        handler?.removeCallbacksAndMessages(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Height is forced to the banner height plus the separator whatever the parent offers;
        // e.g. if getAdHeight returns 150 for this width and separatorHeight is 2, the container
        // measures exactly 152 tall.
        val height = bannerConfiguration.getAdHeight(context, width) + containerConfiguration.separatorHeight
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * Callers must invoke this to get a banner. When it is not yet attached, a one-shot listener
     * waits for attachment and then posts a retry to a later message-loop turn.
     */
    fun observeLifecycle() {
        if (!isAttachedToWindow) {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                }

                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    post { observeLifecycle() }
                }
            })
        } else {
            lifecycle?.let { lifecycle ->
                Lifecycle.runWhenActive(lifecycle, ::attachWhenMeasured)
            }
        }
    }

    private fun attachWhenMeasured(owner: LifecycleOwner) {
        // This guard makes repeat calls harmless once a banner exists.
        if (adView != null) return

        // A zero width means no layout has happened yet, so creation waits for the next global
        // layout pass.
        if (measuredWidth == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutCallback(this))
        } else {
            createBannerAd()
        }
    }

    private fun createBannerAd() {
        // createBannerAdView may return null, and then nothing is added or started.
        adView = bannerConfiguration.createBannerAdView(activity, context, measuredWidth)
        adView?.let { adView ->
            adView.setListener(listener)
            val view = adView.view
            // Hidden until the ad is shown
            view.visibility = View.INVISIBLE
            // This is the same height as in onMeasure but without the separator, which the margin
            // below leaves uncovered.
            val bannerHeight = bannerConfiguration.getAdHeight(context, measuredWidth)
            val layoutParams = FrameLayout.LayoutParams(-1, bannerHeight).apply {
                gravity = Gravity.TOP
                when (containerConfiguration.separatorPosition) {
                    SeparatorPosition.TOP -> topMargin = containerConfiguration.separatorHeight
                    SeparatorPosition.BOTTOM -> bottomMargin = containerConfiguration.separatorHeight
                }
            }
            addView(view, layoutParams)
            // Started only after the listener is set, so the first request callback is logged.
            adView.start()
            debugOverlay?.bringToFront()
        }
    }

    fun setInHouseViewDarkTheme(darkTheme: Boolean) {
        updateTheme(darkTheme)
    }

    /**
     * darkTheme also applies to in-house views the refresh task creates later; separatorColor is
     * applied only when a strip exists.
     */
    fun updateTheme(darkTheme: Boolean, separatorColor: Int? = null) {
        this.darkTheme = darkTheme
        inHouseAdView?.setDarkTheme(this.darkTheme)
        if (separatorColor != null && containerConfiguration.separatorHeight > 0) {
            separator?.setBackgroundColor(separatorColor)
        }
    }

    private fun pauseAd() {
        adView?.pause()
        // Pausing marks the first request as done, so if the host pauses before any banner is
        // shown, no first-shown event is sent and later requests no longer reset the first-request
        // time.
        firstRequestDone = true
    }

    private fun resumeAd() {
        adView?.resume()
    }

    private fun logAdRequest() {
        // The interval is measured from the previous request by any container and is 0 for the
        // first in the process; e.g. a request at 10,000 ms followed by one at 40,000 ms gives
        // 30,000.
        val timeSinceLastRequest = if (lastRequestTime != 0L) {
            System.currentTimeMillis() - lastRequestTime
        } else {
            0L
        }
        lastRequestTime = System.currentTimeMillis()
        EventSender.send(
            BannerAdEvents.createRequestEvent(
                bannerId = bannerConfiguration.id,
                adRefreshInterval = bannerConfiguration.adRefreshInterval.inWholeSeconds,
                timeSinceLastRequest = timeSinceLastRequest,
            )
        )
        // Until the first show or pause, each request overwrites the start time, so the
        // first-shown latency runs from the latest request.
        if (!firstRequestDone) {
            firstRequestTime = System.currentTimeMillis()
            firstRequestFlag = StartupState.isColdStart()
        }
        debugOverlay?.updateState(State.REQUESTING)
    }

    private fun showAd(adProvider: String) {
        // Example: the in-house ad is shown at 0 s and the banner reports shown at 1.5 s, so
        // showAd is re-posted 2500 ms later through runWhenActive; by then at least 4 s have
        // elapsed and the in-house view is removed.
        if (inHouseAdView != null && adLoadMark != null) {
            val elapsedTime = adLoadMark!!.elapsedNow()
            if (elapsedTime < inHouseDelay) {
                val delay = (inHouseDelay - elapsedTime).inWholeMilliseconds
                postDelayed({
                    lifecycle?.let {
                        Lifecycle.runWhenActive(it, DelayedInHouseLoader(adProvider))
                    }
                }, delay)
                debugOverlay?.updateState(State.SHOWING, "InHouse, delayed $adProvider")
                return
            } else {
                removeView(inHouseAdView!!.view)
                inHouseAdView = null
            }
        }

        val view = adView?.view
        // The banner view stays INVISIBLE from createBannerAd until this point.
        if (view != null && view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
        }

        // Like the request interval, this is shared across all containers and is 0 on the first
        // show.
        val timeSinceLastShow = if (lastShowTime != 0L) {
            System.currentTimeMillis() - lastShowTime
        } else {
            0L
        }
        lastShowTime = System.currentTimeMillis()
        EventSender.send(
            BannerAdEvents.createDisplayedEvent(
                bannerId = bannerConfiguration.id,
                adProvider = adProvider,
                timeSinceLastShow = timeSinceLastShow
            )
        )
        logAdShown(adProvider)
    }

    /**
     * Callable passed to runWhenActive that repeats showAd for the same provider.
     */
    private inner class DelayedInHouseLoader(private val adProvider: String) : (LifecycleOwner) -> Unit {

        override fun invoke(owner: LifecycleOwner) {
            showAd(adProvider)
        }
    }

    private fun logAdShown(adProvider: String?) {
        EventSender.send(
            BannerAdEvents.createShownEvent(
                bannerId = bannerConfiguration.id,
                adProvider = adProvider,
                adRefreshInterval = bannerConfiguration.adRefreshInterval.inWholeSeconds
            )
        )
        // The first-shown event is sent at most once per process, with its latency measured from
        // firstRequestTime.
        if (!firstRequestDone) {
            firstRequestDone = true
            EventSender.send(
                BannerAdEvents.createFirstShownEvent(
                    requestTimeMs = System.currentTimeMillis() - firstRequestTime,
                    coldStart = firstRequestFlag
                )
            )
        }
        debugOverlay?.updateState(State.SHOWING, adProvider)
    }

    private fun logAdFailed(resultCode: Int?, adProvider: String?) {
        EventSender.send(
            BannerAdEvents.createFailedEvent(
                bannerId = bannerConfiguration.id,
                resultCode = resultCode,
                adProvider = adProvider
            )
        )
        debugOverlay?.updateState(State.FAILED)
    }

    /**
     * Loading is only logged; the view becomes visible only on onAdShown.
     */
    private fun logAdLoaded(provider: String?) {
        EventSender.send(
            BannerAdEvents.createLoadedEvent(
                bannerId = bannerConfiguration.id,
                adProvider = provider
            )
        )
    }

    /**
     * Forwards the host's pause and resume to the banner; it is registered on attach and removed
     * on detach.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            pauseAd()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            resumeAd()
        }
    }

    private class GlobalLayoutCallback(private val container: BannerAdContainer) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removes itself first, so a later layout pass does not create a second banner.
            container.viewTreeObserver.removeOnGlobalLayoutListener(this)
            container.createBannerAd()
        }
    }

    companion object {
        /**
         * These companion fields are process-wide, shared by every container and never reset here.
         */
        private var lastShowTime: Long = 0
        private var lastRequestTime: Long = 0
        private var firstRequestTime: Long = 0
        private var firstRequestDone: Boolean = false
        private var firstRequestFlag: Boolean = false
    }
}
