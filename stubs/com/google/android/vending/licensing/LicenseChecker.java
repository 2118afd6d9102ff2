// Stand-in for the Google Play licensing library (com.google.android.vending.licensing, not served on Maven Central): there is no licence server, so every check is refused.
package com.google.android.vending.licensing;

public class LicenseChecker {

    /**
     * Always answers dontAllow: no licence can be confirmed without the server.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(0);
    }

    /**
     * Nothing to release in this stub; the library's onDestroy unbinds its service.
     */
    public void onDestroy() {
    }
}
