package com.zenrolio.foundation.android.userinteraction.rating

import androidx.lifecycle.ProcessLifecycleOwner
import com.zenrolio.androidx.lifecycle.observeOnce
import session.AppSession

/**
 * Defers the intro animation until the process lifecycle next reaches the observed state.
 */
class LifecycleObserverRunnable(
    private val screen: EmpowerRatingScreen,
    private val index: Int
) : Runnable {
    override fun run() {
        observeOnce(
            ProcessLifecycleOwner.get().lifecycle
        ) {
            // The session return is recorded before the animation starts, inside the same one-time
            // callback.
            AppSession.getInstance().onReturn()
            EmpowerRatingScreen.animate(screen.contentView, index)
        }
    }
}
