package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object EventBus {
    private val events: MutableSharedFlow<Any> = MutableSharedFlow(0, 1)
    /**
     * Exposes the same instance as events under the read-only type.
     */
    val publicEvents: SharedFlow<Any> = events

    fun post(event: Any) {
        events.tryEmit(event)
    }
}
