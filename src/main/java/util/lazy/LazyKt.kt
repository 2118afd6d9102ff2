/*
 * Returns a Lazy using LazyThreadSafetyMode.NONE, so initialization is unsynchronized and suited
 * only to single-thread access.
 */
package util.lazy

fun <T> lazy(initializer: () -> T): Lazy<T> {
    return lazy(LazyThreadSafetyMode.NONE, initializer)
}
