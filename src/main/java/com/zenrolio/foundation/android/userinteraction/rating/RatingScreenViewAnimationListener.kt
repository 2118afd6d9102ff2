/*
 * Bridges an Animator's end to a suspended coroutine, resuming it on normal end and cancelling it
 * after a cancel.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RatingScreenViewAnimationListener(
    private val continuation: CancellableContinuation<Unit>
) : AnimatorListenerAdapter() {
    /**
     * Set false by onAnimationCancel, which Android calls before onAnimationEnd.
     */
    private var completed = true

    override fun onAnimationCancel(animation: Animator) {
        completed = false
    }

    override fun onAnimationEnd(animation: Animator) {
        // Unregisters first so reuse of the animator cannot call this again.
        animation.removeListener(this)
        // A continuation that is no longer active is neither resumed nor cancelled again.
        if (continuation.isActive) {
            if (completed) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
            }
        }
    }
}
