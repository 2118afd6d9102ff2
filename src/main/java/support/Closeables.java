package support;

import java.io.Closeable;

public final class Closeables {

    /**
     * Null receiver does nothing. Without cause, close failures propagate unchanged; with cause,
     * they are added to cause as suppressed.
     */
    public static final void closeQuietly(Closeable receiver, Throwable cause) {
        try {
            if (receiver == null) return;
            if (cause == null) receiver.close();
            else try {
                receiver.close();
            } catch (Throwable closeException) {
                kotlin.ExceptionsKt.addSuppressed(cause, closeException);
            }
        } catch (Throwable undeclared) {
            // close() failures are passed on without being declared
            throw sneakyThrow(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
