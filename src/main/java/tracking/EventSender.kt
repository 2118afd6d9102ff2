package tracking

import analytics.Event
import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * Hands an analytics event to the app's event logger.
 */
object EventSender {
    @JvmStatic
    fun send(event: Event) {
        // Uses ApplicationDelegateBase's logger, the same one Tracker uses.
        ApplicationDelegateBase.getLogger().logEvent(event)
    }
}
