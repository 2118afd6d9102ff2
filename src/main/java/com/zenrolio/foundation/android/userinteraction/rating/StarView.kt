/*
 * A rating star widget that stacks two copies of a filled star image and paints a translucent
 * circular ripple beneath them. The base image can be recolored with a color filter, while the
 * highlight copy is tinted with a fixed color and faded in and out. animateStarIntro suspends
 * while an intro animator grows the ripple and highlight, then an outro animator shrinks the
 * ripple; each step is tied to its coroutine by an end listener and a cancellation handler. press
 * squashes the view horizontally to zero and back, and an animating flag makes overlapping presses
 * do nothing. Every write to rippleScale invalidates the view so onDraw repaints the circle.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.google.android.material.math.MathUtils
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val highlightColor by lazy { ContextCompat.getColor(context, R.color.dch_rating_star_default_color) }
    /**
     * Kept between 0 and 1 by the animators; each assignment calls invalidate through
     * RippleScaleObserver.
     */
    private var rippleScale by RippleScaleObserver(0f, this)
    private var animating = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Uses the RGB of highlightColor with alpha 255 * 0.2 = 51, though onDraw replaces the
        // alpha on every frame.
        color = Color.argb(
            (255 * MAX_RIPPLE_ALPHA).toInt(),
            highlightColor shr 16 and 0xff,
            highlightColor shr 8 and 0xff,
            highlightColor and 0xff
        )
    }

    private val baseImage: ImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.dch_rating_star_filled)
    }.also {
        addView(it)
    }

    /**
     * Starts fully transparent; SRC_IN tinting paints the star's shape in solid highlightColor.
     */
    private val highlightImage: ImageView = AppCompatImageView(context).apply {
        alpha = 0f
        setImageResource(R.drawable.dch_rating_star_filled)
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(highlightColor))
    }.also {
        addView(it)
    }

    init {
        // A ViewGroup skips onDraw by default, so without this the ripple circle would never be
        // painted.
        setWillNotDraw(false)
    }

    private object Duration {
        const val PRESS = 140L

        const val PAUSE = 220L
    }

    companion object {
        private const val MAX_RIPPLE_ALPHA = 0.2f
    }

    private class RippleScaleObserver(initialValue: Float, private val view: View) : ObservableProperty<Float>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            view.invalidate()
        }
    }

    /**
     * The same 0 to 1 value drives both the ripple radius and the highlight opacity.
     */
    private fun onIntroUpdate(updatedAnimation: ValueAnimator) {
        rippleScale = updatedAnimation.animatedValue as Float
        highlightImage.alpha = updatedAnimation.animatedValue as Float
    }

    /**
     * Only the ripple shrinks here; the highlight stays opaque until reset or fadeOutHighlight.
     */
    private fun onOutroUpdate(updatedAnimation: ValueAnimator) {
        rippleScale = updatedAnimation.animatedValue as Float
    }

    /**
     * Shrinks scaleX to 0 over 140 ms, and when that animator ends, starts a second one that grows
     * it back to 1. The flag is set when the first one starts and cleared only when the second one
     * ends.
     */
    private fun animatePress() {
        ObjectAnimator.ofFloat(this, View.SCALE_X, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = Duration.PRESS
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animator: Animator) {}

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

            })
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    ObjectAnimator.ofFloat(this@StarView, View.SCALE_X, 1f).apply {
                        interpolator = DecelerateInterpolator()
                        duration = Duration.PRESS
                        start()
                        addListener(AnimatingResetListener(this@StarView))
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}

            })
        }
    }

    /**
     * Clears the flag once the expand animation ends, so that press can run again.
     */
    private class AnimatingResetListener(private val view: StarView) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}

        override fun onAnimationEnd(animator: Animator) {
            view.animating = false
        }

        override fun onAnimationCancel(animator: Animator) {}

        override fun onAnimationRepeat(animator: Animator) {}
    }

    /**
     * The start delay staggers the stars by index: for currentStar 3, the intro waits 660 ms, then
     * runs 220 ms, holds 220 ms, and the outro runs 220 ms.
     */
    suspend fun animateStarIntro(currentStar: Int) {
        val intro = ValueAnimator().apply {
            duration = Duration.PAUSE
            startDelay = Duration.PAUSE * currentStar
            setFloatValues(0f, 1f)
            addUpdateListener(::onIntroUpdate)
            start()
        }

        // Resumes only when the intro ends normally; cancelling the coroutine cancels the animator
        // through the handler.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation(IntroCancelHandler(intro))
            intro.addListener(IntroEndListener(continuation))
        }

        // Holds the full highlight and ripple before the outro starts.
        delay(Duration.PAUSE)
        val outro = ValueAnimator().apply {
            duration = Duration.PAUSE
            setFloatValues(1f, 0f)
            addUpdateListener(::onOutroUpdate)
            start()
        }

        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation(OutroCancelHandler(outro))
            outro.addListener(OutroEndListener(continuation))
        }
    }

    /**
     * Cancelling the animator makes Android report cancel and then end to IntroEndListener, which
     * by then finds the continuation inactive.
     */
    private class IntroCancelHandler(private val animator: Animator) : Function1<Throwable?, Unit> {

        override fun invoke(cause: Throwable?) {
            animator.cancel()
        }
    }

    /**
     * The success flag is needed because Android calls onAnimationEnd after onAnimationCancel too;
     * it tells a normal finish apart from a cancellation.
     */
    private class IntroEndListener(private val continuation: CancellableContinuation<Unit>) : AnimatorListenerAdapter() {
        private var success = true

        override fun onAnimationCancel(animation: Animator) {
            success = false
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)

            if (continuation.isActive) {
                if (success) {
                    continuation.resume(Unit)
                } else {
                    // If the animator was cancelled while the coroutine is still active, the
                    // coroutine is cancelled rather than resumed.
                    continuation.cancel()
                }
            }
        }
    }

    /**
     * Same role as IntroCancelHandler, for the outro animator.
     */
    private class OutroCancelHandler(private val animator: Animator) : Function1<Throwable?, Unit> {

        override fun invoke(cause: Throwable?) {
            animator.cancel()
        }
    }

    /**
     * Same rules as IntroEndListener, for the outro.
     */
    private class OutroEndListener(private val continuation: CancellableContinuation<Unit>) : AnimatorListenerAdapter() {
        private var success = true

        override fun onAnimationCancel(animation: Animator) {
            success = false
        }

        override fun onAnimationEnd(animation: Animator) {
            animation.removeListener(this)

            if (continuation.isActive) {
                if (success) {
                    continuation.resume(Unit)
                } else {
                    continuation.cancel()
                }
            }
        }
    }

    fun press() {
        if (!animating) {
            animatePress()
        }
    }

    /**
     * Hides the ripple and highlight at once, without animation; animators that are already
     * running keep updating.
     */
    fun reset() {
        rippleScale = 0f
        highlightImage.alpha = 0f
    }

    fun clearColorFilter() {
        baseImage.clearColorFilter()
    }

    /**
     * Recolors only the base star; the highlight keeps its own tint.
     */
    fun setColorFilter(filter: Int) {
        baseImage.setColorFilter(filter)
    }

    /**
     * A ViewPropertyAnimator starts on its own, so no start call is needed.
     */
    fun fadeOutHighlight() {
        highlightImage.animate()
            .setDuration(300L)
            .alpha(0f)
    }

    override fun onDraw(canvas: Canvas) {
        // The alpha follows the radius: a rippleScale of 0.5 gives lerp 0.1, so 25.5 rounds to 26.
        // A scale of 1 gives a radius of half the width, which is an opaque 51.
        paint.alpha = (255 * MathUtils.lerp(0f, MAX_RIPPLE_ALPHA, rippleScale)).roundToInt()
        canvas.drawCircle(
            width * 0.5f,
            height * 0.5f,
            width * 0.5f * rippleScale,
            paint
        )
    }
}
