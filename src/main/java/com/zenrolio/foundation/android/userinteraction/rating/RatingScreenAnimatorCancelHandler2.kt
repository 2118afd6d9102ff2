/*
 * Cancels the held Animator whenever invoked. The Throwable argument, null or not, is ignored.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator

class RatingScreenAnimatorCancelHandler2(
    private val animator: Animator
) : (Throwable?) -> Unit {
    fun cancelOnError(e: Throwable?) {
        animator.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnError(e)
    }
}
