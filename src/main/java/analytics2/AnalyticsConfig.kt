/*
 * Holds fixed analytics and crash-reporting settings, created only through the nested Builder.
 * DEFAULT is built from the builder's own defaults. The builder reads the crash reporter's debug
 * flag once, when it is constructed, and uses it at build time to choose between two
 * crash-collection flags.
 */
package analytics2

import analytics.AbstractUsageLogger
import analytics.EventFilter
import reporting.CrashReporter
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class AnalyticsConfig private constructor(
    val sessionTimeout: Duration,
    val eventFilter: EventFilter,
    val crashlyticsEnabled: Boolean,
    val analyticsEnabled: Boolean
) {
    class Builder {
        private val isDebugBuild = CrashReporter.getInstance().isDebugMode()

        private var sessionTimeout = 300.seconds
        private var eventFilter: EventFilter = AbstractUsageLogger.ALLOW_ALL
        private var crashlyticsEnabledInDebug: Boolean = false
        private var crashlyticsEnabledInRelease: Boolean = true
        private var analyticsEnabled: Boolean = true

        fun build() = AnalyticsConfig(
            sessionTimeout = sessionTimeout,
            eventFilter = eventFilter,
            crashlyticsEnabled = if (isDebugBuild) crashlyticsEnabledInDebug else crashlyticsEnabledInRelease,
            analyticsEnabled = analyticsEnabled
        )
    }

    companion object {
        val DEFAULT: AnalyticsConfig = Builder().build()
    }
}
