/*
 * Forwards the application and the ad-not-required flag unchanged to the Millennial ad provider's
 * registration.
 */
package com.zenrolio.foundation.advertising.admob.adapter.millennial;

import android.app.Application;

import com.zenrolio.foundation.advertising.millennial.MillennialAdProvider;

public final class MillennialAdmobMediation
{
    public static void register(Application application, boolean isAdNonRequired)
    {
        MillennialAdProvider.register(application, isAdNonRequired);
    }

    private MillennialAdmobMediation()
    {
    }
}
