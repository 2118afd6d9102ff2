package startup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Whether the app is still in the start of its process: a cold start lasts until the app first
 * goes to the background.
 */
object StartupState {

    private var backgrounded = false

    /**
     * Registered when the object is first touched, so a stop before then is missed. onStop comes a
     * short delay after the last activity stops, so a rotation does not count.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                backgrounded = true
            }
        })
    }

    @JvmStatic
    fun isColdStart() = !backgrounded
}
