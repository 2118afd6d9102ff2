package adsanalytics

import analytics.Event
import analytics.Param
import analytics.SimpleEvent
import tracking.EventSender

/**
 * Builds the ads' analytics events and sends them to the app's event logger.
 */
object AdsAnalytics {

    fun adsEvent(name: String): Event = SimpleEvent(name)

    fun adsEventOf(name: String, build: EventBuilder.() -> Unit): Event =
        SimpleEvent(name, *EventBuilder().apply(build).params.toTypedArray())

    fun logEvent(event: Event) = EventSender.send(event)
}

/**
 * Collects the parameters of one event.
 */
class EventBuilder {
    internal val params = mutableListOf<Param<*>>()

    /**
     * This only builds the parameter; it reaches the event only when passed to add.
     */
    fun param(name: String, value: String): Param<String> = Param.ofString(name, value)

    fun add(param: Param<*>) {
        params.add(param)
    }
}
