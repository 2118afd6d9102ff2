package intents;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads the extras of an intent that may carry none.
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    /**
     * The intent's extras, or an empty bundle when it has none.
     */
    public static Bundle getExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Callers may read from the result without a null check.
        return extras != null ? extras : new Bundle();
    }

    public static String getString(Intent intent, String key) {
        // Null when the key is absent or holds a value that is not a string.
        return intent.getStringExtra(key);
    }
}
