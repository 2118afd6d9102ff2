// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

/**
 * The app's consent state, kept in its own preferences file. Without a geography service every
 * device counts as one where consent is asked for, until it has been given or refused.
 */
public final class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private static final String STATUS = "consent_status";
    private static final String UPDATED = "consent_info_updated";

    final Context context;
    private final SharedPreferences state;

    ConsentInformation(Context context) {
        this.context = context;
        this.state = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Parameters are ignored and this never fails here; the SDK asks a server and may fail.
        state.edit().putBoolean(UPDATED, true).apply();
        post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        if (!state.getBoolean(UPDATED, false)) {
            return ConsentStatus.UNKNOWN;
        }
        return state.getInt(STATUS, ConsentStatus.REQUIRED);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        // REQUIRED on every device once updated here; the SDK decides by region.
        return state.getBoolean(UPDATED, false) ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /**
     * Forgets the answer and the TCF strings written for it.
     */
    public void reset() {
        state.edit().clear().apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("IABTCF_gdprApplies").remove("IABTCF_PurposeConsents").apply();
    }

    /**
     * Keeps the answer as the SDK does: its status here, the purpose consents in the TCF keys of
     * the default preferences, one digit a purpose.
     */
    void storeAnswer(boolean consented) {
        state.edit().putInt(STATUS, ConsentStatus.OBTAINED).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consented ? "1111111111" : "0000000000")
                .apply();
    }
}
