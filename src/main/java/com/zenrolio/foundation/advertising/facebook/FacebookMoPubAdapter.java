/*
 * Serves Facebook banners through MoPub custom-banner mediation by way of its base class. For each
 * request it picks a height-based SDK size, builds a FacebookAdWrapper with a new listener adapter
 * attached, and returns a BannerAdRequest holding both. Listeners added to the request go to the
 * adapter, and handleReceivedAd passes the SDK view to the given listener.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.advertising.mopub.mediation.CustomMoPubMediationBaseBanner;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.i.q;
import com.facebook.ads.AdSize;

public class FacebookMoPubAdapter extends CustomMoPubMediationBaseBanner {

    private static final f log = h.a("FacebookMoPubAdapter");

    public FacebookMoPubAdapter() {
        super(log);
    }

    @Override
    protected Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return FacebookBannerAdUnitConfiguration.class;
    }

    @Override
    protected e createAdRequest(Context context, q nativeSize, String adNetworkId, q size) {
        // Only two sizes are offered: a size.a of 90 or more, for example 100, picks
        // BANNER_HEIGHT_90, while anything smaller, for example 60 or 0, picks BANNER_HEIGHT_50.
        AdSize adSize = size.a >= 90 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
        FacebookAdListenerAdapter adapter = new FacebookAdListenerAdapter();
        FacebookAdWrapper wrapper = FacebookAdWrapper.create(context, adNetworkId, adSize);
        wrapper.setAdListener(adapter);
        return new BannerAdRequest(wrapper, adapter);
    }

    /**
     * Pairs one wrapper with its listener adapter for a single request; destroying the request
     * destroys the SDK view.
     */
    private static class BannerAdRequest implements e {

        private final FacebookAdWrapper adWrapper;
        private final FacebookAdListenerAdapter adListenerAdapter;

        public BannerAdRequest(FacebookAdWrapper adWrapper, FacebookAdListenerAdapter adListenerAdapter) {
            this.adWrapper = adWrapper;
            this.adListenerAdapter = adListenerAdapter;
        }

        @Override
        public void destroy() {
            adWrapper.destroy();
        }

        @Override
        public void handleReceivedAd(k adListener) {
            adListener.onReceivedAd(adWrapper.getView());
        }

        @Override
        public void start() {
        }

        @Override
        public void addListener(IBannerAdUnitListener listener) {
            adListenerAdapter.addListener(listener);
        }

        @Override
        public String getSearchModifier() {
            return adWrapper.getSearchModifier();
        }
    }
}
