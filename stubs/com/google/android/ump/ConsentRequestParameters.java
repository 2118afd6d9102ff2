// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

/**
 * What a consent information request says about the user; the stand-in asks every user alike.
 */
public final class ConsentRequestParameters {

    public static final class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
