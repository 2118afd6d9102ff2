// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump, not served on Maven Central): the consent state is kept on the device and the form is a plain dialog.
package com.google.android.ump;

import android.content.Context;

/**
 * Test devices and a forced geography for consent requests; the stand-in treats every device as
 * one in the consent region already.
 */
public final class ConsentDebugSettings {

    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;

        private DebugGeography() {
        }
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        /**
         * Ignored here; the SDK forces it for test devices.
         */
        public Builder setDebugGeography(int geography) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
