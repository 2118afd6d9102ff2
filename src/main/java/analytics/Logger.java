package analytics;

/**
 * Record custom user actions for later analysis or calculations.
 *
 * <p>Implementations may perform any action for an {@link #logEvent(Event)} call, possibly ignoring
 * it.
 */
public interface Logger {
  void logSessionState(String key, Object value);

  void logException(String message, Throwable t);

  void logCustomDimension(String name, String value);

  /**
   * Only logEvent is filtered in AbstractUsageLogger; the other methods bypass the filters.
   */
  void logEvent(Event event);

  void logThrowable(Throwable t);

  void logUserActivity(String name);
}
