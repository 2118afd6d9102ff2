package app.calculator;

import android.app.Activity;

/**
 * Static helpers for resolving activity classes by name.
 */
public class ClassUtils {
    // Falls back to the given activity class when the named class is absent.
    public static Class loadClassOrDefault(String str, Class<? extends Activity> cls) {
        try {
            // A class that loads but is not an Activity is still returned as is.
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            return cls;
        }
    }
}
