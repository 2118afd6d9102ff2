/*
 * Extension helpers that let any object write log lines tagged with its own runtime class name,
 * and pass analytics events and exceptions to Analytics with their nullable arguments unchanged.
 */
package app.ads

import app.analytics.Analytics
import app.analytics.event.EventAction
import app.analytics.event.EventCategory
import app.aps.Logger

internal fun Any.logInfo(message: String) {
    Logger.log(getSimpleClassName(), message)
}

internal fun Any.logWarning(message: String) {
    Logger.log(getSimpleClassName(), message)
}

/**
 * Uses the runtime class, so calls from a subclass are tagged with the subclass's simple name.
 */
internal fun Any.getSimpleClassName(): String {
    return javaClass.simpleName
}

internal fun Any.logError(message: String) {
    Logger.log(getSimpleClassName(), message)
}

internal fun Any.reportEvent(category: EventCategory?, action: EventAction?, label: String?) {
    Analytics.track(category, action, label)
}

internal fun Any.reportException(
    category: EventCategory?,
    action: EventAction?,
    label: String?,
    exception: Exception?,
) {
    Analytics.trackException(category, action, label, exception)
}
