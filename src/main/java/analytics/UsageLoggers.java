/*
 * Static targets of AbstractUsageLogger's default methods, which pass themselves first; every body
 * is empty, so such calls have no effect.
 */
package analytics;

public final class UsageLoggers {
  public static void logThrowable(Logger analytics, Throwable t) {
  }

  public static void logException(Logger analytics, String msg, Throwable t) {
  }

  public static void logSessionState(Logger analytics, String name, Object value) {
  }

  public static void logUserActivity(Logger analytics, String name) {
  }

  public static void logCustomDimension(Logger analytics, String name, String value) {
  }
}
