/*
 * Animator listener that resumes the waiting coroutine when the animation ends normally and
 * cancels it if the animation was cancelled.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RatingScreenAnimationListener(
    private val continuation: CancellableContinuation<Unit>
) : AnimatorListenerAdapter() {
    /**
     * Stays true unless onAnimationCancel runs, which Android does before onAnimationEnd.
     */
    private var completed = true

    override fun onAnimationCancel(animation: Animator) {
        completed = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // Removed first so a restarted animator cannot call back again.
        animation.removeListener(this)
        // Skips a continuation that was already resumed or cancelled.
        if (continuation.isActive) {
            if (completed) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
            }
        }
    }
}
