/*
 * A public final type that inherits CoroutineSuspendHelper's static getCoroutineSuspended and adds
 * nothing.
 */
package coroutine.util;

public final class CoroutineSupport extends CoroutineSuspendHelper {
}
