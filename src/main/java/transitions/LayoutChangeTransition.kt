package transitions

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet

/**
 * Moves and resizes views to their new layout while the ones that appear or go fade.
 */
class LayoutChangeTransition : TransitionSet() {
    init {
        // The bounds change and the fades run at the same time rather than one after the other.
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(Fade())
    }
}
