/*
 * Forwards every Logger call to each logger in the supplied list, in list order, so several
 * backends receive the same session state, exceptions, dimensions, events and activity messages.
 */
package app.logging

import analytics.Event
import analytics.Logger

internal class CompositeLogger(private val loggers: List<Logger>) : Logger {
    override fun logSessionState(key: String, state: Any) {
        // An empty list makes each call a no-op; if one logger throws, the loop stops and the
        // loggers after it are not called.
        loggers.forEach { it.logSessionState(key, state) }
    }

    override fun logException(errorId: String, throwable: Throwable) {
        loggers.forEach { it.logException(errorId, throwable) }
    }

    override fun logCustomDimension(key: String, value: String) {
        loggers.forEach { it.logCustomDimension(key, value) }
    }

    override fun logEvent(event: Event) {
        loggers.forEach { it.logEvent(event) }
    }

    override fun logThrowable(throwable: Throwable) {
        loggers.forEach { it.logThrowable(throwable) }
    }

    override fun logUserActivity(message: String) {
        loggers.forEach { it.logUserActivity(message) }
    }
}
