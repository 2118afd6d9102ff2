/*
 * Holds one Facebook InterstitialAd built from a context and placement id, together with the user
 * targeting information passed in. create runs the shared first-use initialisation of
 * FacebookAdWrapper before construction, so test devices reach the SDK before this ad exists; the
 * public constructor skips that step. Display, teardown and listener setup go straight to the SDK
 * ad.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.app.Activity;
import android.content.Context;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.b.b;
import com.zenrolio.foundation.f.e;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdWrapper {

    private final InterstitialAd interstitialAd;
    private final IUserTargetingInformation userTargetingInformation;

    public FacebookInterstitialAdWrapper(Context context, String adUnitId, IUserTargetingInformation userTargetingInformation) {
        this.userTargetingInformation = userTargetingInformation;
        interstitialAd = new InterstitialAd(context, adUnitId);
    }

    public void requestNewAd() {
    }

    public void setListener(InterstitialAdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public static String formatFailureMessage(AdError adError) {
        // Joins a fixed prefix with the SDK error message through e.a.
        return e.a("Failed to receive interstitial ad, error message:", adError.getErrorMessage());
    }

    public void destroy() {
        interstitialAd.destroy();
    }

    public void show() {
        interstitialAd.show();
    }

    public String getSearchModifier() {
        return b.a;
    }

    public static FacebookInterstitialAdWrapper create(Activity activity, String adUnitId, IUserTargetingInformation userTargetingInformation) {
        FacebookAdWrapper.ensureInitialized();
        return new FacebookInterstitialAdWrapper(activity, adUnitId, userTargetingInformation);
    }
}
