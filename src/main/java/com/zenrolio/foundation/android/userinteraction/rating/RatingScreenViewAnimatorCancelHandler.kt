/*
 * Cancels the held ViewPropertyAnimator whenever invoked, regardless of the cause passed.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.view.ViewPropertyAnimator

class RatingScreenViewAnimatorCancelHandler(
    private val animator: ViewPropertyAnimator
) : (Throwable?) -> Unit {

    fun cancelOnError(e: Throwable?) {
        // The Throwable, null or not, does not affect this call.
        animator.cancel()
    }

    override fun invoke(e: Throwable?) {
        cancelOnError(e)
    }
}
