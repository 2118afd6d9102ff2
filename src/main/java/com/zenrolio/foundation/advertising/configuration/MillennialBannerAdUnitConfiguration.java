/*
 * Describes a Millennial banner placement as a site id, an app id and one of three fixed sizes,
 * and ranks sizes for a window. SortBestSizes keeps sizes that isGoodFit accepts or that are
 * flagged forceInclude, ordered largest area first, and bestSizeFor takes the head of that list.
 * Each reconfigure method returns a new instance carrying the same site id and size.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

import java.util.ArrayList;
import java.util.List;

@AdUnitProvider(name = "Millennial")
public class MillennialBannerAdUnitConfiguration extends AdUnitConfiguration {

    private final String siteId;
    private final AdSize adSize;

    public MillennialBannerAdUnitConfiguration(String siteId, String appId, AdSize adSize) {
        this(siteId, appId, adSize, AdUnitOptions.Default);
    }

    public MillennialBannerAdUnitConfiguration(String siteId, String appId, AdSize adSize, AdUnitOptions options) {
        super(appId, options);

        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }

        this.siteId = siteId;
        this.adSize = adSize;
    }

    public final AdSize getAdSize() {
        return this.adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate,
                                                       int softTimeoutSeconds) {
        return new MillennialBannerAdUnitConfiguration(siteId, getAdUnitId(), adSize,
                reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId() {
        return "Millennial " + adSize.getWidth() + "x" + adSize.getHeight();
    }

    public String getSiteId() {
        return siteId;
    }

    /**
     * Returns the largest-area candidate, or null when SortBestSizes yields nothing, so callers
     * must handle null.
     */
    public static AdSize bestSizeFor(AdSizeDp windowSize) {
        AdSize[] bestSizes = SortBestSizes(windowSize);
        return bestSizes.length > 0 ? bestSizes[0] : null;
    }

    public static AdSize[] SortBestSizes(AdSizeDp windowSize) {
        List<AdSize> candidates = new ArrayList<AdSize>();

        for (AdSize size : AdSize.values()) {
            // All three constants have forceInclude false, so membership here depends only on
            // isGoodFit.
            if (size.forceInclude || isGoodFit(size.getSize(), windowSize)) {
                int area = size.getArea();
                int index = 0;
                // Advances past entries of equal or larger area, so the array runs from largest to
                // smallest. Example: if all three qualify, the order is 728x90 (65520), 480x60
                // (28800), 320x50 (16000).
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

    @Override
    public AdUnitConfiguration optimizedForSpace(AdSizeDp windowSize) {
        // The new fixed size is this unit's own dimensions, so site id, app id and size carry over
        // and only the options change, through reconfigureWithSize.
        AdSizeDp optimizedSize = new AdSizeDp(adSize.getWidth(), adSize.getHeight());
        return new MillennialBannerAdUnitConfiguration(siteId, getAdUnitId(), adSize,
                reconfigureWithSize(optimizedSize));
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return new AdSizeDp(adSize.width, adSize.height);
    }

    /**
     * Constants hold width, height and the forceInclude flag; none carries a numeric id.
     */
    public enum AdSize {

        SIZE_728x90(728, 90),
        SIZE_480x60(480, 60),
        SIZE_320x50(320, 50, false);

        // Fields
        private final int width;
        private final int height;
        private final boolean forceInclude;

        // Constructor
        AdSize(int width, int height) {
            this(width, height, false);
        }

        // Constructor
        AdSize(int width, int height, boolean forceInclude) {
            this.width = width;
            this.height = height;
            this.forceInclude = forceInclude;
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

        /**
         * Builds a new AdSizeDp on each call, which SortBestSizes hands to isGoodFit.
         */
        public AdSizeDp getSize() {
            return new AdSizeDp(width, height);
        }
    }
}
