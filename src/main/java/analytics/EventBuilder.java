package analytics;

/**
 * Freely configurable {@link Event}.
 *
 * @see Event
 * @see AbstractUsageLogger#logEvent(Event)
 */
public class EventBuilder extends Event {
  /**
   * Rejects EventBuilder and its subclasses, including SimpleEvent; plain Event passes.
   */
  public static final EventFilter NOT_BASE_EVENT_FILTER = e -> !(e instanceof EventBuilder);

  public EventBuilder(String name, Param<?>... params) {
    super(name, params);
  }
}
