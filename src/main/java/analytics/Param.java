/*
 * Typed key-value parameter for events, created only through the static factories because the
 * constructor is private; equality, hashing and text use both key and value.
 */
package analytics;

import java.util.Objects;

public class Param<T> {
  private final String key;
  private final T value;

  private Param(String key, T value) {
    this.key = key;
    this.value = value;
  }

  /**
   * Boxes the int, so this value is never null.
   */
  public static Param<Integer> ofInt(String key, int value) {
    return new Param<>(key, value);
  }

  public static Param<Boolean> ofBoolean(String key, Boolean value) {
    return new Param<>(key, value);
  }

  public static Param<Long> ofLong(String key, Long value) {
    return new Param<>(key, value);
  }

  public static Param<String> ofString(String key, String value) {
    return new Param<>(key, value);
  }

  public String getKey() {
    return key;
  }

  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Param)) {
      return false;
    }
    Param<?> param = (Param<?>) o;
    // Null-tolerant; ofInt("n", 1) and ofLong("n", 1L) differ because Integer 1 never equals Long
    // 1.
    return Objects.equals(key, param.key) && Objects.equals(value, param.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(key, value);
  }

  @Override
  public String toString() {
    return "{" + key + ": " + value + '}';
  }
}
