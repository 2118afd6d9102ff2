/*
 * Holds an event name and its parameter array; equality and hashing use the name plus the
 * parameters element by element.
 */
package analytics;

import java.util.Arrays;

public class Event {
  private final String name;
  private final Param<?>[] params;

  public Event(String name, Param<?>... params) {
    this.name = name;
    this.params = params;
  }

  public String getName() {
    return name;
  }

  public Param<?>[] getParams() {
    return params;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Event)) {
      return false;
    }
    Event that = (Event) other;
    return this.name.equals(that.name)
        && Arrays.equals(this.params, that.params);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + Arrays.hashCode(params);
  }

  @Override
  public String toString() {
    // Parameters are shown only when present, e.g. "Event: open [{id: 3}]"; with none it is just
    // "Event: open".
    return "Event: " + name + (params.length > 0 ? " " + Arrays.asList(params) : "");
  }
}
