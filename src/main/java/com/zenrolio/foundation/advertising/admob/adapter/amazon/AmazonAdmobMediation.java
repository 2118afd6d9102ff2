/*
 * Static entry points for Amazon setup: register forwards unchanged to AmazonAdProvider.register,
 * and enableTesting switches on the legacy Amazon SDK's test and logging modes.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon;

import android.app.Application;

import com.amazon.device.ads.legacy.AdRegistration;
import com.zenrolio.foundation.advertising.amazon.AmazonAdProvider;
import com.zenrolio.foundation.k.b;

public final class AmazonAdmobMediation {
    public static void register(Application application, boolean testMode) {
        AmazonAdProvider.register(application, testMode);
    }

    private AmazonAdmobMediation() {
    }

    public static void enableTesting() {
        // Both switches are flipped only when b.f().a() returns true; otherwise the call has no
        // effect.
        if (b.f().a()) {
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }
    }
}
