/*
 * Static entry point that hands the application and test-mode flag unchanged to
 * AdMobAdProvider.register; the private constructor keeps it from being instantiated.
 */
package com.zenrolio.foundation.advertising.admob.adapter.admob;

import android.app.Application;

import com.zenrolio.foundation.advertising.admob.AdMobAdProvider;

public final class AdmobAdmobMediation {
    public static void register(Application application, boolean testMode) {
        AdMobAdProvider.register(application, testMode);
    }

    private AdmobAdmobMediation() {
    }
}
