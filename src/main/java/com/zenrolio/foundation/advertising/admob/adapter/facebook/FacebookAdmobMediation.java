/*
 * Registers the Facebook ad provider for AdMob mediation. It also adds an intent whitelist rule
 * that admits intents whose component class is the Audience Network activity. Only static members
 * and a private constructor exist, so the class is never instantiated.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook;

import android.app.Application;
import android.content.Intent;

import com.zenrolio.foundation.advertising.facebook.FacebookAdProvider;
import com.zenrolio.foundation.android.IntentWhitelist;
import com.zenrolio.foundation.android.IntentWhitelistRule;

public final class FacebookAdmobMediation
{
    public static void register(Application application, boolean isAdNonRequired)
    {
        FacebookAdProvider.register(application, isAdNonRequired);
        IntentWhitelist.getInstance().add(new IntentWhitelistRule()
            {
                @Override
                public boolean shouldAllow(Intent intent)
                {
                    // The null check makes intents without an explicit component fail this rule
                    // rather than throw.
                    return intent.getComponent() != null && 
                            "com.facebook.ads.AudienceNetworkActivity".equals(intent.getComponent().getClassName());
                }
            });
    }
    
    private FacebookAdmobMediation()
    {
    }
}
