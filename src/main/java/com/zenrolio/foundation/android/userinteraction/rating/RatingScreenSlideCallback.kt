/*
 * Tracks the panel's upward slide from its start offset toward 0. It updates the dialog
 * background's shape interpolation and, partway in, changes the root layout.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import androidx.constraintlayout.widget.ConstraintSet
import androidx.dynamicanimation.animation.DynamicAnimation
import com.google.android.material.shape.MaterialShapeDrawable
import c5.g_2
import i1.o_2

class RatingScreenSlideCallback internal constructor(
    private val startHeight: Float,
    private val screen: RatingScreen
) : DynamicAnimation.OnAnimationUpdateListener {

    /**
     * Set inside beginHide, which runs later through post, not at the moment of posting.
     */
    private var hidePosted = false

    override fun onAnimationUpdate(animation: DynamicAnimation<*>?, value: Float, velocity: Float) {
        // Change the layout once the panel has covered a tenth of its way in
        if (value <= startHeight * 0.9f && !hidePosted) {
            // Posted to the root view so the constraint change runs on the UI thread, outside the
            // animation callback.
            screen.binding.root.post {
                beginHide()
            }
        }

        val background = screen.binding.dialogContainer.background
        if (background is MaterialShapeDrawable) {
            // Example: 600 of 600 gives 0, 300 gives 0.5, and 0 gives 1.
            background.interpolation = 1 - value / startHeight
        }
    }

    private fun beginHide() {
        hidePosted = true

        val constraintSet = ConstraintSet()

        constraintSet.p(screen.binding.root)
        constraintSet.T(g_2.L, 0)

        // A transition is created only when the configuration allows animations. The constraint
        // changes apply to root either way.
        if (!screen.configuration.disableAnimations()) {
            val transition = j5.b_2()
            o_2.a(screen.binding.root, transition)
        }

        constraintSet.i(screen.binding.root)
    }
}
