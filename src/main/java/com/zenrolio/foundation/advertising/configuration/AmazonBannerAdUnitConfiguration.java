/*
 * Banner configuration for an ad unit id and one of three enum sizes, plus static helpers that
 * choose sizes. bestSizeFor maps available space to an enum size. selectBestSize picks among dp
 * candidates, preferring ones whose a component is exactly 90 before deferring to the base class's
 * rule. Reconfiguration creates a new instance that keeps the id and size.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "Amazon", requiredDisplayTime = 30)
public class AmazonBannerAdUnitConfiguration extends AdUnitConfiguration {
    private final AdSize adSize;

    public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize) {

        this(adUnitId, adSize, AdUnitOptions.Default);
    }

    public AmazonBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions options) {

        super(adUnitId, options);

        // A null size is rejected at construction, so getId, getActualAdSize and optimizedForSpace
        // can use adSize without null checks.
        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }
        this.adSize = adSize;
    }

    public final AdSize getAdSize() {
        return adSize;
    }

    public static AdSize bestSizeFor(q adSize) {
        // Example: a 90 with b 533 gives 600x90, while a 90 with b 532, or a 60 with b 800, gives
        // 320x50.
        return adSize.a >= 90.0F &&
                adSize.b >= 533.0F
                ? AdSize.AD_SIZE_600x90
                : AdSize.AD_SIZE_320x50;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {
        return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    @Override
    public String getId() {
        return e.a("Amazon ", this.adSize.getWidth(), "x", this.adSize.getHeight());
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(q availableSpace) {
        // The ratio passed is 600/90 ≈ 6.67 for 600x90, 728/90 ≈ 8.09 for 728x90 and 320/50 = 6.4
        // for 320x50.
        q requiredSize = availableSpace.b(adSize.getAspectRatio());
        return new AmazonBannerAdUnitConfiguration(getAdUnitId(), adSize, reconfigureWithSize(requiredSize));
    }

    @Override
    public q getActualAdSize() {
        return new q(adSize.width, adSize.height);
    }

    public static q selectBestSize(q targetSize, q... candidateSizes) {
        q bestSize = null;
        if (targetSize.a >= 90.0F) {
            for (q size : candidateSizes) {
                // Exact float equality: only candidates whose a is precisely 90 take part in this
                // pass.
                if (size.a == 90.0F) {
                    // A candidate replaces the current best when none is chosen yet, when it is
                    // wider (larger b) yet still narrower than the target, or when the current
                    // best overshoots the target's b and the candidate is narrower. Example: for a
                    // target b of 700, candidates b 728 then b 600 pick 728 first and then 600,
                    // since 728 overshoots; in the order 600 then 728 the result stays 600.
                    if (bestSize == null
                            || bestSize.b < size.b && size.b < targetSize.b
                            || bestSize.b > targetSize.b && size.b < bestSize.b) {
                        bestSize = size;
                    }
                }
            }
        }
        // Reached when the target's a is under 90 or no candidate has an a of exactly 90.
        if (bestSize == null) {
            bestSize = AdUnitConfiguration.selectBestSize(targetSize, candidateSizes);
        }
        return bestSize;
    }

    public enum AdSize {
        AD_SIZE_320x50(320, 50),
        AD_SIZE_600x90(600, 90),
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
    }
}
