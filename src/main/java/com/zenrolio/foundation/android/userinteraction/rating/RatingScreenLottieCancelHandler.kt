/*
 * Stops the held Lottie view's animation whenever invoked. The cause argument is not used.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import com.airbnb.lottie.LottieAnimationView

internal class RatingScreenLottieCancelHandler(
    private val view: LottieAnimationView
) : (Throwable?) -> Unit {

    fun cancelOnError(e: Throwable?) {
        // Runs for any cause, null included.
        view.cancelAnimation()
    }

    override fun invoke(e: Throwable?) {
        cancelOnError(e)
    }
}
