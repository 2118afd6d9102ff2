/*
 * Runs once on the first global layout to place the panel off-screen and start its entrance.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import n3.c

class RatingScreenInitialLayoutListener(
    private val view: View,
    private val screen: RatingScreen,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this a one-shot listener, so later layouts do not restart
        // the entrance.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // Start below the screen by the dialog's height and slide up into place
        val constraintLayout = view as ConstraintLayout
        // Read after layout so the height is measured. For a 600 px container, translationY
        // becomes 600.
        val startHeight = screen.binding.dialogContainer.height.toFloat()
        constraintLayout.translationY = startHeight

        // The callback compares every update against this starting offset.
        val callback = RatingScreenSlideCallback(startHeight, screen)

        val animation = constraintLayout.c(DynamicAnimation.TRANSLATION_Y)
        animation.d()
        animation.c(callback).r(0f)
    }
}
