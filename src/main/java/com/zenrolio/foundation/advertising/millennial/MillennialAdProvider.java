/*
 * Registers Millennial banner support through static f calls keyed by
 * MillennialBannerAdUnitConfiguration. It registers the unit factory class, an initializer that
 * sets the log level and initialises the SDK, the wrapper class and the SDK package names.
 * register forwards to a single shared instance.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Application;
import android.os.Looper;

import com.zenrolio.foundation.advertising.configuration.MillennialBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.b.d;
import com.zenrolio.foundation.android.advertising.b.e;
import com.zenrolio.foundation.android.advertising.b.f;
import com.zenrolio.foundation.k.b;
import com.millennialmedia.MMLog;

public final class MillennialAdProvider implements e {
	private static final e instance = new MillennialAdProvider();

	private MillennialAdProvider() {
	}

	public static void register(Application application, boolean isPersonalized) {
		instance.registerProvider(application, isPersonalized);
	}

	@Override public void registerProvider(Application application, final boolean isPersonalized) {
		// If f.a returns true for this configuration and flag, registration stops here and nothing
		// below runs.
		if (f.a(MillennialBannerAdUnitConfiguration.class, isPersonalized)) {
			return;
		}

		f.a(MillennialBannerAdUnitConfiguration.class, MillennialAdUnitFactory.class);

		f.a(new d() {
            @Override
            public void initialize(Application application) {
                Looper.myLooper();

                // SDK logging is set to level 0 only when b.f().a() is true.
                if (b.f().a()) {
                    MMLog.setLogLevel(0);
                }

                // Passes on the isPersonalized flag captured from registerProvider.
                MMSDKHelper.initializeIfNeed(application, isPersonalized);
            }

            @Override
			public boolean allowAsyncExecution() {
				// Returns false, so this initializer does not allow asynchronous execution.
				return false;
			}
		});

		f.b(MillennialBannerAdUnitConfiguration.class, MillennialAdWrapper.class);
		f.a(MillennialBannerAdUnitConfiguration.class, "com.millennialmedia", "com.moat.analytics.mobile");
	}
}
