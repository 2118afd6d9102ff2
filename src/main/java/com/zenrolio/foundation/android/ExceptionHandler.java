/*
 * Catches crashes for an Android app and sorts them by ErrorResolver codes. The constructor
 * replaces the process-wide default uncaught handler and posts a main-looper guard, so a
 * main-thread exception reaches handleUncaught, which asks each resolver in turn for a code. A
 * coded error is logged through EventLogger and passed to the callback, and the main loop keeps
 * running. An uncoded one shows the ErrorScreen and is rethrown, which ends the guard loop. Before
 * either outcome, annotateStackTrace may prepend a masked message frame to the root cause's trace.
 */
package com.zenrolio.foundation.android;

import android.os.Handler;
import android.os.Looper;
import android.os.TransactionTooLargeException;
import android.view.WindowManager;

import com.zenrolio.foundation.analytics.EventLogger;
import com.zenrolio.foundation.android.ui.errors.ErrorScreen;
import com.zenrolio.foundation.utils.exceptions.ThrowableHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExceptionHandler {

	public interface ErrorCallback {
		
		void onError(String errorCode);
		
	}
	
	/**
	 * Built-in resolver that matches the root cause against fixed exception types plus message or
	 * top-frame text. It returns the matching code, or null so later resolvers are consulted; two
	 * different patterns share one code.
	 */
	private final class ErrorCodeResolver implements ErrorResolver {
		
		@Override
		public String resolve(Throwable throwable) {
			Throwable causeThrowable = ThrowableHelper.getRootCause(throwable);
			
			if (causeThrowable instanceof SecurityException && causeThrowable.getMessage() != null && 
					causeThrowable.getMessage().contains("android.permission.WAKE_LOCK")) {
				return "RD-394";
			}
			if (causeThrowable instanceof IllegalStateException && causeThrowable.getMessage() != null && 
					causeThrowable.getMessage().contains("IAB helper is not set up")) {
				return "RD-452";
			}
			if (causeThrowable instanceof NullPointerException && 
					causeThrowable.getStackTrace()[0].getClassName().contains("PhysicalDisplayAndroid") &&
					causeThrowable.getStackTrace()[0].getMethodName().contains("updateFromDisplay")) {
				return "ACP-782";
			}
			if (causeThrowable instanceof NullPointerException && causeThrowable.getMessage() != null &&
					causeThrowable.getMessage().contains("com.syrodex.sdk.AdState$AdStateRO.isAdInterstitial()")) {
				return "RD-544";
			}
			if (causeThrowable instanceof WindowManager.BadTokenException && causeThrowable.getMessage() != null &&
					causeThrowable.getMessage().contains("Unable to add window -- token android.os.BinderProxy")) {
				return "RD-532";
			}
			if (causeThrowable instanceof TransactionTooLargeException && causeThrowable.getMessage() != null && 
					causeThrowable.getMessage().contains("data parcel size")) {
				return "RD-532";
			}
			
			return null;
		}
	}
	
	/**
	 * Captures the constructing thread and the default handler in place at construction.
	 * Exceptions from other threads are only logged under the code UncaughtException. Those from
	 * the owner thread go to the earlier handler, or are dropped when there was none.
	 */
	private class ThreadForwardingHandler implements Thread.UncaughtExceptionHandler {
		private final Thread ownerThread = Thread.currentThread();
		private final Thread.UncaughtExceptionHandler defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			if (thread != ownerThread) {
				logError("UncaughtException", ex);
			} else if (defaultUncaughtHandler != null) {
				defaultUncaughtHandler.uncaughtException(thread, ex);
			}
		}
	}
	
	private ErrorCallback errorCallback;
	private final Queue<ErrorResolver> handlers = new ConcurrentLinkedQueue<ErrorResolver>();
	private ErrorScreen errorScreen;
	private EventLogger logger;
	
	public ExceptionHandler() {
		this(null, null);
	}
	
	public ExceptionHandler(ErrorScreen errorScreen, EventLogger logger) {
		this.errorScreen = errorScreen;
		this.logger = logger;
		
		// Built before anything else, so its field initializers capture the previous default
		// handler and this thread as owner.
		Thread.setDefaultUncaughtExceptionHandler(new ThreadForwardingHandler());
		installLooperGuard();
		addErrorResolver(new ErrorCodeResolver());
	}

	public void installUncaughtHandler() {
		// Returns early when one of these handlers is already the default, so repeated calls do
		// not chain a handler onto itself.
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof ThreadForwardingHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ThreadForwardingHandler());
	}
	
	public void setLogger(EventLogger logger) {
		this.logger = logger;
	}
	
	public void setErrorScreen(ErrorScreen errorScreen) {
		this.errorScreen = errorScreen;
	}
	
	public void addErrorResolver(ErrorResolver resolver) {
		handlers.add(resolver);
	}
	
	// Keeps the main looper running after each exception thrown on the main thread.
	protected void installLooperGuard() {
		// Posted at the front so the nested loop starts before other pending main-thread messages;
		// later messages are then dispatched inside run(), where the catch below can see their
		// exceptions.
		new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				// An exception escaping Looper.loop() goes to handleUncaught and the loop is
				// re-entered; only an exception rethrown by handleUncaught leaves run() and
				// propagates out of the outer loop.
				while (true) {
					try {
						Looper.loop();
					} catch (Throwable error) {
						handleUncaught(error);
					}
				}
			}
		});
	}
	
	protected void handleUncaught(Throwable error) {
		// The code is resolved before annotating so resolvers see the unmodified trace, since
		// ErrorCodeResolver inspects frame 0 of the root cause.
		String errorCode = findErrorCode(error);
		annotateStackTrace(error);
		if (errorCode != null) {
			logError(errorCode, error);
			if (errorCallback != null) {
				errorCallback.onError(errorCode);
			}
		} else {
			if (errorScreen != null) {
				errorScreen.show();
			}
			// Rethrowing is what ends the guard loop for unrecognised errors; checked throwables
			// are wrapped because this method declares none.
			if (error instanceof RuntimeException) {
				throw (RuntimeException)error;
			} else {
				throw new RuntimeException("Propagating unhandled exception in main thread", error);
			}
		}
	}
	
	private void logError(String errorCode, Throwable error) {
		// Both calls are skipped while no logger is set, for example after the no-argument
		// constructor until setLogger is called.
		if (logger != null) {
			logger.log("Task", errorCode);
			logger.logException(error);
		}
	}
	
	// Prepends a synthetic frame holding the message with hex ids and digits masked.
	private static void annotateStackTrace(Throwable throwable) {
		// Falls back to the throwable itself when getRootCause returns null.
		Throwable cause = ThrowableHelper.getRootCause(throwable);
		Throwable actual;
		if (cause == null) {
			actual = throwable;
		} else {
			actual = cause;
		}
		
		ArrayList<StackTraceElement> stackTrace = new ArrayList<StackTraceElement>(Arrays.asList(actual.getStackTrace()));
		boolean insideAndroidSDK = false;
		
		for (StackTraceElement element : stackTrace) {
			String className = element.getClassName();
			// Frames are scanned top-down, and a frame from this class counts only after at least
			// one android., com.android. or java. frame, as with the guard runnable calling
			// Looper.loop(); without such a frame the trace is left untouched.
			if (className.startsWith("com.android.") || className.startsWith("android.") || className.startsWith("java.")) {
				insideAndroidSDK = true;
			} else if (insideAndroidSDK) {
				if (className.contains(ExceptionHandler.class.getSimpleName())) {
					String outerMessage;
					if (!isNullOrEmpty(actual.getMessage())) {
						outerMessage = actual.getMessage();
					} else {
						outerMessage = throwable.getMessage();
					}
					
					String filename = ExceptionHandler.class.getName() + ".java";
					int lineNumber = -1;
					
					// Example: "View@1f3a failed 42 times" becomes "View failed X times", since
					// each digit run turns into a single X; a null message gives an empty method
					// name.
					String cleanOuterMessage = outerMessage != null ? outerMessage.replaceAll("@[0-9a-fA-F]+", "").replaceAll("\\d+", "X") : ""; 
				
					StackTraceElement newElement = new StackTraceElement("Message", cleanOuterMessage, filename, lineNumber);
					// Index 0 makes the message the top frame, with file set to this class's
					// qualified name plus .java and line -1.
					stackTrace.add(0, newElement);
					
					actual.setStackTrace(stackTrace.toArray(new StackTraceElement[stackTrace.size()]));
					return;
				}
			}
		}
		
	}
	
	private static boolean isNullOrEmpty(CharSequence string) {
	    return string == null || string.length() == 0;
	}
	
	private String findErrorCode(Throwable throwable) {
		// Resolvers run in insertion order, so the built-in one added by the constructor is asked
		// before any added later; the first non-null code wins.
		for (ErrorResolver handler : handlers) {
			String result = handler.resolve(throwable);
			if (result != null) {
				return result;
			}
		}
		
		return null;
	}

}
