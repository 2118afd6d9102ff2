/*
 * Describes an OpenX pre-bid placement from a bidder domain, a MoPub ad unit id for the bidder,
 * and an explicit size. The bidder domain is passed to the base class as the ad unit id and is
 * also kept in its own field. The size given is reported unchanged as the actual ad size, and the
 * id is the fixed string OpenXPreBidder.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "OpenXPreBidder")
public class OpenXPreBidderAdUnitConfiguration extends AdUnitConfiguration {

    private final String bidderDomain;
    private final String bidderMoPubAdUnitId;
    private final AdSizeDp adSizeDp;

    public OpenXPreBidderAdUnitConfiguration(String bidderDomain, String bidderAdUnitId, AdSizeDp adSizeDp) {
        super(bidderDomain, AdUnitOptions.Default);
        this.bidderDomain = bidderDomain;
        this.bidderMoPubAdUnitId = bidderAdUnitId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSizeDp;
    }

    public String getBidderDomain() {
        return bidderDomain;
    }

    public String getBidderMoPubAdUnitId() {
        return bidderMoPubAdUnitId;
    }

    @Override
    public String getId() {
        return "OpenXPreBidder";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return null;
    }
}
