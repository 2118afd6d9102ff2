/*
 * Links one Animator run to a suspended coroutine: the end callback checks a cancel flag set
 * earlier by the cancel callback. Android calls onAnimationCancel before onAnimationEnd when an
 * animator is cancelled.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the continuation when the animation ends normally and cancels it
 * when the animation was cancelled.
 */
class RatingScreenAnimationContinuation internal constructor(
    private val continuation: CancellableContinuation<Unit>
) : AnimatorListenerAdapter() {
    private var completed = true

    override fun onAnimationCancel(animation: Animator) {
        completed = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // Detaching first keeps a restarted animator from reaching this continuation again.
        animation.removeListener(this)
        // The guard skips a continuation that is already cancelled or resumed, since a second
        // resume would throw.
        if (continuation.isActive) {
            if (completed) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
            }
        }
    }

}
