/*
 * Gives the app one static entry point for analytics: it builds events from a parameter block and
 * forwards errors, throwables and events to the logger from ApplicationDelegateBase, which is
 * fetched on first use and then reused.
 */
package app.logging

import com.zenrolio.foundation.android.ApplicationDelegateBase
import analytics.Event
import analytics.Logger
import analytics.SimpleEvent

internal object Log {

    private val logger by lazy { createDefaultLogger() }

    fun createEvent(name: String, paramsConfig: KeyValueStore.() -> Unit = {}): Event {
        val builder = ParamsBuilder()
        // The block runs against the builder, so each putString or putLong call appends one
        // parameter, in call order.
        builder.paramsConfig()
        return SimpleEvent(name, *builder.parameters.toTypedArray())
    }

    fun logError(errorId: String, error: Throwable) {
        logger.logException(errorId, error)
    }

    fun logException(error: Throwable) {
        logger.logThrowable(error)
    }

    fun logEvent(event: Event) {
        logger.logEvent(event)
    }

    private fun createDefaultLogger(): Logger = ApplicationDelegateBase.getLogger()
}
