/*
 * Exposes one Facebook interstitial as a cacheable request g, forwarding lifecycle calls to the
 * wrapper and listener registration to the listener adapter. create wires the two together: the
 * adapter's constructor installs itself as the wrapper's SDK listener, so events from the
 * interstitial reach any listeners added here.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;

public class FacebookCacheableInterstitialAdRequest implements g {
    /**
     * Key under which the mediation server parameters carry the Facebook placement id.
     */
    public final static String PLACEMENT_ID_KEY = "placement_id";
    private final FacebookInterstitialAdWrapper adWrapper;
    private final FacebookInterstitialAdListenerAdapter adListenerAdapter;

    public FacebookCacheableInterstitialAdRequest(FacebookInterstitialAdWrapper adWrapper, FacebookInterstitialAdListenerAdapter adListenerAdapter) {
        this.adWrapper = adWrapper;
        this.adListenerAdapter = adListenerAdapter;
    }

    @Override
    public void destroy() {
        adWrapper.destroy();
    }

    @Override
    public void handleReceivedAd(n listener) {
        listener.onReceivedAd();
    }

    @Override
    public void handleShowAd() {
        adWrapper.show();
    }

    @Override
    public void start() {
        adWrapper.requestNewAd();
    }

    @Override
    public void addListener(IInterstitialAdUnitListener listener) {
        adListenerAdapter.addListener(listener);
    }

    @Override
    public String getSearchModifier() {
        return adWrapper.getSearchModifier();
    }

    public static g create(Activity activity, String placementId, IUserTargetingInformation userTargetingInformation) {
        FacebookInterstitialAdWrapper adWrapper = FacebookInterstitialAdWrapper.create(activity, placementId, userTargetingInformation);
        FacebookInterstitialAdListenerAdapter listenerAdapter = new FacebookInterstitialAdListenerAdapter(adWrapper);
        return new FacebookCacheableInterstitialAdRequest(adWrapper, listenerAdapter);
    }
}
