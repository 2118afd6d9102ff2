/*
 * Receives the result of an Amazon DTB banner bid request and turns a successful bid into a
 * deferred MoPub banner request handed to the bid coordinator. On success the first returned ad
 * size, a helper that reads the response's MoPub keywords, an activation callback and the bid
 * lifespan are passed to bidCoordinator.a; the callback builds a MoPubCacheableBannerAdRequest for
 * the coordinator's d() value. Every path shown, a received bid included, ends in onAdFailure, so
 * listeners of this adapter never get an ad from it directly.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;
import android.util.Pair;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.MoPubBannerBidConfigurationHelper;
import com.zenrolio.foundation.advertising.mopub.MoPubCacheableBannerAdRequest;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;

import java.util.Collection;

class AmazonDTBAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements DTBAdCallback {
    /**
     * Receives each bid in onSuccess; its d() value is logged as the ad unit and passed to
     * MoPubCacheableBannerAdRequest.create.
     */
    private final b bidCoordinator;
    /**
     * Passed through to bidCoordinator.a with each bid; AmazonDTBAdUnit supplies 0 here.
     */
    private final double bidLifespanSeconds;

    /**
     * Only forwarded to MoPubCacheableBannerAdRequest.create when the activation callback runs;
     * may be null, since AmazonDTBAdUnit.create passes null.
     */
    private final com.zenrolio.foundation.android.advertising.a.c mediatedAdHelperFactory;
    private final IUserTargetingInformation userTargetingInformation;
    private static final f log = h.a("AmazonDTBAdListenerAdapter");

    public AmazonDTBAdListenerAdapter(
        b bidCoordinator,
        IUserTargetingInformation userTargetingInformation,
        com.zenrolio.foundation.android.advertising.a.c mediatedAdHelperFactory,
        double bidLifespanSeconds) {

        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
        this.mediatedAdHelperFactory = mediatedAdHelperFactory;
        this.bidLifespanSeconds = bidLifespanSeconds;
    }

    /**
     * Reports the SDK error as a failure whose message is the 'HBT: ' prefix followed by the text
     * formatFailureMessage builds.
     */
    public void onFailure(AdError adError) {
        onAdFailure("HBT: " + formatFailureMessage(adError));
    }

    public void onSuccess(final DTBAdResponse dtbAdResponse) {
        // The count check guards the get(0) below; a successful response with no ads is reported
        // as a failure instead. Only the first ad size is used and any further ones are ignored.
        if (dtbAdResponse.getAdCount() > 0) {
            final DTBAdSize dtbAdSize = dtbAdResponse
                .getDTBAds()
                .get(0);
            // Hands over the bid under the name 'amazon_banner' with the bid's width and height,
            // the keyword helper, the activation callback and the lifespan given to this adapter.
            bidCoordinator.a(
                "amazon_banner",
                dtbAdSize.getWidth(),
                dtbAdSize.getHeight(),
                new MoPubBannerBidConfigurationHelper(log) {

                    // Keywords are read from the response and parsed anew each time the helper
                    // asks, through the inherited parseKeywords.
                    protected Collection<Pair<String, String>> getKeywords() {
                        return parseKeywords(dtbAdResponse.getMoPubKeywords());
                    }
                },
                new com.zenrolio.foundation.android.advertising.b.a.f<e>() {

                    // Builds the MoPub banner request from the coordinator, its d() value, the
                    // targeting information and the helper factory held by this adapter.
                    public e activate(Activity activity, String adUnitId) {
                        // Only a height equal to ADSIZE_728x90.a selects the 728x90 size; every
                        // other height, whatever the width, falls back to ADSIZE_320x50.
                        q adSize = dtbAdSize.getHeight() == AdUnitConfiguration.ADSIZE_728x90.a ? AdUnitConfiguration.ADSIZE_728x90 : AdUnitConfiguration.ADSIZE_320x50;
                        log.a("Create mopub ad request with a bid: ad unit %s", bidCoordinator.d());
                        return MoPubCacheableBannerAdRequest.create(activity, bidCoordinator, bidCoordinator.d(), userTargetingInformation, adSize, mediatedAdHelperFactory);
                    }
                },
                bidLifespanSeconds
            );

            log.a(
                "Succeeded to get bid data for mopub: ad unit %s, keywords %s",
                bidCoordinator.d(),
                dtbAdResponse.getMoPubKeywords()
            );

            // A received bid still ends as a failure for this adapter's listeners, with a message
            // that names the received bid.
            onAdFailure("HBT: No ad expected (bid received).");
        } else {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }

    /**
     * Joins the error code's string form, ' - ' and the error message through e.a.
     */
    private static String formatFailureMessage(AdError adError) {
        return com.zenrolio.foundation.f.e.a(adError.getCode().toString(), " - ", adError.getMessage());
    }
}
