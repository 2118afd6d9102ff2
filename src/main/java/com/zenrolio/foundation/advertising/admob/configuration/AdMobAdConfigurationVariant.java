/*
 * Builds the ordered list of ad units to try for one size class and wraps it, with the refresh
 * interval, in an AdMediatorConfiguration. When both units are present, the in-house unit comes
 * first and the AdMob mediated unit second. If neither condition holds, the list is empty.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.BannerAdUnitInfo;
import com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant;
import com.zenrolio.foundation.advertising.configuration.InHouseAdUnitConfiguration;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.google.android.gms.ads.AdSize;

import java.util.LinkedList;
import java.util.List;

import geometry.AdSizeDp;
import e1.AdaptiveBannerHelper;

public class AdMobAdConfigurationVariant implements IAdConfigurationVariant {
    private final BannerAdUnitInfo adUnitInfo;
    private final int adRefreshIntervalSeconds;

    public AdMobAdConfigurationVariant(BannerAdUnitInfo bannerAdUnitInfo, int adRefreshIntervalSeconds) {
        this.adUnitInfo = bannerAdUnitInfo;
        this.adRefreshIntervalSeconds = adRefreshIntervalSeconds;
    }

    @Override // com.zenrolio.foundation.advertising.configuration.IAdConfigurationVariant
    public AdMediatorConfiguration getAdConfiguration(AdSizeDp adSizeDp, AdSizeClass adSizeClass) {
        List<AdUnitConfiguration> linkedList = new LinkedList<>();
        // In-house ads are added only for the BANNER size class, and always with the fixed 320x50
        // size.
        if (this.adUnitInfo.inHouseAdsEnabled() && adSizeClass == AdSizeClass.BANNER) {
            linkedList.add(new InHouseAdUnitConfiguration(AdUnitConfiguration.ADSIZE_320x50));
        }
        if (this.adUnitInfo.supportsAdmobMediation()) {
            // LEADERBOARD takes the leaderboard unit id; every other class, including BANNER,
            // takes the banner unit id.
            String adUnitId = adSizeClass == AdSizeClass.LEADERBOARD ? this.adUnitInfo.getAdMobMediatedLeaderboardAdUnitId() : this.adUnitInfo.getAdMobMediatedBannerAdUnitId();
            Context context = ApplicationDelegateBase.getInstance();
            // The adaptive size is computed from the screen width when this method runs. A
            // configuration built before a rotation keeps the old width, and the options are named
            // AdMobWaterfall.
            linkedList.add(new AdMobBannerAdUnitConfiguration(adUnitId, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AdaptiveBannerHelper.pxToDp(context.getResources().getDisplayMetrics().widthPixels)), new AdUnitOptions("AdMobWaterfall", 1.0f, 30)));
        }
        return new AdMediatorConfiguration(linkedList, this.adRefreshIntervalSeconds);
    }
}
