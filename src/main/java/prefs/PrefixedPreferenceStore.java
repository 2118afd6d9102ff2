/*
 * Namespaces another PreferenceStore by prepending a fixed prefix to every key before delegating.
 * Values, defaults and results pass through unchanged. Several instances with different prefixes
 * can share one delegate, and their keys stay apart unless one prefix plus key spells out
 * another's.
 */
package prefs;

public class PrefixedPreferenceStore implements PreferenceStore {

    /**
     * Receives every call, always with the prefixed key.
     */
    private final PreferenceStore delegate;
    private final String prefix;

    public PrefixedPreferenceStore(PreferenceStore delegate, String prefix) {
        this.delegate = delegate;
        this.prefix = prefix;
    }

    /**
     * For example, prefix "user_" and key "theme" give "user_theme". Java string concatenation
     * turns a null prefix or key into the text null.
     */
    private String prefixKey(String original) {
        return prefix + original;
    }

    @Override
    public void putInt(String key, int value) {
        delegate.putInt(prefixKey(key), value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return delegate.getBoolean(prefixKey(key), defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return delegate.getInt(prefixKey(key), defaultValue);
    }

    @Override
    public boolean contains(String key) {
        // contains and remove see only the prefixed key, so an unprefixed entry with the same name
        // in the delegate is neither reported nor deleted.
        return delegate.contains(prefixKey(key));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        delegate.putBoolean(prefixKey(key), value);
    }

    @Override
    public void putDouble(String key, Double value) {
        delegate.putDouble(prefixKey(key), value);
    }

    @Override
    public void remove(String key) {
        delegate.remove(prefixKey(key));
    }

    @Override
    public void putString(String key, String value) {
        delegate.putString(prefixKey(key), value);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return delegate.getLong(prefixKey(key), defaultValue);
    }

    @Override
    public void putFloat(String key, Float value) {
        delegate.putFloat(prefixKey(key), value);
    }

    @Override
    public void putLong(String key, long value) {
        delegate.putLong(prefixKey(key), value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return delegate.getString(prefixKey(key), defaultValue);
    }
}
