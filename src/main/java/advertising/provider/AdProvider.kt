package advertising.provider

import android.app.Activity

/**
 * An ad network that ProviderRegistry starts before the first ad is requested.
 */
interface AdProvider {
    /**
     * This runs as a coroutine; passing the time limit cancels it, after which onCanceled is
     * called.
     */
    suspend fun initialize(activity: Activity)

    /**
     * Called when initialize ran past its time limit and was canceled.
     */
    fun onCanceled()
}
