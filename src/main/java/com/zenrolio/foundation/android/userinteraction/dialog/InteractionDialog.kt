/*
 * Activity that shows a view either as a centered dialog or as a bottom sheet, with spring
 * animations in and out and an optional confetti burst. An InteractionDialogConfig read lazily
 * from the launching intent drives all of it. onCreate applies its night mode and theme, then
 * builds the layout and adds the view made by config.analyticsEvent. The content fades or slides
 * in after the first layout pass. On close it animates out, and finish then sets the result and
 * posts the closed event.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.util.TypedValueCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import animation.doOnEnd
import animation.spring as springAnimation
import app.dialog.DialogViewListener
import app.events.EventBus
import com.zenrolio.foundation.android.BaseActivity
import interaction.ClickFeedback
import ui.insets.InsetsState
import ui.insets.applyWindowInsets
import events.DialogClosedEvent as InteractionDialogClosed
import events.DialogShownEvent as InteractionDialogShown
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import userinteraction.R
import kotlin.math.roundToInt

public class InteractionDialog : BaseActivity(R.layout.__interaction_activity_dialog) {

    private val konfettiView: KonfettiView
            by lazy { ActivityCompat.requireViewById<KonfettiView>(this, R.id.konfettiView) }

    private val closeButton: View
            by lazy { ActivityCompat.requireViewById<View>(this, R.id.closeButton) }

    private val container: FrameLayout
            by lazy { ActivityCompat.requireViewById<FrameLayout>(this, R.id.container) }

    /**
     * Resolved on first access, which happens in onCreate before super.onCreate. check throws
     * IllegalStateException when the extra is missing, and the cast throws if the parcelable has
     * another type.
     */
    private val config: InteractionDialogConfig by lazy {
        val key = "com.zenrolio.foundation.android.userinteraction.EXTRA_CONFIG"
        check(intent.hasExtra(key)) { "Intent does not contain a value with the key: $key." }
        IntentCompat.getParcelableExtra(intent, key, Parcelable::class.java) as InteractionDialogConfig
    }

    private val interactionTracker = ClickFeedback()

    private var resultIntent: Intent? = null

    private val presenter: ParticleSystem by lazy { createKonfettiPresenter() }

    protected override fun setupEdgeToEdge() {
        // A null withHeader falls back to isNightMode(). True selects the dark bar style and false
        // the light one, both fully transparent and used for the status and navigation bars alike.
        val statusBarAndNavigationBarColor = config.withHeader ?: isNightMode()
        val color = if (statusBarAndNavigationBarColor) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }

        enableEdgeToEdge(color, color)
    }

    private fun setupLayout() = with(container) {
        val style = config.mode
        // Only the sheet is padded for system bars, so its bottom content clears the navigation
        // bar.
        if (style == InteractionDialogStyle.SHEET) {
            container.applyWindowInsets(::applyInsetsPadding)
        }

        background = checkNotNull(
            ContextCompat.getDrawable(
                this@InteractionDialog, when (style) {
                    InteractionDialogStyle.DIALOG -> R.drawable.__interaction_dialog_background
                    InteractionDialogStyle.SHEET -> R.drawable.__interaction_sheet_background
                }
            )
        )
        val params = layoutParams as FrameLayout.LayoutParams

        params.gravity = when (style) {
            InteractionDialogStyle.DIALOG -> Gravity.CENTER
            InteractionDialogStyle.SHEET -> Gravity.BOTTOM
        }

        // Widths above 600dp get the fixed tablet width, while exactly 600dp takes the phone path.
        // OR-ing CENTER_HORIZONTAL keeps a bottom sheet centered, and CENTER already includes it.
        if (this@InteractionDialog.resources.configuration.screenWidthDp > 600) {
            params.width = this@InteractionDialog.resources.getDimensionPixelSize(R.dimen.__interaction_tablet_dialog_width)
            params.gravity = params.gravity or Gravity.CENTER_HORIZONTAL
        } else {
            val margin = when (style) {
                // 24dp converted with the system display metrics, e.g. 66px at density 2.75, so
                // only the dialog style gets side gaps.
                InteractionDialogStyle.DIALOG -> TypedValueCompat.dpToPx(24f, Resources.getSystem().displayMetrics).roundToInt()
                InteractionDialogStyle.SHEET -> 0
            }
            params.marginStart = margin
            params.marginEnd = margin
        }
        layoutParams = params

        val decorView = ActivityCompat.requireViewById<ViewGroup>(this@InteractionDialog, android.R.id.content)
        val topContainer = decorView.getChildAt(0)
        // The entry animation waits for the first global layout, when container.height is known,
        // and removes its listener at once so that it runs a single time.
        topContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                topContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val windowView = topContainer
                val animation = when (this@InteractionDialog.config.mode) {
                    InteractionDialogStyle.DIALOG -> {
                        windowView.alpha = 0f
                        windowView.springAnimation(DynamicAnimation.ALPHA).apply { spring.finalPosition = 1f }
                    }
                    InteractionDialogStyle.SHEET -> {
                        // The sheet starts pushed down by the container height and springs back to
                        // 0, e.g. a 900px container starts at translationY 900.
                        windowView.translationY = container.height.toFloat()
                        windowView.springAnimation(DynamicAnimation.TRANSLATION_Y).apply { spring.finalPosition = 0f }
                    }
                }
                animation.cancel()
                animation.doOnEnd {
                    if (config.cancelable) {
                        presenter.setPosition(
                            -50f,
                            ActivityCompat.requireViewById<ViewGroup>(this@InteractionDialog, android.R.id.content).getChildAt(0).width + 50f,
                            -150f,
                            -150f
                        ).burst(400)
                    }
                }.start()
            }
        })
    }

    private fun animateOut() {
        // Stops emitting confetti. The dialog then fades to alpha 0 or the sheet slides down by
        // the container height, and finishDialog runs from the end callback.
        presenter.stop()
        val animation = when (config.mode) {
            InteractionDialogStyle.DIALOG -> ActivityCompat.requireViewById<ViewGroup>(
                this, android.R.id.content
            ).getChildAt(0).springAnimation(DynamicAnimation.ALPHA).apply { spring.finalPosition = 0f }
            InteractionDialogStyle.SHEET -> {
                val targetY = container.height.toFloat()
                ActivityCompat.requireViewById<ViewGroup>(
                    this,
                    android.R.id.content
                ).getChildAt(0).springAnimation(DynamicAnimation.TRANSLATION_Y).apply { spring.finalPosition = targetY }
            }
        }
        animation.doOnEnd { finishDialog() }.start()
    }

    public override fun finish() {
        // Runs on every finish, whether it comes from the exit animation or from elsewhere, so the
        // caller gets RESULT_OK and the closed event each time.
        setResult(Activity.RESULT_OK, resultIntent)
        EventBus.post(InteractionDialogClosed)
        super.finish()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onBackPressed() {
        animateOut()
    }

    private fun setupViews() {
        setupLayout()
        // A tap on click_source_container closes the dialog only when closeOnBackPress is set.
        if (config.closeOnBackPress) {
            findViewById<View>(R.id.click_source_container).setOnClickListener { animateOut() }
        }
        // The close button is shown and wired only when titleCentered is true, and its tap plays
        // the click feedback before animating out.
        closeButton.isVisible = config.titleCentered
        if (closeButton.isVisible) {
            closeButton.setOnClickListener {
                interactionTracker.play()
                animateOut()
            }
        }
        // config.analyticsEvent must be non-null here, or !! throws. The listener passed in is an
        // empty DialogViewListener.
        val userInteractionFragment = config.analyticsEvent!!.createDialogView(config, this, object : DialogViewListener {})
        container.addView(userInteractionFragment)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Night mode and theme are set before super.onCreate so they are in effect when the views
        // are created. A null withHeader leaves the night mode as it is.
        config.withHeader?.let {
            delegate.setLocalNightMode(
                if (it) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
            )
        }
        setTheme(config.styleRes)
        super.onCreate(savedInstanceState)
        // Posted only on a fresh start, so recreation after a configuration change does not report
        // the dialog as shown a second time.
        if (savedInstanceState == null) {
            EventBus.post(InteractionDialogShown)
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        interactionTracker.setup(this, config.autoDismiss, config.hapticFeedback)
        setupViews()
    }

    private fun createKonfettiPresenter(): ParticleSystem {
        // Particles fly in any direction from 0 to 359 degrees at speeds of 2 to 5, live 1500ms
        // and fade out. Colors, shapes and sizes are drawn from the sets given.
        return konfettiView.build()
            .addColors(
                0xF05D72, 0xFFE560, 0xD1F7FF, 0x5BB5CF
            )
            .addShapes(
                Shape.Square, Shape.Circle,
                Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.__interaction_shape_0))),
                Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.__interaction_shape_1))),
                Shape.DrawableShape(checkNotNull(ContextCompat.getDrawable(this, R.drawable.__interaction_shape_2)))
            )
            .addSizes(
                Size(12, 6f),
                Size(10, 5f),
                Size(8, 4f)
            )
            .setDirection(0.0, 359.0)
            .setTimeToLive(1500L)
            .setFadeOutEnabled(true)
            .setSpeed(2f, 5f)
    }

    /**
     * Adds the system-bar bottom inset to the padding recorded before any insets, e.g. 16px plus a
     * 48px inset gives 64px. Starting from the initial value keeps repeated inset dispatches from
     * stacking.
     */
    private fun applyInsetsPadding(view: View, insets: WindowInsetsCompat, initialPadding: InsetsState) = with(view) {
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        val newBottomPadding = initialPadding.bottom + bottomInset
        setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            newBottomPadding
        )
    }

    private fun finishDialog() {
        finish()
    }

    /**
     * DIALOG centers the container with side margins and fades in, while SHEET anchors it to the
     * bottom with inset padding and slides up.
     */
    public enum class InteractionDialogStyle {

        DIALOG, SHEET
    }

    public companion object
}
