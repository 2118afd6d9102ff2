package app.logging;

import param.Param;

/**
 * Key value store that holds long and string values.
 */
public interface KeyValueStore {

    /**
     * Registers the given param with this store.
     * @param performer the param to register
     */
    void observe(Param<?> performer);

    /**
     * Returns a {@link Param} holding the long value stored with the given key.
     *
     * @param key the key of the value to be loaded
     * @param mOfflineValue value that should be used if the key wasn't found
     * @return a {@link Param} holding the long value
     */
    Param<Long> getLong(String key, long mOfflineValue);

    /**
     * Returns a {@link Param} holding the string value stored with the given key.
     *
     * @param key the key of the value to be loaded
     * @param mOfflineValue value that should be used if the key wasn't found
     * @return a {@link Param} holding the string value
     */
    Param<String> getString(String key, String mOfflineValue);

    /**
     * Stores the given string {@code value} in this {@code KeyValueStore}.
     * @param key the key of the value to be stored.
     * @param value the value to be stored
     */
    void putString(String key, String value);

    /**
     * Stores the given long {@code value} in this {@code KeyValueStore}.
     * @param key the key of the value to be stored.
     * @param value the value to be stored
     */
    void putLong(String key, long value);
}
