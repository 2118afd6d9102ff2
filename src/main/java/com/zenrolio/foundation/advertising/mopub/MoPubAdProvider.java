/*
 * Sets up MoPub as an ad provider through one shared instance reached by the static register
 * method. Setup returns early when f.a reports true for the MoPub banner configuration and flag.
 * Otherwise it starts the MoPub SDK, sets consent from the flag, and binds the unit factory, the
 * wrapper and web view classes, and the MoPub package prefix to MoPubBannerAdUnitConfiguration.
 */
package com.zenrolio.foundation.advertising.mopub;

import android.app.Application;
import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.MoPubBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.a_2;
import com.zenrolio.foundation.android.advertising.b.e;
import com.zenrolio.foundation.android.advertising.b.f;
import com.zenrolio.foundation.android.h.c;
import com.zenrolio.foundation.k.b;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.HtmlBannerWebView;

import java.util.logging.Level;

public final class MoPubAdProvider implements e {
	
	/**
	 * The constructor is private, so every registration goes through this single instance.
	 */
	private static final e instance = new MoPubAdProvider();
	
	public static void register(Application application, boolean nonPersonalizedTargeting) {
		instance.registerProvider(application, nonPersonalizedTargeting);
	}
	
	private MoPubAdProvider() {
	}
	
	@Override
	public void registerProvider(Application application, boolean nonPersonalizedTargeting) {
		if (f.a(MoPubBannerAdUnitConfiguration.class, nonPersonalizedTargeting)) {
			return;
		}
		
		// MoPub's SDK log handler is opened to every level only when b.f().a() is true.
		if (b.f().a()) {
			MoPubLog.setSdkHandlerLevel(Level.ALL);
		}
		
		Context context = a_2.a().getApplicationContext();
		String adUnitId = c.d(context);
		// The SDK starts with the ad unit id that c.d reads from the application context, and no
		// initialization listener is passed.
		MoPub.initializeSdk(context, new SdkConfiguration.Builder(adUnitId).build(), null);
        // The personal information manager is fetched after initializeSdk; the flag picks
        // grantConsent when true and revokeConsent when false.
        PersonalInfoManager personalData = MoPub.getPersonalInformationManager();

        if (nonPersonalizedTargeting) {
            personalData.grantConsent();
        } else {
            personalData.revokeConsent();
        }

        // These calls tie the factory, two view classes and the "com.mopub" prefix to
        // MoPubBannerAdUnitConfiguration.
        f.a(MoPubBannerAdUnitConfiguration.class, MoPubAdUnitFactory.class);
		f.b(MoPubBannerAdUnitConfiguration.class, MoPubAdWrapper.class);
		f.b(MoPubBannerAdUnitConfiguration.class, HtmlBannerWebView.class);
		f.a(MoPubBannerAdUnitConfiguration.class, new String[] { "com.mopub" });
	}
}
