/*
 * Debug usage logger that records each dispatched event with its timestamp in a shared list capped
 * at 300 entries. When the debug menu's events toast is on, it also shows the event text in a
 * short toast.
 */
package app.logging

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenrolio.foundation.android.debug.DebugMenu
import java.util.LinkedList
import analytics.Event
import analytics.AbstractUsageLogger

internal class ToastLogger(private val context: Context) : AbstractUsageLogger() {

    override fun dispatchEvent(event: Event) {
        recentEvents.add(event to System.currentTimeMillis())
        // Keep only the most recent events
        if (recentEvents.size > 300) {
            recentEvents.removeAt(0)
        }
        if (DebugMenu.isEventsToastEnabled) {
            // The toast is posted through a main-looper handler, so it is shown on the main thread
            // whatever thread dispatchEvent runs on.
            handler.post { showToast(event) }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun showToast(event: Event) {
        Toast.makeText(context, event.toString(), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Shared by all instances and kept for the life of the process.
         */
        val recentEvents: MutableList<Pair<Event, Long>> = LinkedList()
    }
}
