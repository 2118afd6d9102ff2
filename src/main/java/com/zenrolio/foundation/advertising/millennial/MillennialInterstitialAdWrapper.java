/*
 * Holds one Millennial InterstitialAd SDK instance for a placement, together with the Activity
 * used to load and show it. create sets the site id on MMSDKHelper before construction. The
 * constructor builds the SDK instance and then applies the same location and gender targeting as
 * the banner wrapper, under the same provider name. Checked MMExceptions from creation and from
 * showing are rethrown as unchecked RuntimeExceptions.
 */
package com.zenrolio.foundation.advertising.millennial;

import android.app.Activity;

import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.f.b.f;
import com.zenrolio.foundation.f.b.h;
import com.zenrolio.foundation.f.e;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

public class MillennialInterstitialAdWrapper {
    private final static f log = h.a("MillennialInterstitialAdWrapper");

    /**
     * The same Activity is used for both load and show.
     */
    private final Activity activity;
    private final InterstitialAd interstitialAds;

    private MillennialInterstitialAdWrapper(Activity activity, String placementId, IUserTargetingInformation userTargetingInformation) {
        this.activity = activity;

        try {
            // A failure here aborts construction: the exception propagates out of create and no
            // wrapper is returned.
            interstitialAds = InterstitialAd.createInstance(placementId);
        } catch (MMException e) {
            throw new RuntimeException(e);
        }

        MillennialAdWrapper.configureUserTargetingInformation(userTargetingInformation, MillennialAdWrapper.PROVIDER_NAME);
    }

    public static MillennialInterstitialAdWrapper create(Activity activity, String siteId, String placementId, IUserTargetingInformation userTargetingInformation) {
        MMSDKHelper.setSiteId(siteId);
        return new MillennialInterstitialAdWrapper(activity, placementId, userTargetingInformation);
    }

    public void requestNewAd() {
        // Loads with the Activity captured at construction. The outcome is reported only through
        // the listener installed by setListener.
        interstitialAds.load(activity, null);
    }

    /**
     * A null description is replaced with the text (unknown) before it is passed, with the fixed
     * prefix, to e.a.
     */
    public static String formatFailureMessage(InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        String descr = interstitialErrorStatus.getDescription();
        if (descr == null) descr = "(unknown)";

        return e.a("Failed to receive interstitial ad with cause ", descr);
    }

    public void setListener(InterstitialAd.InterstitialListener listener) {
        interstitialAds.setListener(listener);
    }

    public boolean expired() {
        return interstitialAds.hasExpired();
    }

    public void show() {
        try {
            interstitialAds.show(activity);
        } catch (MMException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The search modifier comes from the same static location and gender flags that the banner
     * wrapper reads.
     */
    public String getSearchModifier() {
        return MillennialAdWrapper.getEffectiveSearchModifier();
    }

    public void destroy() {
    }
}
