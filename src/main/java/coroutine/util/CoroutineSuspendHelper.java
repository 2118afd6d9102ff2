package coroutine.util;

class CoroutineSuspendHelper extends IntrinsicsBase {

    public CoroutineSuspendHelper() {}

    /**
     * Exposes the shared CoroutineMarker.COROUTINE_SUSPENDED value as a plain Object.
     */
    public static Object getCoroutineSuspended() {
        return CoroutineMarker.COROUTINE_SUSPENDED;
    }
}
