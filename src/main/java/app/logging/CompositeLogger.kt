package app.logging

import analytics.Event
import analytics.Logger

/**
 * Forwards each call to every logger in list order; an exception from one stops the rest from
 * receiving that call.
 */
internal class CompositeLogger(private val loggers: List<Logger>) : Logger {
    override fun logState(key: String, state: Any) {
        loggers.forEach { it.logState(key, state) }
    }

    override fun logError(errorId: String, throwable: Throwable) {
        loggers.forEach { it.logError(errorId, throwable) }
    }

    override fun setProperty(key: String, value: String) {
        loggers.forEach { it.setProperty(key, value) }
    }

    override fun logEvent(event: Event) {
        loggers.forEach { it.logEvent(event) }
    }

    override fun logException(throwable: Throwable) {
        loggers.forEach { it.logException(throwable) }
    }

    override fun logMessage(message: String) {
        loggers.forEach { it.logMessage(message) }
    }
}
