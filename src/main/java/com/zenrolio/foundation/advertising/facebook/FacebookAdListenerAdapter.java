/*
 * Translates Facebook banner callbacks into the shared banner listener events of its base class,
 * logging each one before forwarding it. Errors become failures that carry only the SDK error
 * message, loads become received ads, and impressions are ignored.
 */
package com.zenrolio.foundation.advertising.facebook;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements AdListener {

    private static final f log = h.a("FacebookAdListenerAdapter");

    @Override
    public void onError(Ad arg0, AdError error) {
        log.a((Object) ("onError. Error: " + error.getErrorCode() + " - " + error.getErrorMessage()));
        onAdFailure(FacebookAdWrapper.formatFailureMessage(error));
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        log.a((Object) "onAdLoaded");
        onReceivedAd();
    }

    @Override
    public void onAdClicked(Ad arg0) {
        log.a((Object) "onAdClicked");
        // A click is reported both as a click and as an expansion, in that order.
        onAdClicked();
        onAdExpanded();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // NOP
    }
}
