/*
 * Banner configuration that carries a partner id and a fixed dp size alongside the ad unit id held
 * by the base class. Public construction uses default options. reconfigureWithShowRate builds a
 * new instance that keeps the partner id and size and swaps only the options.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "AdMarvel")
public class AdMarvelBannerAdUnitConfiguration extends AdUnitConfiguration {
    private final String partnerId;
    private final AdSizeDp adSizeDp;

    public AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, AdSizeDp adSizeDp) {
        this(partnerId, adUnitId, adSizeDp, AdUnitOptions.Default);
    }

    private AdMarvelBannerAdUnitConfiguration(String partnerId, String adUnitId, AdSizeDp adSizeDp, AdUnitOptions options) {
        super(adUnitId, options);
        this.partnerId = partnerId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int requestTimeoutMS) {

        return new AdMarvelBannerAdUnitConfiguration(getPartnerId(), getAdUnitId(), adSizeDp, reconfigureWithOptions(showRate, requestTimeoutMS));
    }

    @Override
    public String getId() {
        // The id is the ad unit id with a prefix, e.g. unit "123" gives "AdMarvel 123".
        return "AdMarvel " + getAdUnitId();
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSizeDp;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
