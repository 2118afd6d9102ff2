package app.events

import w4.B_2
import w4.e_2
import w4.u_2

object EventBus {
    private val events: u_2<Any> = B_2.b(0, 1, null, 5, null)
    /**
     * Exposes the same instance as events under the e_2 type.
     */
    private val publicEvents: e_2<Any> = events

    fun post(event: Any) {
        events.d(event)
    }
}
