/*
 * Describes a MobFox banner placement as an inventory hash plus a required size object of type q.
 * Reconfiguring with a show rate returns a new instance holding the same hash and size.
 */
package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.i.q;

@AdUnitProvider(name = "MobFox")
public class MobFoxBannerAdUnitConfiguration extends AdUnitConfiguration {

    /**
     * Shorthand aliases for the base class's 320x50 and 728x90 size constants.
     */
    public static final q BANNER_SIZE = AdUnitConfiguration.ADSIZE_320x50;
    public static final q LEADERBOARD_SIZE = AdUnitConfiguration.ADSIZE_728x90;

    private final q adSize;

    public MobFoxBannerAdUnitConfiguration(String inventoryHash, q adSize) {
        this(inventoryHash, adSize, AdUnitOptions.Default);
    }

    public MobFoxBannerAdUnitConfiguration(String inventoryHash, q adSize, AdUnitOptions options) {
        super(inventoryHash, options);

        if (adSize == null) {
            throw new UnsupportedOperationException("Cannot have null ad size");
        }

        this.adSize = adSize;
    }

    public final q getAdSize() {
        return this.adSize;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate,
                                                       int softTimeoutSeconds) {
        return new MobFoxBannerAdUnitConfiguration(getAdUnitId(), adSize,
                reconfigureWithOptions(showRate, softTimeoutSeconds));
    }

    @Override
    public String getId() {
        return e.a("MobFox ", q.a(adSize.b), "x", q.a(adSize.a));
    }

    /**
     * Returns the stored size object itself rather than a copy, so it is the same reference that
     * getAdSize returns.
     */
    @Override
    public q getActualAdSize() {
        return adSize;
    }
}
