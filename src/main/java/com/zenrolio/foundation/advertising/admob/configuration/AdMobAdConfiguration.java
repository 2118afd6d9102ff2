/*
 * Top-level AdMob banner configuration that holds the banner ad unit info and a refresh interval.
 * Each configuration request is delegated to a freshly built AdMobAdConfigurationVariant. The
 * reserved ad height is derived from the device's current screen width.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.advertising.configuration.BannerAdUnitInfo;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.google.android.gms.ads.AdSize;

import com.zenrolio.foundation.advertising.settings.BaseAdConfiguration;
import geometry.AdSizeDp;
import e1.AdaptiveBannerHelper;

public class AdMobAdConfiguration extends BaseAdConfiguration {
    private static final int DEFAULT_REFRESH_INTERVAL_SECONDS = 30;
    private final BannerAdUnitInfo adUnitInfo;
    private final int adRefreshIntervalSeconds;

    public AdMobAdConfiguration(BannerAdUnitInfo bannerAdUnitInfo) {
        // The single-argument form uses a 30-second refresh interval.
        this(bannerAdUnitInfo, 30);
    }

    public AdMobAdConfiguration(BannerAdUnitInfo bannerAdUnitInfo, int adRefreshIntervalSeconds) {
        this.adUnitInfo = bannerAdUnitInfo;
        this.adRefreshIntervalSeconds = adRefreshIntervalSeconds;
    }

    @Override
    public AdMediatorConfiguration getAdConfiguration(AdSizeDp adSizeDp, AdSizeClass adSizeClass) {
        return new AdMobAdConfigurationVariant(this.adUnitInfo, this.adRefreshIntervalSeconds).getAdConfiguration(adSizeDp, adSizeClass);
    }

    /**
     * Converts the display width from pixels to dp and asks the Google Mobile Ads SDK for the
     * anchored adaptive banner size at that width in the current orientation. It then converts
     * that dp height back to pixels, so the result follows rotation and screen width at call time.
     */
    @Override
    public int getAdHeight() {
        Context context = ApplicationDelegateBase.getInstance();
        return AdaptiveBannerHelper.dpToPx(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, AdaptiveBannerHelper.pxToDp(context.getResources().getDisplayMetrics().widthPixels)).getHeight());
    }
}
