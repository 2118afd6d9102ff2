/*
 * Holds one AdView. The constructor fixes the view's unit id and size, swapping in a test unit id
 * when the debug menu asks for test banners. The remaining methods forward load, pause, resume and
 * destroy to the view.
 */
package com.zenrolio.foundation.advertising.admob;

import android.content.Context;

import com.zenrolio.foundation.android.debug.DebugMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAdWrapper {
    private final AdView adView;

    public AdMobAdWrapper(Context context, String adUnitId, AdSize adSize) {
        this.adView = new AdView(context);
        // Both checks must pass; the id is replaced before it is set on the view, so it applies
        // for the view's whole lifetime.
        if(DebugMenu.isEnabled() && DebugMenu.isTestBannerAds()) {
            // Google's public test banner ad unit
            adUnitId = "ca-app-pub-3940256099942544/9214589741";
        }

        this.adView.setAdUnitId(adUnitId);
        this.adView.setAdSize(adSize);
    }

    /**
     * Used by the no-argument loadAd and by AdmobMediationHelper, which adds its key before
     * building.
     */
    public static AdRequest.Builder createAdRequestBuilder() {
        return new AdRequest.Builder();
    }

    public void destroy() {
        this.adView.destroy();
    }

    public AdView getView() {
        return this.adView;
    }

    public void loadAd() {
        this.loadAd(createAdRequestBuilder().build());
    }

    public void loadAd(AdRequest adRequest) {
        this.adView.loadAd(adRequest);
    }

    public void pause() {
        this.adView.pause();
    }

    public void resume() {
        this.adView.resume();
    }


}
