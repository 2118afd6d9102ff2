/*
 * EventBuilder subclass; its filter rejects SimpleEvent instances, including any subclasses.
 */
package analytics;

/**
 * @see EventBuilder
 */
public class SimpleEvent extends EventBuilder {
  public static final EventFilter NOT_OWN_EVENT_FILTER = e -> !(e instanceof SimpleEvent);

  public SimpleEvent(String name, Param<?>... params) {
    super(name, params);
  }
}
