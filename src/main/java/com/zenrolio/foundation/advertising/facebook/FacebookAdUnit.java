/*
 * Adapts a FacebookAdWrapper to the banner ad unit base c, so the base drives requests and
 * teardown while the wrapper works on the SDK view. create builds the wrapper, attaches a fresh
 * listener adapter to its view, and hands both the view and the adapter to the base constructor,
 * so SDK callbacks reach the unit's listeners.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.android.advertising.b.c;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.facebook.ads.AdSize;

public class FacebookAdUnit extends c {

    private static final f log = h.a("FacebookAdUnit");
    private final FacebookAdWrapper adView;

    private FacebookAdUnit(FacebookAdWrapper adView, FacebookAdListenerAdapter adListener) {
        super(adView.getView(), adListener, log);
        this.adView = adView;
    }

    @Override
    public String getSearchModifier() {
        return adView.getSearchModifier();
    }

    @Override
    protected void internalRequestAd() {
        adView.setAvailableSpaceAuto();
    }

    @Override
    protected void destroyAdView() {
        adView.destroy();
    }

    public static IAdUnit create(Context context, AdSize adSize, String adUnitId) {
        FacebookAdWrapper adUnitWrapper = FacebookAdWrapper.create(context, adUnitId, adSize);
        FacebookAdListenerAdapter adListener = new FacebookAdListenerAdapter();
        adUnitWrapper.setAdListener(adListener);
        return new FacebookAdUnit(adUnitWrapper, adListener);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getConfigurationClassType() {
        return FacebookBannerAdUnitConfiguration.class;
    }
}
