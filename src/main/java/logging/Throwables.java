/*
 * Static helpers for throwables: print a stack trace into a string, walk a cause chain to its
 * deepest cause, and build a Throwable whose stack trace is the current thread's stack with its
 * top frames removed.
 */
package logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Throwables {
    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Recurses while the cause itself has a cause and returns the last one; with no cause it
     * returns t. A caused by B caused by C gives C.
     */
    public static Throwable rootCause(Throwable t) {
        Throwable root = t.getCause();
        if (root != null && root.getCause() != null) {
            root = rootCause(root);
        }

        if (root == null) {
            root = t;
        }

        return root;
    }

    /**
     * Nothing is thrown here; the returned Throwable only carries the message and the trimmed
     * stack.
     */
    public static Throwable callerTrace(String uniqueMessage, int depth) {
        StackTraceElement[] stackT = Thread.currentThread().getStackTrace();
        // Three is added to depth before cutting; depth 2 drops the first 5 array elements.
        int cutIndex = depth + 3;
        // When the stack is no longer than the cut, the full untrimmed stack is kept.
        if (stackT != null && stackT.length > cutIndex) {
            StackTraceElement[] nstackT = new StackTraceElement[stackT.length - cutIndex];
            System.arraycopy(stackT, cutIndex, nstackT, 0, nstackT.length);
            stackT = nstackT;
        }

        Throwable ret = new Throwable(uniqueMessage);
        ret.setStackTrace(stackT);
        return ret;
    }
}
