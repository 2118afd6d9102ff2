/*
 * Banner configuration that pairs an ad unit id with an AdSize, which is one of three shared
 * constants or a smart size made by createSmartSize. Each reconfigure method returns a new
 * instance with the same id and size and new options. The reported actual size is rebuilt from the
 * AdSize's width and height on every call.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "AdMob")
public class AdMobBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {
    private final AdSize adSize;

    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {

        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {
        super(adUnitId, options);
        this.adSize = adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static AdSize createSmartSize(q sizeDp) {
        // The b component becomes the width and the a component the height, truncated to int; e.g.
        // b 411.7 and a 50 give a 411x50 smart size.
        return new AdSize((int) sizeDp.b, (int) sizeDp.a, true);
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String overrideName) {

        // Keeps the show rate, soft timeout and fixed size from the current options and replaces
        // only the name.
        AdUnitOptions newOptions = new AdUnitOptions(overrideName, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), this.adSize, newOptions);
    }

    @Override
    public String getId() {
        // Identity comparison: each constant matches only itself, so a size made by
        // createSmartSize falls through to the smart check.
        if (adSize == AdSize.BannerAd320x50) {
            return "AdMob Banner";
        }
        if (adSize == AdSize.BannerAd468x60) {
            return "AdMob IAB Banner";
        }
        if (adSize == AdSize.BannerAd728x90) {
            return "AdMob IAB Leaderboard";
        }
        if (adSize.isSmart()) {
            return "AdMob Smart Banner";
        }

        return "AdMob Unknown";
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(q availableSpace) {
        q adSizeDp = getAdSizeInDp();
        // The fixed size in the new options is the ad's own size, e.g. 728x90 for the leaderboard
        // constant.
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithSize(adSizeDp));
    }

    private q getAdSizeInDp() {
        return new q(adSize.getWidth(), adSize.getHeight());
    }

    @Override
    public q getActualAdSize() {
        return getAdSizeInDp();
    }

    /**
     * The constructors are private, so the only instances are the three constants and the smart
     * sizes from createSmartSize.
     */
    public static class AdSize {
        public static final AdSize BannerAd320x50 = new AdSize(320, 50);
        public static final AdSize BannerAd468x60 = new AdSize(468, 60);
        public static final AdSize BannerAd728x90 = new AdSize(728, 90);

        private final int width;
        private final int height;
        private final boolean smart;

        private AdSize(int width, int height) {
            this(width, height, false);
        }

        private AdSize(int width, int height, boolean smart) {
            this.width = width;
            this.height = height;
            this.smart = smart;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isSmart() {
            return smart;
        }
    }
}
