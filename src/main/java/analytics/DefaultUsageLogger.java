/*
 * Replaces each UsageLoggers delegation of the base class with output through a named logger
 * obtained at Debug level. Events that pass the inherited filters are written as debug lines.
 */
package analytics;

import text.Strings;

import logging.Level;
import logging.Loggers;
import logging.Scheduler;

public class DefaultUsageLogger extends AbstractUsageLogger {
  private final Scheduler logger;

  {
    logger = Loggers.getLogger("DefaultUsageLogger", Level.Debug);
  }

  @Override
  public void logSessionState(String name, Object value) {
    logger.debug("LogSessionState: %s=%s", name, value);
  }

  @Override
  public void logException(String msg, Throwable t) {
    // log a warning for exceptions here
    logger.warn("%s: %s", msg, Strings.describe(t));
    // After the warning, the full stack trace is printed through logThrowable, so each exception
    // produces two outputs.
    logThrowable(t);
  }

  @Override
  public void logCustomDimension(String name, String value) {
    logger.debug("Custom dimension: %s=%s", name, value);
  }

  @Override
  public void logThrowable(Throwable t) {
    // log stacktrace only
    t.printStackTrace();
  }

  @Override
  public void logUserActivity(String name) {
    logger.info("Log user activity: %s", name);
  }

  @Override
  protected void dispatchEvent(Event event) {
    logger.debug("%s: %s", "LogEvent", event);
  }
}
