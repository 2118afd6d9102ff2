/*
 * Builds Facebook banner ad units from configurations, mapping the configured size to the SDK size
 * and passing the stored context and ad unit id to FacebookAdUnit.create.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitFactory;
import com.facebook.ads.AdSize;

public class FacebookAdUnitFactory implements IAdUnitFactory<FacebookBannerAdUnitConfiguration> {

    private Context context;

    public FacebookAdUnitFactory(Context context) {
        this.context = context;
    }

    @Override
    public IAdUnit create(FacebookBannerAdUnitConfiguration adUnitConfiguration) {
        // A size without an SDK counterpart throws UnsupportedOperationException here, before any
        // view is built.
        AdSize adSize = FacebookAdWrapper.toNativeAdSize(adUnitConfiguration.getAdSize());
        return FacebookAdUnit.create(context, adSize, adUnitConfiguration.getAdUnitId());
    }
}
