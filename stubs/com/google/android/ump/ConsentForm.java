// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The consent form: a plain dialog whose two buttons give or refuse consent.
 */
public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private final ConsentInformation info;

    ConsentForm(ConsentInformation info) {
        this.info = info;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError("The activity is finishing"));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("May this app and its partners use your data to personalise the ads you see?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(false, listener))
                .show();
    }

    private void answer(boolean consented, OnConsentFormDismissedListener listener) {
        info.storeAnswer(consented);
        listener.onConsentFormDismissed(null);
    }
}
