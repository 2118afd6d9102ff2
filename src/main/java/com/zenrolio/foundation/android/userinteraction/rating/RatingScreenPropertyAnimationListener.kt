/*
 * Listener that turns the end of an Animator run into either resumption or cancellation of the
 * waiting coroutine.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RatingScreenPropertyAnimationListener(
    private val continuation: CancellableContinuation<Unit>
) : AnimatorListenerAdapter() {
    /**
     * Cleared only by onAnimationCancel, which precedes onAnimationEnd on a cancelled run.
     */
    private var completed = true

    override fun onAnimationCancel(animation: Animator) {
        completed = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // Detached so a restarted animation cannot report to this continuation again.
        animation.removeListener(this)
        // An inactive continuation is left untouched, which prevents a double resume.
        if (continuation.isActive) {
            if (completed) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
            }
        }
    }
}
