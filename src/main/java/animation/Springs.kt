package animation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

/**
 * A spring on the view's property, with medium stiffness and no bounce.
 */
fun View.spring(property: DynamicAnimation.ViewProperty): SpringAnimation =
    SpringAnimation(this, property).setSpring(
        SpringForce().setStiffness(SpringForce.STIFFNESS_MEDIUM).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY)
    )

/**
 * Runs action once the spring comes to rest (not when it is cancelled).
 */
fun SpringAnimation.doOnEnd(action: () -> Unit): SpringAnimation = apply {
    // A cancel() also calls end listeners with canceled set to true, and those calls are skipped
    // here.
    addEndListener { _, canceled, _, _ -> if (!canceled) action() }
}
