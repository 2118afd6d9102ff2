/*
 * Links an Animator's end to a suspended coroutine. A normal end resumes the continuation, but if
 * onAnimationCancel ran first, the continuation is cancelled instead.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AnimatorEndListener(
    private val continuation: CancellableContinuation<Unit>,
) : AnimatorListenerAdapter() {

    // Cleared when the animation is cancelled, so the continuation is cancelled instead of resumed
    private var notCancelled = true

    override fun onAnimationCancel(animation: Animator) {
        notCancelled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // The listener is detached first, so a later run of the same animator cannot touch this
        // continuation. The isActive check skips a continuation that was already resumed or
        // cancelled.
        animation.removeListener(this)
        if (continuation.isActive) {
            if (notCancelled) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
            }
        }
    }
}
