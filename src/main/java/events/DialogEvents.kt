package events

/**
 * What the framework's dialog screens (InteractionDialog, BottomSheetDialog) post on app.events.EventBus.
 */
object DialogShownEvent

/**
 * Like DialogShownEvent, a data-free singleton; subscribers match by type alone.
 */
object DialogClosedEvent
