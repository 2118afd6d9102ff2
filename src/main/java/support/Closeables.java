package support;

import java.io.Closeable;

public final class Closeables {

    /**
     * Null receiver does nothing. Without cause, close failures propagate unchanged; with cause,
     * they go to X3.e_2.a together with cause.
     */
    public static final void closeQuietly(Closeable receiver, Throwable cause) {
        try {
            if (receiver == null) return;
            if (cause == null) receiver.close();
            else try {
                receiver.close();
            } catch (Throwable closeException) {
                X3.e_2.a(cause, closeException);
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
