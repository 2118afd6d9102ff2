/*
 * Gates each log call by severity flags copied once from a LevelFlags at construction, then hands
 * the record to an Appender with the logger name and the calling thread's context string. A
 * message takes one of three paths: plain toString, toString joined with a printed stack trace, or
 * a template plus arguments passed on unformatted. Error calls also report to the crash reporter's
 * logger, with either the given throwable or a synthetic Throwable built by
 * Throwables.callerTrace. Because the flags are copied as booleans, later changes to the
 * LevelFlags object do not affect an existing Logger.
 */
package logging;

import reporting.CrashReporter;
import text.Strings;

public class Logger {
    private final boolean debugEnabled;
    private final String name;
    private final boolean infoEnabled;
    private final boolean warnEnabled;
    private final boolean errorEnabled;
    private final boolean fatalEnabled;
    /**
     * Static, so all Logger instances share it, but it holds a separate value for each thread; it
     * is read only through currentContext.
     */
    private static final ThreadLocal<String> context = new ThreadLocal();
    private final Appender appender;

    public Logger(String name, LevelFlags levelFlags, Appender appender) {
        this.name = name;
        this.appender = appender;
        this.debugEnabled = levelFlags.isDebugEnabled();
        this.infoEnabled = levelFlags.isInfoEnabled();
        this.warnEnabled = levelFlags.isWarnEnabled();
        this.errorEnabled = levelFlags.isErrorEnabled();
        this.fatalEnabled = levelFlags.isFatalEnabled();
    }

    /**
     * Maps an unset context to "", so appenders never receive null as the context.
     */
    public static String currentContext() {
        String ret = context.get();
        return ret == null ? "" : ret;
    }

    /**
     * Looks the crash reporter's logger up again on every call rather than keeping a reference.
     */
    private analytics.Logger backend() {
        return CrashReporter.getInstance().getLogger();
    }

    private void logSimple(String sev, Object msg) {
        this.appender.write(this.name, currentContext(), sev, msg.toString());
    }

    /**
     * Builds a single string of the message, " -- ", then the full printed stack trace of error.
     */
    private void logWithThrowable(String sev, Object msg, Throwable error) {
        this.appender.write(this.name, currentContext(), sev, Strings.join(msg.toString(), " -- ", Throwables.stackTraceToString(error)));
    }

    /**
     * Arguments go through as given; substituting them into the template is left to the appender.
     */
    private void logFormatted(String sev, String template, Object... args0) {
        this.appender.write(this.name, currentContext(), sev, template, args0);
    }

    /**
     * When debug is off, msg.toString is never called, so costly messages cost nothing.
     */
    public void debug(Object msg) {
        if (this.debugEnabled) {
            this.logSimple("DEBUG", msg);
        }

    }

    public void debug(String template, Object arg0) {
        if (this.debugEnabled) {
            this.logFormatted("DEBUG", template, arg0);
        }

    }

    public void debug(String template, Object arg0, Object arg1) {
        if (this.debugEnabled) {
            this.logFormatted("DEBUG", template, arg0, arg1);
        }

    }

    /**
     * Writes the message with its stack trace to the appender, then sends the same throwable to
     * the crash reporter, tagged with the logger name and message.
     */
    public void error(Object msg, Throwable err) {
        if (this.errorEnabled) {
            this.logWithThrowable("ERROR", msg, err);
            this.backend().logException(this.name + " " + msg.toString(), err);
        }

    }

    /**
     * invokeOff + 1 is passed to callerTrace as the depth, which controls how many top frames of
     * the current stack are dropped from the synthetic trace.
     */
    public void error(int invokeOff, String template, Object arg0, Object arg1) {
        if (this.errorEnabled) {
            this.logFormatted("ERROR", template, arg0, arg1);
            // Formatted here as well because the crash report needs a finished string, while the
            // appender received the raw template and arguments.
            String semanticCode = Strings.format(template, arg0, arg1);
            this.backend().logException(this.name + " " + semanticCode, Throwables.callerTrace(semanticCode, invokeOff + 1));
        }

    }

    /**
     * Unlike the template overload, the crash report text is only the logger name; the semantic
     * code becomes the synthetic throwable's message instead.
     */
    public void error(int invokeOff, Object semanticCode) {
        if (this.errorEnabled) {
            this.logSimple("ERROR", semanticCode);
            this.backend().logException(this.name, Throwables.callerTrace(semanticCode.toString(), invokeOff + 1));
        }

    }

    public void info(Object msg) {
        if (this.infoEnabled) {
            this.logSimple("INFO", msg);
        }

    }

    public void info(String template, Object arg0) {
        if (this.infoEnabled) {
            this.logFormatted("INFO", template, arg0);
        }

    }

    public void info(String template, Object arg0, Object arg1) {
        if (this.infoEnabled) {
            this.logFormatted("INFO", template, arg0, arg1);
        }

    }

    public void info(String template, Object arg0, Object arg1, Object arg2) {
        if (this.infoEnabled) {
            this.logFormatted("INFO", template, arg0, arg1, arg2);
        }

    }

    /**
     * Java picks the fixed-arity overloads for one to three arguments, so this one serves four or
     * more arguments after the template.
     */
    public void info(String template, Object... args0) {
        if (this.infoEnabled) {
            this.logFormatted("INFO", template, args0);
        }

    }

    public void warn(Object msg) {
        if (this.warnEnabled) {
            this.logSimple("WARN", msg);
        }

    }

    public void warn(String template, Object arg0) {
        if (this.warnEnabled) {
            this.logFormatted("WARN", template, arg0);
        }

    }

    public void warn(String template, Object arg0, Object arg1) {
        if (this.warnEnabled) {
            this.logFormatted("WARN", template, arg0, arg1);
        }

    }

}
