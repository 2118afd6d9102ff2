package reporting;

import android.util.Log;

import logging.Appender;

/**
 * Writes log lines to the Android log, with the logger's name as tag; a template is formatted
 * only when it has arguments.
 */
public class DefaultBackend implements Appender {

    @Override
    public void write(String name, String context, String level, String message, Object... args) {
        // Without arguments the message is written as is, so a literal % in it needs no escaping.
        String text = args.length == 0 ? message : String.format(message, args);
        if (!context.isEmpty()) {
            text = context + ": " + text;
        }
        Log.println(priority(level), name, text);
    }

    private static int priority(String level) {
        switch (level) {
            case "DEBUG":
                return Log.DEBUG;
            case "INFO":
                return Log.INFO;
            case "WARN":
                return Log.WARN;
            default:
                // Any other level, including "ERROR", lowercase names and unknown ones, logs at
                // error priority.
                return Log.ERROR;
        }
    }
}
