/*
 * Registers MoPub for AdMob mediation with three steps. It registers the MoPub ad provider,
 * attaches a MoPubAdapter extras bundle with a privacy icon size of 15 to AdMob native ad units,
 * and whitelists intents aimed at the MoPub browser activity. A static flag makes later calls
 * return early, so the bundle and the rule are added only once.
 */
package com.zenrolio.foundation.advertising.admob.adapter.mopub;

import android.app.Application;
import android.content.Intent;

import com.zenrolio.foundation.advertising.admob.AdMobNativeAdUnit;
import com.zenrolio.foundation.advertising.mopub.MoPubAdProvider;
import com.zenrolio.foundation.android.IntentWhitelist;
import com.zenrolio.foundation.android.IntentWhitelistRule;
import com.mopub.mobileads.GoogleAdMobInterstitial;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

public final class MoPubAdmobMediation
{
    public static void register(Application application, boolean isAdNonRequired)
    {
        if (GooglePlayServicesBanner.class == null || GoogleAdMobInterstitial.class == null)
        {
            throw new UnsupportedOperationException("Need to manually create the GoogleAdMob* classes or AdMob ads won't show on devices without Google Play services (like Kindle Fire)... check version history and restore files.");
        }        
        
        if (initialized)
        {
            return;
        }
        
        // The flag is set before any registration step runs, so if one of them throws, later calls
        // still return early and do not retry.
        initialized = true;
        
        MoPubAdProvider.register(application, isAdNonRequired);
        
        AdMobNativeAdUnit.addNetworkExtraBundle(MoPubAdapter.class,
                new MoPubAdapter.BundleBuilder()
                    .setPrivacyIconSize(15)
                    .build());
        
        IntentWhitelist.getInstance().add(new IntentWhitelistRule()
            {
                @Override
                public boolean shouldAllow(Intent intent)
                {
                    // Only intents with an explicit component whose class name is the MoPub
                    // browser activity pass this rule.
                    return intent.getComponent() != null && 
                            "com.mopub.common.MoPubBrowser".equals(intent.getComponent().getClassName());
                }
            });
    }
    
    private MoPubAdmobMediation()
    {
    }
    
    private static boolean initialized;
}
