/*
 * Starts a view just below the bottom sheet and springs it back to its resting place on the first
 * layout pass, once heights are measured.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.view.View
import android.view.ViewTreeObserver
import androidx.dynamicanimation.animation.DynamicAnimation
import animation.spring

class TranslateInLayoutListener(
    private val view: View,
    private val screen: EmpowerRatingScreen
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this run only once, even though global layout fires
        // repeatedly. Cancelling stops any spring already running before the new target is set.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Start below the bottom sheet and spring back into place
        view.translationY = screen.bottomSheet.height.toFloat()
        view.spring(DynamicAnimation.TRANSLATION_Y).apply {
            cancel()
            animateToFinalPosition(0.0f)
        }
    }
}
