package events

/**
 * App-wide events that parts of the app listen for, such as a move to the app store.
 */
object AppEvents {

    enum class Event {
        GoToAppStore
    }

    /**
     * Listeners are never removed; adding one twice makes it run twice per post.
     */
    private val listeners = mutableMapOf<Event, MutableList<() -> Unit>>()

    fun addListener(event: Event, listener: () -> Unit) {
        listeners.getOrPut(event) { mutableListOf() }.add(listener)
    }

    @JvmStatic
    fun post(event: Event) {
        listeners[event]?.forEach { it() }
    }
}
