/*
 * Cancels the held animator when invoked and ignores the throwable it receives.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.animation.Animator

class AnimatorCanceller(private val animator: Animator) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) = animator.cancel()
}
