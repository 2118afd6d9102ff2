package com.zenrolio.foundation.android.userinteraction.rating

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches one child coroutine per star; the scope waits for all of them.
 */
internal class StarsAnimationCoroutine(
    private val screen: EmpowerRatingScreen,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each star animates in its own coroutine, so they run concurrently
        screen.starViews.forEachIndexed { index, view ->
            scope.launch {
                // The index is passed so each star can vary its own intro.
                view.animateStarIntro(index)
            }
        }
    }
}
