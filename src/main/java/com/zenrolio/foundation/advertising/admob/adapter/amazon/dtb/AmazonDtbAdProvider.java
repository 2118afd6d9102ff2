/*
 * Singleton provider that passes AmazonDTBAdUnitConfiguration and AmazonDTBAdUnitFactory to f.a
 * unless an earlier f.a check on the configuration class and test mode returns true, and that
 * offers a switch for the Amazon SDK's testing mode.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Application;

import com.amazon.device.ads.AdRegistration;
import com.zenrolio.foundation.advertising.configuration.AmazonDTBAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.b.e;
import com.zenrolio.foundation.android.advertising.b.f;
import com.zenrolio.foundation.k.b;

public final class AmazonDtbAdProvider implements e {
    private static final e instance = new AmazonDtbAdProvider();

    public void registerProvider(Application application, boolean testMode) {
        // A true result here ends registration before the factory class is passed to f.a.
        if (f.a(AmazonDTBAdUnitConfiguration.class, testMode)) {
            return;
        }

        f.a(AmazonDTBAdUnitConfiguration.class, AmazonDTBAdUnitFactory.class);
    }

    private AmazonDtbAdProvider() {
    }

    public static void register(Application application, boolean testMode) {
        instance.registerProvider(application, testMode);
    }

    public static void enableTesting() {
        // Test and logging modes are enabled only when b.f().a() returns true.
        if (b.f().a()) {
            AdRegistration.enableTesting(true);
            AdRegistration.enableLogging(true);
        }
    }
}
