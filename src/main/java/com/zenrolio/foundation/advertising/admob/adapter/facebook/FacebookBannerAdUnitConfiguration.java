/*
 * Describes a Facebook banner ad unit by one of four fixed size choices. Each choice maps to a dp
 * size from AdUnitConfiguration and to a display id. Reconfiguring for a new show rate returns a
 * new instance with the same unit id and size rather than changing this one.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider;

import geometry.AdSizeDp;

@AdUnitProvider(name = "Facebook")
public class FacebookBannerAdUnitConfiguration extends AdUnitConfiguration {
    private final AdSize adSize;

    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    /**
     * Size choices; only the first three map to a dp size in getAdSizeInDp.
     */
    public enum AdSize {
        Banner320x50,
        BannerHeight50,
        BannerHeight90,
        BannerInterstitial
    }

    /**
     * Banner320x50 and BannerHeight50 both map to the same 320x50 size. BannerInterstitial falls
     * to the default and yields null, which getActualAdSize passes on unchanged.
     */
    private AdSizeDp getAdSizeInDp() {
        switch (this.adSize) {
            case Banner320x50:
                return AdUnitConfiguration.ADSIZE_320x50;
            case BannerHeight50:
                return AdUnitConfiguration.ADSIZE_320x50;
            case BannerHeight90:
                return AdUnitConfiguration.ADSIZE_600x90;
            default:
                return null;
        }
    }

    /**
     * Picks by height alone: 90dp or 100dp gives BannerHeight90, while 89.9dp gives
     * BannerHeight50. Width is ignored, and Banner320x50 and BannerInterstitial are never
     * returned.
     */
    public static AdSize selectBestSize(AdSizeDp adSizeDp) {
        if (adSizeDp.height >= 90.0f) {
            return AdSize.BannerHeight90;
        }
        return AdSize.BannerHeight50;
    }

    @Override
    public String getId() {
        AdSize adSize = this.adSize;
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

    public AdSize getAdSize() {
        return this.adSize;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return getAdSizeInDp();
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float f, int i) {
        return new FacebookBannerAdUnitConfiguration(getAdUnitId(), this.adSize, reconfigureWithOptions(f, i));
    }

    /**
     * super runs first, so the unit id and options are stored before a null size is rejected with
     * UnsupportedOperationException; a constructed instance therefore always has a size.
     */
    public FacebookBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions adUnitOptions) {
        super(adUnitId, adUnitOptions);
        if (adSize != null) {
            this.adSize = adSize;
            return;
        }
        throw new UnsupportedOperationException("Cannot have null ad size");
    }
}
