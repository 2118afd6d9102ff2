/*
 * Receives each log record as logger name, thread context, severity label, message and optional
 * arguments.
 */
package logging;

public interface Appender {
    void write(String name, String context, String level, String message, Object... args);
}
