package analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Base {@link Logger} that keeps a list of filters for logged events.
 *
 * @see #addFilter(EventFilter)
 */
public abstract class AbstractUsageLogger implements Logger {
  /**
   * Constant filters; adding DENY_ALL blocks every event from dispatch.
   */
  public static final EventFilter DENY_ALL = evt -> false;
  public static final EventFilter ALLOW_ALL = evt -> true;

  /**
   * Checked in insertion order, stopping at the first rejection.
   */
  private final List<EventFilter> filters = new ArrayList<>();

  @Override
  public void logSessionState(String name, Object value) {
    // Default forwards to UsageLoggers with this instance; subclasses may override it.
    UsageLoggers.logSessionState(this, name, value);
  }

  @Override
  public void logException(String msg, Throwable t) {
    UsageLoggers.logException(this, msg, t);
  }

  @Override
  public void logCustomDimension(String name, String value) {
    UsageLoggers.logCustomDimension(this, name, value);
  }

  @Override
  public final void logEvent(Event event) {
    if (passesFilters(event)) {
      dispatchEvent(event);
    }
  }

  @Override
  public void logThrowable(Throwable t) {
    UsageLoggers.logThrowable(this, t);
  }

  @Override
  public void logUserActivity(String name) {
    UsageLoggers.logUserActivity(this, name);
  }

  /**
   * Add an {@link EventFilter} to this analytics instance.
   *
   * <p>Each filter will be checked for every event that is logged to this analytics. Only if a
   * {@link #logEvent(Event)}-Call passes all filters it will be dispatched.
   */
  public final void addFilter(EventFilter filter) {
    filters.add(filter);
  }

  /**
   * Checks an {@link Event} against all filters added via {@link #addFilter(EventFilter)}.
   */
  protected final boolean passesFilters(Event event) {
    // With no filters every event passes; after the first rejecting filter, later filters are not
    // called.
    for (EventFilter filter : filters) {
      if (!filter.accept(event)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Called when an {@link Event} resulted from a {@link #logEvent(Event)}-call passes all added
   * {@link EventFilter}s.
   */
  protected abstract void dispatchEvent(Event event);
}
