/*
 * Describes an InMobi banner placement as an app id plus one of four fixed banner sizes, and
 * chooses which sizes suit a window. SortBestSizes filters the size table by fit and share of the
 * window's area, and orders the sizes that pass from largest to smallest. SelectSizes trims that
 * list to two entries plus any force-included size. reconfigureWithShowRate builds a new instance
 * with the same id and size but new options.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@AdUnitProvider(name = "InMobi")
public class InMobiBannerAdUnitConfiguration extends AdUnitConfiguration {

    /**
     * Never null, since the constructor throws before assigning a null size.
     */
    private final AdSize adSize;

    public InMobiBannerAdUnitConfiguration(String appId, AdSize adSize) {
        this(appId, adSize, AdUnitOptions.Default);
    }

    public InMobiBannerAdUnitConfiguration(String appId, AdSize adSize, AdUnitOptions options) {
        super(appId, options);

        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }

        this.adSize = adSize;
    }

    public final AdSize getAdSize() {
        return this.adSize;
    }

    /**
     * Keeps the two largest eligible sizes and, after them, only force-included ones; an empty
     * sort gives an empty list.
     */
    public static List<AdSize> SelectSizes(AdSizeDp windowSize) {
        List<AdSize> sizes = new LinkedList<AdSize>();
        AdSize[] sortedSizes = SortBestSizes(windowSize);
        for (int i = 0; i < sortedSizes.length; ++i) {
            AdSize adSize = sortedSizes[i];
            if (sizes.size() < 2 || adSize.forceInclude()) {
                sizes.add(adSize);
            }
        }

        return sizes;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(
            float showRate, int softTimeoutSeconds) {
        return new InMobiBannerAdUnitConfiguration(getAdUnitId(), adSize,
                reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId() {
        return "InMobi " + adSize.getWidth() + "x" + adSize.getHeight();
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return new AdSizeDp(adSize.width, adSize.height);
    }

    /**
     * A size qualifies if it fits the window and is either force-included or covers more than half
     * the window's area. Example: for a 728x90 window (area 65520), 728x90 passes at ratio 1,
     * 468x60 fails at 28080/65520 ≈ 0.43, 300x250 is too tall, and 320x50 is forced in, giving
     * [728x90, 320x50].
     */
    public static AdSize[] SortBestSizes(AdSizeDp windowSize) {
        List<AdSize> candidates = new ArrayList<AdSize>();

        for (AdSize size : AdSize.values()) {
            int area = size.getArea();
            if (size.fitsInSpace(windowSize)
                    && (size.forceInclude || area / (float) windowSize.getArea() > 0.5)) {
                int index = 0;
                // Skipping past entries of equal or larger area keeps the list largest first, with
                // ties left in table order.
                while (index < candidates.size() && area <= candidates.get(index).getArea()) {
                    index++;
                }

                candidates.add(index, size);
            }
        }

        AdSize[] result = new AdSize[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            result[i] = candidates.get(i);
        }
        return result;
    }

    public enum AdSize {
        SIZE_300x250(10, 300, 250),
        SIZE_728x90(11, 728, 90),
        SIZE_468x60(12, 468, 60),
        // Force included, since it is the only 320x50 size.
        SIZE_320x50(15, 320, 50, true);

        // Fields
        private final int adId;
        private final int width;
        private final int height;
        private final boolean forceInclude;

        // Constructor
        AdSize(int adId, int width, int height) {
            this(adId, width, height, false);
        }

        // Constructor
        AdSize(int adId, int width, int height, boolean forceInclude) {
            this.adId = adId;
            this.width = width;
            this.height = height;
            this.forceInclude = forceInclude;
        }

        public final int getAdId() {
            return adId;
        }

        public final boolean fitsInSpace(AdSizeDp windowSize) {
            return width <= windowSize.width && height <= windowSize.height;
        }

        public final int getArea() {
            return width * height;
        }

        public final int getWidth() {
            return width;
        }

        public final int getHeight() {
            return height;
        }

        public final boolean forceInclude() {
            return forceInclude;
        }
    }

}
