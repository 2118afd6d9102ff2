/*
 * Invoking it with any cause, including null, cancels the held Animator and nothing else.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator

class RatingScreenAnimatorCancelHandler3(
    private val animator: Animator
) : (Throwable?) -> Unit {

    fun cancelOnError(e: Throwable?) {
        animator.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnError(e)
    }
}
