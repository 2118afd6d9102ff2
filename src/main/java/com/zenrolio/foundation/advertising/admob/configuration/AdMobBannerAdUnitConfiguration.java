/*
 * Wraps one AdMob adaptive banner unit, whose Google Mobile Ads AdSize supplies the reported dp
 * size. Every reconfigure method returns a new instance with the same unit id and AdSize, changing
 * only the options: size, show rate or name.
 */
package com.zenrolio.foundation.advertising.admob.configuration;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdUnitOptions;
import com.zenrolio.foundation.advertising.configuration.AdUnitProvider;
import com.zenrolio.foundation.advertising.configuration.MediatorAdUnitConfiguration;
import com.google.android.gms.ads.AdSize;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AdMob")
public class AdMobBannerAdUnitConfiguration extends MediatorAdUnitConfiguration {
    private final AdSize adSize;

    public AdMobBannerAdUnitConfiguration(String adUnitId, AdSize adSize, AdUnitOptions adUnitOptions) {
        super(adUnitId, adUnitOptions);
        this.adSize = adSize;
    }

    /**
     * Builds a new AdSizeDp on each call from the AdSize width and height, which the SDK reports
     * in dp.
     */
    private AdSizeDp getAdSizeInDp() {
        return new AdSizeDp(this.adSize.getWidth(), this.adSize.getHeight());
    }

    @Override
    public String getId() {
        // Every instance reports this same id, whatever its unit id or size.
        return "AdMob Adaptive Banner";
    }

    public AdSize getAdSize() {
        return this.adSize;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return getAdSizeInDp();
    }

    @Override
    public AdUnitConfiguration optimizedForSpace(AdSizeDp adSizeDp) {
        // The options are rebuilt by reconfigureWithSize from this unit's own current dp size, and
        // the AdSize is carried over as is.
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), this.adSize, reconfigureWithSize(getAdSizeInDp()));
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float f, int i) {
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), this.adSize, reconfigureWithOptions(f, i));
    }

    @Override
    public MediatorAdUnitConfiguration reconfigureWithName(String name) {
        // Copies show rate, soft timeout and fixed size from the current options so that only the
        // name changes.
        return new AdMobBannerAdUnitConfiguration(getAdUnitId(), this.adSize, new AdUnitOptions(name, getShowRate(), getSoftTimeoutSeconds(), getFixedSizeDp()));
    }
}
