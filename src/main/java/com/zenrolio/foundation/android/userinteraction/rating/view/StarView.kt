/*
 * Shows one rating star as a base star image with a tinted copy stacked on top, plus a translucent
 * circle drawn behind both whose radius and opacity follow rippleScale. The suspending intro
 * animation fades the highlight copy and circle in, pauses, then shrinks the circle, so callers
 * can sequence stars with coroutines. The press animation squashes the star horizontally and
 * springs it back, and isAnimating keeps presses from overlapping. Callers tint the base star with
 * setColorFilter and clear the highlight with reset or fadeOutHighlight.
 */
package com.zenrolio.foundation.android.userinteraction.rating.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.google.android.material.math.MathUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import resources.R
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
internal class StarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    private val highlightColor: Int by lazy { ContextCompat.getColor(context, R.color.star_highlight) }
    private val highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // RGB channels are taken from highlightColor by shifting; onDraw recomputes the alpha
        // every frame.
        color = Color.argb(
            (255 * 0.2f).toInt(),
            highlightColor shr 16 and 0xff,
            highlightColor shr 8 and 0xff,
            highlightColor and 0xff
        )
    }

    private val starImage: ImageView = AppCompatImageView(context).apply {
        setImageResource(R.drawable.star)
    }
    /**
     * SRC_IN tinting keeps only the star's shape filled with the highlight color; it starts fully
     * transparent.
     */
    private val highlightImage: ImageView = AppCompatImageView(context).apply {
        alpha = 0f
        setImageResource(R.drawable.star)
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_IN)
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(highlightColor))
    }

    private var isAnimating = false
    /**
     * Every assignment triggers a redraw, so animating this value animates the circle in onDraw.
     */
    private var rippleScale by Delegates.observable(0f) { _, _, _ ->
        invalidate()
    }

    init {
        addView(starImage)
        // Added after the base star so it is drawn on top of it.
        addView(highlightImage)
        // FrameLayout skips onDraw by default; without this the circle would never appear.
        setWillNotDraw(false)
    }

    /**
     * Squashes scaleX to 0 in 140 ms with acceleration, then restores it to 1 in 140 ms with
     * deceleration, 280 ms in all; isAnimating stays true from the first start to the second end.
     */
    private fun playPressAnimation() {
        ObjectAnimator.ofFloat(this, SCALE_X, 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 140L
            addListener(
                onStart = {
                    isAnimating = true
                },
            )
            start()
        }.also {
            it.addListener(
                onEnd = {
                    ObjectAnimator.ofFloat(this, SCALE_X, 1f).apply {
                        interpolator = DecelerateInterpolator()
                        duration = 140L
                        start()

                        addListener(
                            onEnd = {
                                isAnimating = false
                            }
                        )
                    }
                }
            )
        }
    }

    /**
     * starIndex staggers stars: index 3 waits 3 × 220 = 660 ms before fading in. The highlight
     * stays at alpha 1 while only the circle shrinks, and the call returns after both phases.
     */
    suspend fun animateStarIntro(starIndex: Int) {
        val starScaleDuration = 220L
        val starHighlightTransitionPause = 220L
        val starScaleOutDuration = 220L

        animateAlpha(starScaleDuration, starScaleDuration * starIndex, 0f, 1f) { animatedValue ->
            rippleScale = animatedValue
            highlightImage.alpha = animatedValue
        }

        delay(starHighlightTransitionPause)
        animateAlpha(starScaleOutDuration, 0L, 1f, 0f) { animatedValue ->
            rippleScale = animatedValue
        }
    }

    /**
     * Runs a ValueAnimator over values, forwards each frame's value, and suspends until it ends.
     * Cancelling the coroutine cancels the animator; cancelling the animator elsewhere cancels the
     * coroutine instead of resuming it.
     */
    private suspend fun animateAlpha(
        duration: Long,
        startDelay: Long = 0L,
        vararg values: Float,
        updateListener: (animatedValue: Float) -> Unit
    ) {
        val animator = ValueAnimator()
        animator.apply {
            this.duration = duration
            this.startDelay = startDelay
            setFloatValues(*values)
            addUpdateListener { valueAnimator ->
                updateListener(valueAnimator.animatedValue as Float)
            }
            start()
        }
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation {
                animator.cancel()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                private var endedSuccessfully = true

                // onAnimationEnd still follows a cancel, so the flag is read there.
                override fun onAnimationCancel(animation: Animator) {
                    endedSuccessfully = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    animation.removeListener(this)
                    // Skips a continuation already cancelled by the coroutine side.
                    if (continuation.isActive) {
                        if (endedSuccessfully) {
                            continuation.resume(Unit)
                        } else {
                            continuation.cancel()
                        }
                    }
                }
            })
        }
    }

    /**
     * Presses arriving during the 280 ms animation are ignored.
     */
    fun tryPlayPressAnimation() {
        if (!isAnimating) {
            playPressAnimation()
        }
    }

    fun reset() {
        rippleScale = 0f
        highlightImage.alpha = 0f
    }

    fun clearColorFilter() {
        starImage.clearColorFilter()
    }

    fun fadeOutHighlight() {
        // Starts on the next frame and fades over 300 ms from the current alpha.
        highlightImage.animate()
            .setDuration(300)
            .alpha(0f)
    }

    override fun onDraw(canvas: Canvas) {
        // Alpha scales 0..0.2 by rippleScale: at 0.5 it is 0.1 × 255 = 25.5, rounded to 26. At
        // full scale the radius equals half the width.
        highlightPaint.alpha = MathUtils.lerp(0f, 0.2f, rippleScale).times(255).roundToInt()
        canvas.drawCircle(
            width * 0.5f,
            height * 0.5f,
            width * 0.5f * rippleScale,
            highlightPaint
        )
    }

    /**
     * Tints only the base star; the highlight copy keeps its own tint.
     */
    fun setColorFilter(color: Int) {
        starImage.setColorFilter(color)
    }

    companion object
}
