// Stand-in for the Google Play licensing library (com.google.android.vending.licensing, not served on Maven Central): the answer to a licence check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int policyReason);

    void dontAllow(int policyReason);

    void applicationError(int errorCode);
}
