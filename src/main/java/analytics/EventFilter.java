/*
 * Predicate whose false result stops AbstractUsageLogger from dispatching an event.
 */
package analytics;

public interface EventFilter {
  boolean accept(Event event);
}
