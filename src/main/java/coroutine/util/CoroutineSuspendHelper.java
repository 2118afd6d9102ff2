package coroutine.util;

class CoroutineSuspendHelper {

    public CoroutineSuspendHelper() {}

    /**
     * Exposes Kotlin's shared COROUTINE_SUSPENDED value as a plain Object.
     */
    public static Object getCoroutineSuspended() {
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
