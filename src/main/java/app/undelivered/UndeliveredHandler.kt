/*
 * Runs a handler for an element that was not delivered and passes any exception it throws to the
 * coroutine exception handling of the given context. createUndeliveredHandler wraps this as a
 * callback that ignores its Throwable argument. callHandlerCatching either wraps a thrown
 * exception in an UndeliveredElementException or adds it to an existing one.
 */
package app.undelivered

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

object UndeliveredHandler {
    fun <E> createUndeliveredHandler(
        onUndeliveredElement: (E) -> Unit,
        context: E,
        coroutineContext: CoroutineContext
    ): (Throwable) -> Unit =
        { callUndeliveredHandler(onUndeliveredElement, context, coroutineContext) }

    @OptIn(InternalCoroutinesApi::class)
    fun <E> callUndeliveredHandler(
        onUndeliveredElement: (E) -> Unit,
        context: E,
        coroutineContext: CoroutineContext
    ) {
        val handlerException = callHandlerCatching(onUndeliveredElement, context)
        if (handlerException != null) {
            handleCoroutineException(
                coroutineContext,
                handlerException
            )
        }
    }

    fun <E> callHandlerCatching(
        onUndeliveredElement: (E) -> Unit,
        context: E,
        resultException: UndeliveredElementException? = null
    ): UndeliveredElementException? {
        return try {
            onUndeliveredElement(context)
            // The handler succeeded, so the incoming result is returned unchanged; it is null by
            // default.
            resultException
        } catch (ex: Throwable) {
            // An existing result keeps the first failure and gets the new exception as suppressed,
            // unless that exception is the same object as its cause; otherwise a new wrapper is
            // created.
            if (resultException != null && resultException.cause !== ex) {
                resultException.addSuppressed(ex)
                resultException
            } else {
                UndeliveredElementException(
                    "Exception in undelivered element handler for $context",
                    ex
                )
            }
        }
    }

}
