/*
 * Key-value settings contract with typed put, get with a default, contains and remove. putDouble
 * and putFloat take boxed values, and no getDouble or getFloat is declared.
 */
package prefs;

public interface PreferenceStore {
    void putInt(String key, int value);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    boolean contains(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, Double value);

    void remove(String key);

    void putString(String key, String value);

    long getLong(String key, long defaultValue);

    void putFloat(String key, Float value);

    void putLong(String key, long value);

    String getString(String key, String defaultValue);
}
