// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of the consent SDK: the consent information of the app and its consent form.
 */
public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null || consentInformation.context != context.getApplicationContext()) {
            consentInformation = new ConsentInformation(context.getApplicationContext());
        }
        return consentInformation;
    }

    /**
     * A form exists once the consent information says that consent is asked for here.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
                                       OnConsentFormLoadFailureListener onFailed) {
        ConsentInformation info = getConsentInformation(context);
        ConsentInformation.post(() -> {
            if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                    || info.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                onLoaded.onConsentFormLoadSuccess(new ConsentForm(info));
            } else {
                onFailed.onConsentFormLoadFailure(new FormError("No consent form for this app"));
            }
        });
    }

    /**
     * Shows the consent form again so that the user can change the answer.
     */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError("Privacy options are not required"));
            return;
        }
        new ConsentForm(info).show(activity, listener);
    }
}
