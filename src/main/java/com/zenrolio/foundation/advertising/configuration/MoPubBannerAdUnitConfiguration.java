/*
 * Describes a MoPub banner placement for mediation: an ad unit id plus one of four fixed banner
 * sizes. The size is required, and both reconfigure methods return new instances that keep the id
 * and size while swapping the options.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "MoPub")
public class MoPubBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {

    private final AdSize adSize;


    public MoPubBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {
        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public MoPubBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {
        super(adUnitId, options);

        if (adSize == null)
            throw new UnsupportedOperationException("Cannot have null ad size");

        this.adSize = adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float adShowRate, int softTimeoutSeconds) {
        AdUnitOptions reconfiguredOptions = reconfigureWithOptions(adShowRate, softTimeoutSeconds);
        return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfiguredOptions);
    }

    @Override
    public String getId() {
        return "MoPub " + adSize.width + "x" + adSize.height;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSize.getSize();
    }

    public AdSize getAdSize(){
        return adSize;
    }

    /**
     * Replaces only the name, copying the current show rate, soft timeout and fixed size into the
     * new options object.
     */
    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String name) {
        AdUnitOptions reconfiguredOptions = new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp());
        return new MoPubBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfiguredOptions);
    }

    /**
     * Plain width and height pairs; getId reads the fields directly, and getActualAdSize builds a
     * fresh AdSizeDp from them on every call.
     */
    public enum AdSize {
        Banner320x50(320, 50),
        Banner728x90(728, 90),
        Banner600x90(600, 90),
        Banner480x60(480, 60);

        private int width;
        private int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public AdSizeDp getSize() {
            return new AdSizeDp(width, height);
        }
    }
}
