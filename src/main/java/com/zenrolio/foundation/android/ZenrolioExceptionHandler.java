/*
 * Catches crashes on two paths and sorts them into tolerated and fatal. The constructor installs a
 * default uncaught handler and puts a loop at the front of the main queue; the loop keeps calling
 * Looper.loop and sends each escaping throwable to handleUncaught. There the classifiers,
 * KnownErrorClassifier by default, are asked in order. A labelled error is logged and the main
 * loop resumes. An unlabelled one shuts services down, calls AppHooks and is rethrown; it then
 * leaves the loop and reaches UncaughtHandler, which passes main-thread crashes to the previously
 * installed handler. Uncaught exceptions on other threads are only reported.
 */
package com.zenrolio.foundation.android;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import logging.Throwables;

import analytics.Logger;

import I1.ServiceManager;

import z1.AppHooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ZenrolioExceptionHandler implements ExceptionReporter {

    /**
     * ConcurrentLinkedQueue lets classifiers be added from any thread while the queue is iterated.
     * Insertion order is the order in which they are consulted.
     */
    private final Queue<ExceptionClassifier> errorClassifiers = new ConcurrentLinkedQueue<>();
    /**
     * Null until setLogSink runs. Before then reportTask does nothing, so labelled errors are not
     * logged.
     */
    private Logger reporter;
    private ServiceManager shutdownHandler;

    public ZenrolioExceptionHandler() {
        // new UncaughtHandler() is evaluated before the install, so it captures the previous
        // default handler rather than itself, which would recurse.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
        postLooperGuard();
        addErrorClassifier(new KnownErrorClassifier());
    }

    private static void annotateStackTrace(Throwable throwable, Throwable cause, ArrayList<StackTraceElement> stackTrace) {
        // Uses the root cause's message, and falls back to the outer throwable's message when that
        // one is null or empty.
        Throwable source = TextUtils.isEmpty(cause.getMessage()) ? throwable : cause;
        String message = source.getMessage();

        String fileName = ZenrolioExceptionHandler.class.getName() + ".java";

        // Hex after @ is stripped before digits become X. In the reverse order "@3f2a1" would turn
        // into "@XfXaX" and no longer match the first pattern. Example: "View@3f2a1 at index 12"
        // becomes "View at index X".
        message = message != null
                ? (message.replaceAll("@[0-9a-fA-F]+", "").replaceAll("\\d+", "X").replaceAll("UidRecord ?\\{.+?\\}",
                "UidRecord{*removed*}"))
                : "";
        // The message becomes a synthetic top frame with class "Message" and line -1. The root
        // cause's trace is replaced in place.
        stackTrace.add(0, new StackTraceElement("Message", message, fileName, -1));
        cause.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
    }

    public static Throwable unwrapDynamiteError(Throwable throwable) {
        String signature = "com.google.android.gms.dynamite_";

        boolean replaced = false;
        // Only a throwable with exactly this message is rewritten; any other is returned
        // unchanged.
        if (throwable.getMessage() != null
                && throwable.getMessage().equals("Non-personalized ads are not supported")) {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            if (stackTrace.length > 0) {
                for (int i = 0; i < stackTrace.length; ++i) {
                    StackTraceElement element = stackTrace[i];
                    String fileName = element.getFileName();
                    // Frames whose file name starts with ":" plus the signature get the name cut
                    // at '@', so ":com.google.android.gms.dynamite_x@7" becomes
                    // ":com.google.android.gms.dynamite_x". The name must contain '@', or
                    // substring throws.
                    if (fileName != null && fileName.startsWith(":" + signature)) {
                        String actualFile = fileName.substring(0, fileName.indexOf('@'));
                        // Only the first matched frame gets the placeholder class and method;
                        // later matches keep their own.
                        String className = replaced ? element.getClassName() : "com.google.dynamite";
                        String methodName = replaced ? element.getMethodName() : "dynamite_method";
                        stackTrace[i] = new StackTraceElement(className, methodName, actualFile, element.getLineNumber());
                        replaced = true;
                    }
                }

                if (replaced) {
                    // Returns a plain Throwable, so the original type and cause are dropped.
                    // getStackTrace returned a copy, so the original stays untouched.
                    Throwable newThrowable = new Throwable(throwable.getMessage());
                    newThrowable.setStackTrace(stackTrace);
                    return newThrowable;
                }
            }
        }

        return throwable;
    }

    public static Throwable annotateCause(Throwable throwable) {
        // Frames run top first, so a match needs a com.android., android. or java. frame above a
        // frame of this class, such as Looper.loop above runLooperForever.
        Throwable cause = Throwables.rootCause(throwable);
        ArrayList<StackTraceElement> stackTrace = new ArrayList<>(Arrays.asList(cause.getStackTrace()));

        boolean systemPassed = false;
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            if (className.startsWith("com.android.") || className.startsWith("android.") || className.startsWith("java.")) {
                systemPassed = true;
            } else if (systemPassed && className.contains(ZenrolioExceptionHandler.class.getSimpleName())) {
                // The loop breaks right after annotateStackTrace inserts into the list being
                // iterated. Continuing would throw ConcurrentModificationException.
                annotateStackTrace(throwable, cause, stackTrace);
                break;
            }
        }

        // Returns its argument unchanged; any annotation is made on the root cause's stack trace.
        return throwable;
    }

    private String classifyError(Throwable throwable) {
        for (ExceptionClassifier classifier : errorClassifiers) {
            String classification = classifier.classify(throwable);
            if (classification != null) {
                return classification;
            }
        }

        return null;
    }

    /**
     * Runs inside the outer main loop and never returns normally. Each Looper.loop call handles
     * messages until one throws, then the throwable is handled and the loop restarts. Only a throw
     * from handleUncaught leaves it.
     */
    @SuppressWarnings("InfiniteLoopStatement")
    private void runLooperForever() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                handleUncaught(e);
            }
        }
    }

    private void reportTask(String task, Throwable throwable) {
        if (reporter != null) {
            reporter.logSessionState("Task", task);
            reporter.logThrowable(throwable);
        }
    }

    @Override
    public void setLogSink(Logger logSink) {
        reporter = logSink;
    }

    @Override
    public void setShutdownHandler(ServiceManager handler) {
        shutdownHandler = handler;
    }

    public void addErrorClassifier(ExceptionClassifier classifier) {
        errorClassifiers.add(classifier);
    }

    protected void handleUncaught(Throwable throwable) {
        // Classification runs before annotation because several rules read frame 0 of the root
        // cause, and annotation replaces that frame with the Message frame.
        String task = classifyError(throwable);
        Throwable cause = annotateCause(throwable);

        if (task != null) {
            // Here cause is the original throwable, since annotateCause returns its argument.
            reportTask(task, cause);
        } else {
            if (shutdownHandler != null) {
                shutdownHandler.shutdown();
            }

            AppHooks.onUnhandledException();

            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else {
                // Errors and checked exceptions are wrapped in a RuntimeException; a
                // RuntimeException is rethrown as is.
                throw new RuntimeException(cause);
            }
        }
    }

    protected void postLooperGuard() {
        // postAtFrontOfQueue makes the guard the next main-thread message, ahead of anything
        // already queued.
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(this::runLooperForever);
    }

    private static final class KnownErrorClassifier implements ExceptionClassifier {

        @Override
        public String classify(Throwable original) {
            // Each rule except the pointerIndex one tests the unwrapped root cause and returns a
            // label. The first match wins.
            Throwable throwable = Throwables.rootCause(original);

            if (throwable instanceof SecurityException) {
                String message = throwable.getMessage();
                if (message != null) {
                    if (message.contains("android.permission.WAKE_LOCK")) {
                        return "RD-394";
                    }

                    if (message.contains("android.permission.WRITE_SECURE_SETTINGS")) {
                        return "CP-2029";
                    }

                    if (message.contains("Permission Denial: starting Intent")) {
                        return "RD-1910";
                    }
                }
            }

            if (throwable instanceof IllegalStateException
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains("IAB helper is not set up")) {
                return "RD-452";
            }

            if (throwable instanceof NullPointerException
                    && throwable.getStackTrace()[0].getClassName().contains("PhysicalDisplayAndroid")
                    && throwable.getStackTrace()[0].getMethodName().contains("updateFromDisplay")) {
                return "ACP-782";
            }

            if (throwable instanceof NullPointerException
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains("com.syrodex.sdk.AdState$AdStateRO.isAdInterstitial()")) {
                return "RD-544";
            }

            if (throwable instanceof WindowManager.BadTokenException
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains("Unable to add window -- token android.os.BinderProxy")) {
                return "RD-532";
            }

            if (throwable instanceof TransactionTooLargeException
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains("data parcel size")) {
                // Shares its label with the BadTokenException rule above.
                return "RD-532";
            }

            // this check looks at the exception as received, not at its unwrapped cause
            if (original instanceof IllegalArgumentException
                    && original.getMessage() != null
                    && original.getMessage().contains("pointerIndex out of range")) {
                return "CU-418";
            }

            if (throwable instanceof NullPointerException
                    && throwable.getStackTrace()[0].getClassName().contains("AnimatorSet")
                    && throwable.getStackTrace()[0].getMethodName().contains("start")) {
                return "CU-1459";
            }

            if (throwable instanceof ClassNotFoundException
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains("Didn't find class")
                    && throwable.getMessage().contains("GeoIpCheckRequestService")) {
                return "RD-973";
            }

            // Applies only on API levels 31, 32 and 33 (S, S_V2, TIRAMISU). The exception is
            // matched by a class-name substring rather than instanceof.
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU || Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2 || Build.VERSION.SDK_INT == Build.VERSION_CODES.S) && (throwable.getClass().getName().contains("CannotDeliverBroadcastException") || throwable.getClass().getName().contains("RemoteServiceException")) && throwable.getMessage() != null && throwable.getMessage().contains("can't deliver broadcast")) {
                return "PC-5417";
            }

            if (throwable instanceof IllegalArgumentException) {
                StackTraceElement[] trace = throwable.getStackTrace();
                if (trace.length > 0) {
                    String className = trace[0].getClassName();
                    String methodName = trace[0].getMethodName();
                    // All three values must match exactly, unlike the substring tests elsewhere.
                    if ("android.view.ViewGroup".equals(className)
                            && "offsetRectBetweenParentAndChild".equals(methodName)
                            && "parameter must be a descendant of this view".equals(throwable.getMessage())) {
                        return "CU-1819";
                    }
                }
            }

            // Null means unknown, which handleUncaught treats as fatal.
            return null;
        }
    }

    private class UncaughtHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler defaultHandler;
        private final Thread mainThread;

        UncaughtHandler() {
            Looper mainLooper = Looper.getMainLooper();
            // Falls back to the constructing thread when there is no main looper.
            mainThread = mainLooper != null ? mainLooper.getThread() : Thread.currentThread();
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
            // Exceptions from other threads are only reported under the "UncaughtException" label,
            // with no classification. The previous handler is not invoked for them.
            if (thread != mainThread) {
                reportTask("UncaughtException", throwable);
            } else if (defaultHandler != null) {
                // With no previous handler, a main-thread crash that reaches here is neither
                // reported nor passed on.
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
