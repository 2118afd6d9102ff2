/*
 * Creates AmazonAdUnit instances from AmazonBannerAdUnitConfiguration, using one Activity and one
 * targeting-information source kept across calls. Each create turns the configured width and
 * height into a legacy SDK AdSize and uses the configuration's ad unit id as the appId targeting
 * option.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;

import com.amazon.device.ads.legacy.AdSize;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;

public class AmazonAdUnitFactory implements IAdUnitFactory<AmazonBannerAdUnitConfiguration> {
    private final Activity activity;
    private IUserTargetingInformation userTargetingInformation;

    public AmazonAdUnitFactory(Activity activity, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;
        this.userTargetingInformation = userTargetingInformation;
    }

    @Override
    public IAdUnit create(AmazonBannerAdUnitConfiguration adUnitConfiguration) {
        AmazonBannerAdUnitConfiguration.AdSize confAdSize = adUnitConfiguration.getAdSize();
        // Builds a custom AdSize from the configured dimensions instead of picking a predefined
        // constant, so any pair passes through; for example, 300 and 250 give AdSize(300, 250).
        com.amazon.device.ads.legacy.AdSize adSize = new com.amazon.device.ads.legacy.AdSize(confAdSize.getWidth(), confAdSize.getHeight());
        return AmazonAdUnit.create(activity, adSize, adUnitConfiguration.getAdUnitId(), userTargetingInformation );
    }
}
