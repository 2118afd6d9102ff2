/*
 * Registers the Rubicon ad provider. It also registers RubiconFastlaneAdUnitFactory with
 * AdUnitFactories for the RubiconFastlaneAdUnitConfiguration type. A static flag makes repeated
 * calls return early, so both steps run at most once per process.
 */
package com.zenrolio.foundation.advertising.admob.adapter.rubicon;

import android.app.Application;

import com.zenrolio.foundation.advertising.configuration.RubiconFastlaneAdUnitConfiguration;
import com.zenrolio.foundation.advertising.rubicon.RubiconAdProvider;
import com.zenrolio.foundation.android.advertising.mediation.AdUnitFactories;

public final class RubiconAdmobMediation
{
    public static void register(Application application, boolean isAdNonRequired)
    {
        if (initialized)
        {
            return;
        }
        
        // The flag is set before the steps run, so a step that throws is not retried by a later
        // call.
        initialized = true;
      
        RubiconAdProvider.register(application, isAdNonRequired);
        
        AdUnitFactories.register(RubiconFastlaneAdUnitConfiguration.class, RubiconFastlaneAdUnitFactory.class);
    }

    private RubiconAdmobMediation()
    {
    }
    
    private static boolean initialized;
}
