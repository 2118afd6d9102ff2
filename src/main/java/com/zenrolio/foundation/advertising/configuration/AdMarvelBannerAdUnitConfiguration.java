package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.i.q;

/**
 * AdMarvel banner with a fixed size in dp and a partner id carried alongside the ad unit id.
 */
@AdUnitProvider(name = "AdMarvel")
public class AdMarvelBannerAdUnitConfiguration extends AdUnitConfiguration {
    private final String partnerId;
    private final q adSizeDp;

    public AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, q adSizeDp) {
        this(partnerId, adUnitId, adSizeDp, AdUnitOptions.Default);
    }

    private AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, q adSizeDp, AdUnitOptions options) {
        super(adUnitId, options);
        this.partnerId = partnerId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        // Keeps the partner id and size; only show rate and timeout change.
        return new AdMarvelBannerAdUnitConfiguration(getPartnerId(), getAdUnitId(), adSizeDp, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    @Override
    public String getId() {
        // The id is the ad unit id prefixed with "AdMarvel ".
        return e.a("AdMarvel ", getAdUnitId());
    }

    @Override
    public q getActualAdSize() {
        return adSizeDp;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
