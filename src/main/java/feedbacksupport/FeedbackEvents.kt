package feedbacksupport

/**
 * What the feedback screen posts on app.events.EventBus.
 */
object ScreenShownEvent

/**
 * Data-free singletons; subscribers tell them apart by type alone.
 */
object ScreenClosedEvent

object ScreenFinishedEvent

object SendClickedEvent
