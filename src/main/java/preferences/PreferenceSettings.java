/*
 * Adapts the app's default shared preferences to PreferenceStore. Each getter passes the key and
 * the default straight through. Each writer opens its own editor, changes one key and applies it,
 * so no edit is batched with another.
 */
package preferences;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import prefs.PreferenceStore;

/**
 * The app's default shared preferences as a PreferenceStore; each write is applied at once.
 */
public class PreferenceSettings implements PreferenceStore {

    // Looked up at each call, so a store kept across application instances reads the current one.
    private SharedPreferences preferences() {
        // This is the same call PreferenceDelegate.getSettings makes, so keys written here and
        // through the delegates land in one file.
        return PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance());
    }

    @Override
    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences().contains(key);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Kept as the double's bits, since shared preferences hold no doubles.
     */
    @Override
    public void putDouble(String key, Double value) {
        // doubleToRawLongBits keeps the exact bit pattern, NaN payloads included. It is read back
        // with getLong and Double.longBitsToDouble; e.g. 1.0 is stored as 0x3FF0000000000000. A
        // null Double throws NullPointerException when it is unboxed.
        preferences().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void remove(String key) {
        // After removal, contains is false and every getter returns the default it is given.
        preferences().edit().remove(key).apply();
    }

    @Override
    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    @Override
    public void putFloat(String key, Float value) {
        // The Float is unboxed, so null throws NullPointerException before anything is written.
        preferences().edit().putFloat(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
