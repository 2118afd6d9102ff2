/*
 * Singleton that reads the IABTCF_PurposeConsents string from the application's default shared
 * preferences and reports consent when that string contains no '0' character.
 */
package app.core;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import kotlin.text.StringsKt;

public final class ConsentChecker {
    public static final ConsentChecker INSTANCE = new ConsentChecker();

    private ConsentChecker() {
    }

    // True when the stored TCF purpose consent string denies no purpose (contains no '0').
    public final boolean hasPurposeConsents() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationDelegateBase.getInstance());
        // A missing key falls back to the literal "empty", which has no '0' and so counts as
        // consent; for example "1111" gives true and "1101" gives false.
        String string = preferences.getString("IABTCF_PurposeConsents", "empty");
        return string != null && !StringsKt.contains(string, '0', false);
    }
}
