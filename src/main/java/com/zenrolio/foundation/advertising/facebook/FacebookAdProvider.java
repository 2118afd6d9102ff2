/*
 * Registers the Facebook banner configuration with the provider registry and holds the hashed
 * test-device ids meant for the SDK. setTestDevices stores the ids in static state.
 * initTestDevices passes them to AdSettings, but it is reached only through the first call to
 * FacebookAdWrapper.ensureInitialized, so the ids must be set before the first ad wrapper is
 * created.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.app.Application;

import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.b.e;
import com.zenrolio.foundation.android.advertising.b.f;
import com.zenrolio.foundation.k.b;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

public final class FacebookAdProvider implements e {

    private final static e instance = new FacebookAdProvider();
    private static String[] testDevices;

    private FacebookAdProvider() {}

    @Override
    public void registerProvider(Application application, boolean logsEnabled) {
        // If f.a answers true for this configuration class, none of the factory, view or package
        // mappings below are made.
        if (f.a(FacebookBannerAdUnitConfiguration.class, logsEnabled)) {
            return;
        }

        f.a(FacebookBannerAdUnitConfiguration.class, FacebookAdUnitFactory.class);
        f.b(FacebookBannerAdUnitConfiguration.class, AdView.class);
        f.a(FacebookBannerAdUnitConfiguration.class, new String[]{"com.facebook.ads"});
    }

    public static void setTestDevices(String[] testDevices) {
        FacebookAdProvider.testDevices = testDevices;
    }

    public static void initTestDevices() {
        // Null ids, or b.f().a() returning false, leave the SDK untouched.
        if (testDevices != null
                && b.f().a()) {
            for (String hashedDeviceId : testDevices) {
                AdSettings.addTestDevice(hashedDeviceId);
            }
        }
    }

    public static void register(Application application, boolean logsEnabled) {
        instance.registerProvider(application, logsEnabled);
    }
}
