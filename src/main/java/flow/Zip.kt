/*
 * Merges two flows into one that emits the transform of the latest value from each, once both have
 * emitted, using the library's internal combine machinery.
 */
package flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

private fun <T> nullArrayFactory(): () -> Array<T?>? = { null }

fun <T1, T2, R> Flow<T1>.combine(
    flow2: Flow<T2>,
    transform: suspend (T1, T2) -> R,
) = object : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        // Values keep the array's order, so index 0 comes from the receiver and index 1 from
        // flow2.
        collector.combineInternal(arrayOf(this@combine, flow2), nullArrayFactory()) { values ->
            @Suppress("UNCHECKED_CAST")
            emit(transform(values[0] as T1, values[1] as T2))
        }
    }
}
