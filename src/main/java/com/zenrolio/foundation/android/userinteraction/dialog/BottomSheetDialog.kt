/*
 * Shows a bottom-sheet activity built from a BottomSheetDialogConfig read from the launching
 * intent, and slides it in and out with a spring on its translationY. onCreate applies night mode
 * and theme from the config, then calls bindViews, which fills in the views and starts the enter
 * spring. Every exit goes through dismissWithAnimation, which calls finish when its spring ends.
 * finish returns whatever the result field holds, the one value the click handlers share with it.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.DynamicAnimation
import animation.spring
import animation.doOnEnd as withEndAction
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.userinteraction.databinding.ActivityBottomSheetBinding
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import app.events.EventBus
import events.DialogClosedEvent
import events.DialogShownEvent
import interaction.ClickFeedback
import userinteraction.R
import viewbinding.ViewBinder
import viewbinding.viewBinding

class BottomSheetDialog : BaseActivity(R.layout.activity_bottom_sheet) {

    /**
     * The lambda takes the first child of the content view, which is the root of the layout given
     * to BaseActivity; rootId is fixed at -1, so that branch is always taken.
     */
    private val binding by viewBinding(
        ViewBinder(ActivityBottomSheetBinding::class.java) { activity ->

            // -1 binds to the first child of the content view
            val rootId = -1

            if (rootId == -1) {
                (ActivityCompat.requireViewById<View>(this, android.R.id.content)
                    as ViewGroup).getChildAt(0)
            } else {
                ActivityCompat.requireViewById<View>(activity, rootId)
            }
        }::bind
    )

    /**
     * Lazy, so the intent is first read in onCreate. A missing extra throws IllegalStateException,
     * and an extra of another type fails the cast.
     */
    private val config by lazy {
        check(intent.hasExtra(EXTRA_CONFIG)) {
            "Intent does not contain a value with the key: $EXTRA_CONFIG."
        }
        IntentCompat.getParcelableExtra(
            intent, EXTRA_CONFIG, Parcelable::class.java
        ) as BottomSheetDialogConfig
    }

    /**
     * Confetti emitter built on first access. Particles live 1500 ms and fade out, fly in any
     * direction from 0 to 359 degrees, and are drawn from the listed colors, shapes and sizes;
     * checkNotNull throws at once if a shape drawable is missing.
     */
    private val animation by lazy {
        binding.confettiView.build()
            .addColors(0xF05D72, 0xFFE560, 0xD1F7FF, 0x5BB5CF)
            .addShapes(Shape.Square, Shape.Circle,
                Shape.DrawableShape(
                checkNotNull(
                ContextCompat.getDrawable(this, R.drawable.__interaction_shape_0))),
                Shape.DrawableShape(
                checkNotNull(
                ContextCompat.getDrawable(this, R.drawable.__interaction_shape_1))),
                Shape.DrawableShape(
                checkNotNull(
                ContextCompat.getDrawable(this, R.drawable.__interaction_shape_2))))

            .addSizes(
                Size(12, 6f),
                Size(10, 5f),
                Size(8, 4f))
            .setDirection(0.0, 359.0)
            .setTimeToLive(1500L)
            .setFadeOutEnabled(true)
            .setSpeed(2f, 5f)
    }

    private val eventLogger = ClickFeedback()
    /**
     * Stays NONE when the sheet is closed by the spacer, toolbar navigation or back, since only
     * onButtonClicked changes it.
     */
    private var result = ClickedButton.NONE

    /**
     * Stops the confetti, which builds the emitter if nothing has used it yet. It then springs the
     * root down by the divider's height, the same offset the enter animation starts from, and
     * finishes only when the spring ends.
     */
    private fun dismissWithAnimation() {
        animation.stop()
        val height = binding.divider.height.toFloat()
        binding.root
            .spring(DynamicAnimation.TRANSLATION_Y)
            .withEndAction { finish() }
            .animateToFinalPosition(height)
    }

    private fun bindViews() {
        with(binding) {
            // A tap above the sheet closes it only when the config is cancelable; toolbar
            // navigation and back close it either way.
            if (config.isCancelable) {
                spacerView.setOnClickListener(::onCloseClicked)
            }

            toolbar.setNavigationOnClickListener(::onNavigationClicked)

            // Optional parts are hidden when their config value is null.
            iconImage.isVisible = config.image != null
            config.image?.let {
                binding.iconImage.setImageResource(it.resId)
            }
            titleText.text = config.title
            messageText.isVisible = config.message != null
            messageText.text = config.message

            with(positiveButton) {
                isVisible = config.primaryButton != null
                config.primaryButton?.let {
                    text = getString(it.textResId)
                }
            }

            with(negativeButton) {
                isVisible = config.secondaryButton != null
                config.secondaryButton?.let {
                    text = getString(it.textResId)
                }
            }

            positiveButton.setOnClickListener(::onButtonClicked)
            negativeButton.setOnClickListener(::onButtonClicked)

            with(binding.root) {
                // Waits for layout so that the divider has a real height, and the listener removes
                // itself so the entry runs once. The root is pushed down by that height and sprung
                // back to 0. On arrival, when confetti is enabled, 400 particles burst from a line
                // at y = -150 that runs from x = -50 to width + 50, for example -50 to 1130 for a
                // root 1080 wide.
                viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )

                            (this@with as ConstraintLayout).translationY =
                                divider.height.toFloat()
                            val springAnimation =
                                this@with.spring(DynamicAnimation.TRANSLATION_Y)
                            springAnimation.cancel()
                            springAnimation
                                .withEndAction {
                                    if (config.isConfetti) {
                                        this@BottomSheetDialog.animation.setPosition(-50f, binding.root.width + 50f,
                                            -150f, -150f)
                                            .burst(400)
                                    }
                                }
                                .animateToFinalPosition(0f)
                        }
                    }
                )
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismissWithAnimation()
    }

    private fun onNavigationClicked(view: View) {
        eventLogger.play()
        dismissWithAnimation()
    }

    /**
     * Maps the clicked view to a ClickedButton by identity and posts it. finish then returns the
     * stored value to the caller.
     */
    private fun onButtonClicked(view: View) {
        eventLogger.play()

        result = when (view) {
            binding.positiveButton -> ClickedButton.PRIMARY
            binding.negativeButton -> ClickedButton.SECONDARY
            else -> ClickedButton.NONE
        }

        EventBus.post(ButtonClickedEvent(result))

        dismissWithAnimation()
    }

    /**
     * Every close returns RESULT_OK, so a dismissal without a button is told apart only by NONE in
     * EXTRA_RESULT. The closed event is posted each time finish runs.
     */
    override fun finish() {
        val data = Intent().apply {
            putExtra(EXTRA_RESULT, result)
        }
        setResult(
            Activity.RESULT_OK, data)

        EventBus.post(DialogClosedEvent)
        super.finish()
    }

    override fun onBackPressed() {
        dismissWithAnimation()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is locked on every API level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Night mode and theme are set before super.onCreate so that they are in place before the
        // base class creates the activity. This is also the first access to config.
        delegate.setLocalNightMode(
            if (config.isDarkTheme) {
                AppCompatDelegate.MODE_NIGHT_YES
            } else {
                AppCompatDelegate.MODE_NIGHT_NO
            }
        )

        setTheme(config.styleResId)
        super.onCreate(savedInstanceState)

        // A null bundle means this is the first creation, so the shown event is not posted again
        // after a recreation.
        if (savedInstanceState == null) {
            EventBus.post(DialogShownEvent)
        }

        window.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )

        eventLogger.setup(this,
            config.isVibrationEnabled,
            config.isSoundEnabled
        )

        bindViews()
    }

    companion object {
        internal const val EXTRA_CONFIG =
            "com.zenrolio.foundation.android.userinteraction.EXTRA_CONFIG"

        internal const val EXTRA_RESULT =
            "com.zenrolio.foundation.android.userinteraction.BOTTOM_SHEET_RESULT"
    }

    /**
     * The value sent back in EXTRA_RESULT. NONE means the sheet closed without a button press.
     */
    enum class ClickedButton {

        NONE,
        PRIMARY,
        SECONDARY
    }
}
