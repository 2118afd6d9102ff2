/*
 * Banner configuration holding an ad unit id and one of two enum sizes, with a static helper that
 * maps available width to a size. Reconfiguring with a show rate builds a new instance through the
 * private constructor, which rejects a null size just as the public path does.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "Aol")
public class AolBannerAdUnitConfiguration extends AdUnitConfiguration {
    public static final String APP_NAME = "Sample Android";

    private final AdSize adSize;

    public AolBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {

        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    private AolBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {

        super(adUnitId, options);

        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        this.adSize = adSize;
    }

    public final AdSize getAdSize() {
        return adSize;
    }

    /**
     * Only width is checked: a width at least that of ADSIZE_728x90 picks 728x90, and anything
     * narrower picks 320x50, whatever the height.
     */
    public static AdSize BestSizeFor(AdSizeDp adSize) {
        return adSize.width >= AdUnitConfiguration.ADSIZE_728x90.width ? AdSize.AD_SIZE_728x90 : AdSize.AD_SIZE_320x50;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {
        return new AolBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    @Override
    public String getId() {
        // Example: AD_SIZE_728x90 gives "Aol 728x90".
        return "Aol " + this.adSize.getWidth() + "x" + this.adSize.getHeight();
    }

    @Override
    public AdSizeDp getActualAdSize() {
        // A new AdSizeDp each call, built from the enum's width and height.
        return adSize.getSize();
    }

    public enum AdSize {
        AD_SIZE_320x50(320, 50),
        AD_SIZE_728x90(728, 90);

        private int width;
        private int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }

        public float getAspectRatio() {
            return (float) width / (float) height;
        }

        public AdSizeDp getSize() {
            return new AdSizeDp(width, height);
        }
    }
}
