/*
 * Adapts a custom mediation banner event to the shared banner base class by supplying two things:
 * how to build the banner request and which ad-unit configuration type it serves. The request
 * reads the ad unit id from the band's JSON config and wraps it with the requested size in a
 * cacheable request.
 */
package com.zenrolio.foundation.advertising.admob;

import logging.Log;
import logging.LogFactory;

import android.content.Context;

import com.zenrolio.foundation.advertising.admob.configuration.AdMobBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.admob.mediation.BaseCustomEventBanner;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.AdSize;

import adrequest.BannerAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobCustomAdmobAdapter extends BaseCustomEventBanner {

    /**
     * Handed to the base class through the constructor, so the base class's logging appears under
     * this adapter's tag.
     */
    private static final Log log = LogFactory.getLog("AdmobCustomAdmobAdapter");

    public AdmobCustomAdmobAdapter() {
        super(log);
    }

    @Override
    protected BannerAdRequest createBannerAdRequest(Context context, AdSize adSize, JSONObject bandAdConfig) throws JSONException {
        String id = bandAdConfig.getString("id");

        return AdmobCacheableBannerAdRequest.create(context, id, adSize);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getAdType() {
        return AdMobBannerAdUnitConfiguration.class;
    }
}
