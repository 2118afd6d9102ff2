/*
 * Interstitial version of the DTB bid callback: a successful response with at least one ad is
 * passed to the bid coordinator under 'amazon_interstitial' together with a keyword helper, an
 * activation callback that builds a MoPubCacheableInterstitialAdRequest, and the bid lifespan. SDK
 * failures, empty responses and received bids alike end in onAdFailure with an 'HBT: ' message, so
 * no ad is delivered through this adapter itself.
 */
package com.zenrolio.foundation.advertising.admob.adapter.amazon.dtb;

import android.app.Activity;
import android.util.Pair;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.zenrolio.foundation.advertising.mopub.MoPubCacheableInterstitialAdRequest;
import com.zenrolio.foundation.advertising.mopub.MoPubInterstitialBidConfigurationHelper;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAdapterBase;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.f.e;

import java.util.Collection;

public class AmazonDTBInterstitialAdListenerAdapter extends InterstitialAdUnitListenerAdapterBase implements DTBAdCallback {
    private final double bidLifespanSeconds;
    private final com.zenrolio.foundation.android.advertising.b.a.h bidCoordinator;
    private final c mediatedAdHelperFactory;
    private final IUserTargetingInformation userTargetingInformation;
    private static final f log = com.zenrolio.foundation.f.b.h.a("AmazonDTBInterstitialAdListenerAdapter");

    public AmazonDTBInterstitialAdListenerAdapter(
        com.zenrolio.foundation.android.advertising.b.a.h bidCoordinator,
        IUserTargetingInformation userTargetingInformation,
        c mediatedAdHelperFactory,
        double bidLifespanSeconds) {

        this.bidCoordinator = bidCoordinator;
        this.userTargetingInformation = userTargetingInformation;
        this.mediatedAdHelperFactory = mediatedAdHelperFactory;
        this.bidLifespanSeconds = bidLifespanSeconds;
    }

    /**
     * Prefixes 'HBT: ' to the text formatFailureMessage builds from the SDK error.
     */
    public void onFailure(AdError adError) {
        onAdFailure("HBT: " + formatFailureMessage(adError));
    }

    public void onSuccess(final DTBAdResponse dtbAdResponse) {
        // Unlike the banner adapter, no ad size is read; only the ad count decides whether the bid
        // is handed to the coordinator.
        if (dtbAdResponse.getAdCount() > 0) {
            bidCoordinator.a("amazon_interstitial",
                new MoPubInterstitialBidConfigurationHelper(log) {

                    // Parses the response's MoPub keywords anew on each call through the inherited
                    // parseKeywords.
                    protected Collection<Pair<String, String>> getKeywords() {
                        return parseKeywords(dtbAdResponse.getMoPubKeywords());
                    }
                },
                new com.zenrolio.foundation.android.advertising.b.a.f<g>() {

                    // Builds the MoPub interstitial request from the coordinator, its d() value,
                    // the targeting information and the helper factory held by this adapter.
                    public g activate(Activity activity, String adUnitId) {
                        log.a("Create mopub interstitial ad request with a bid: interstitial ad unit %s", bidCoordinator.d());
                        return MoPubCacheableInterstitialAdRequest.create(activity, bidCoordinator, bidCoordinator.d(), userTargetingInformation, mediatedAdHelperFactory);
                    }
                },
                bidLifespanSeconds
            );

            log.a(
                "Succeeded to get bid data for mopub: interstitial ad unit %s, keywords %s",
                bidCoordinator.d(),
                dtbAdResponse.getMoPubKeywords()
            );

            // A received bid is still reported to listeners as a failure, with a message naming
            // the bid.
            onAdFailure("HBT: No ad expected (bid received).");
        } else {
            onAdFailure("HBT: Did not get expected bid data in successful ad response call!");
        }
    }

    private static String formatFailureMessage(AdError adError) {
        // Joins the error code's string form, ' - ' and the error message through e.a.
        return e.a(adError.getCode().toString(), " - ", adError.getMessage());
    }
}
