/*
 * Banner adapter for a mediation base class that reads its settings from a server extras string
 * map. It picks the ad unit id from that map. When building a request, it parses a floor price and
 * a 728x90 permission flag from the same map and passes them, with the sizes and user targeting,
 * to AmazonCacheableBannerAdRequest.create.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.AmazonBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.f.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import java.util.Map;

public class AmazonMopubAdapter extends CustomMoPubMediationBaseBanner {
    private static final f log = h.a("AmazonMopubAdapter");

    public AmazonMopubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return AmazonBannerAdUnitConfiguration.class;
    }

    @Override
    protected String extractAdUnitId(Map<String, String> serverExtras) {
        // kindle_id wins only while b.a() is true. Otherwise id is used, and null is returned when
        // neither key applies.
        if (b.a() && serverExtras.containsKey("kindle_id")) {
            return serverExtras.get("kindle_id");
        }
        if (serverExtras.containsKey("id")) {
            return serverExtras.get("id");
        }
        return null;
    }

    @Override
    protected e createAdRequest(Context context, q adSizeDp, String appKey, q actualAdSize) {
        Map<String, String> serverExtras = getServerExtras();
        return AmazonCacheableBannerAdRequest.create(
                context,
                adSizeDp,
                appKey,
                actualAdSize,
                extractFloor(serverExtras),
                extractAllow728x90(serverExtras),
                getUserTargetingInformation());
    }

    private boolean extractAllow728x90(Map<String, String> serverExtras) {

        // Only a present value that Boolean.parseBoolean accepts, "true" in any letter case,
        // enables it; a missing key or a value such as "yes" gives false.
        return serverExtras.containsKey("allow728x90") && Boolean.parseBoolean(serverExtras.get("allow728x90"));
    }

    private double extractFloor(Map<String, String> serverExtras) {

        // Falls back to the default value if the floor price cannot be parsed
        double floorPrice = 0.0d;

        // Example: floor "0.75" gives 0.75, floor "abc" is logged and gives 0.0, and no floor key
        // gives 0.0.
        if (serverExtras.containsKey("floor")) {
            String floorPriceString = serverExtras.get("floor");
            try {
                floorPrice = Double.parseDouble(floorPriceString);
            }
            catch (NumberFormatException e) {
                log.a("Error parsing Amazon floor price value", e);
            }
        }
        return floorPrice;
    }
}
