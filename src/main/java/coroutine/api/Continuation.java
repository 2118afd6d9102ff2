/*
 * Java-facing continuation shape: a CoroutineContext plus resumeWith, which takes the result as an
 * untyped Object.
 */
package coroutine.api;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
