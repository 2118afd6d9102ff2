/*
 * Banner configuration pairing an ad unit id with one of four enum sizes; a static helper picks
 * between the two height-based sizes from the available space. Reconfiguration keeps the id and
 * size and swaps only the options. getId and getActualAdSize both branch on the enum value.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "Facebook")
public class FacebookBannerAdUnitConfiguration extends AdUnitConfiguration {
    private final AdSize adSize;

    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {

        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {

        super(adUnitId, options);

        // Rejecting null here keeps the switch in getAdSizeInDp from receiving a null enum, which
        // would throw NullPointerException.
        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        this.adSize = adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {
        return new FacebookBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    @Override
    public String getId() {
        if (adSize == AdSize.Banner320x50) {
            return "Facebook ad 320x50";
        }
        if (adSize == AdSize.BannerHeight50) {
            return "Facebook ad Height 50";
        }
        if (adSize == AdSize.BannerHeight90) {
            return "Facebook ad Height 90";
        }
        if (adSize == AdSize.BannerInterstitial) {
            return "Facebook ad Interstitial";
        }

        return "Facebook Unknown";
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return getAdSizeInDp();
    }

    private AdSizeDp getAdSizeInDp() {
        // Banner320x50 and BannerHeight50 both report the ADSIZE_320x50 dimensions, so two
        // configurations with different ids can share one actual size.
        switch (adSize) {
            case Banner320x50:
                return ADSIZE_320x50;
            case BannerHeight50:
                return ADSIZE_320x50;
            case BannerHeight90:
                return ADSIZE_600x90;
            default:
                return null;
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static AdSize selectBestSize(AdSizeDp adSizeDp) {
        // Use the taller size when at least 90 dp of height is available.
        return adSizeDp.height >= 90.0F ?
                AdSize.BannerHeight90 :
                AdSize.BannerHeight50;
    }

    public enum AdSize {
        Banner320x50,
        BannerHeight50,
        BannerHeight90,
        BannerInterstitial;
    }
}
