/*
 * Callable with any cause, null included, and always cancels the held Animator, ignoring the
 * cause.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator

class RatingScreenAnimatorCancelHandler(
    private val animator: Animator
) : (Throwable?) -> Unit {

    fun cancelOnError(e: Throwable?) {
        animator.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnError(e)
    }
}
