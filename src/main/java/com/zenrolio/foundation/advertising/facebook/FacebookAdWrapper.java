/*
 * Wraps one Facebook AdView of a fixed SDK size, with auto refresh turned off at construction, and
 * lays it out to the space it is given. A process-wide flag makes the first create call, from
 * either the banner wrapper or the interstitial wrapper, push the configured test devices to the
 * SDK. Sizing keeps the SDK height and takes the width from the available space unless the SDK
 * size fixes it, then hands the result to a_2.a together with the view.
 */
package com.zenrolio.foundation.advertising.facebook;

import android.content.Context;
import android.view.View;

import com.zenrolio.foundation.advertising.configuration.FacebookBannerAdUnitConfiguration;
import com.zenrolio.foundation.android.advertising.b.b;
import com.zenrolio.foundation.android.i.a.a_2;
import com.zenrolio.foundation.android.i.a.c;
import com.zenrolio.foundation.i.q;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookAdWrapper {

    /**
     * Static, so it is set once per process and shared with FacebookInterstitialAdWrapper through
     * ensureInitialized.
     */
    private static boolean initialized = false;
    private final AdView adView;
    private final AdSize adSize;
    private final c sizer;

    private FacebookAdWrapper(Context context, String adUnitId, AdSize adSize) {
        adView = new AdView(context, adUnitId, adSize);
        this.adSize = adSize;
        adView.disableAutoRefresh();
        sizer = new c(adView.getContext());
    }

    public static FacebookAdWrapper create(Context context, String adUnitId, AdSize adSize) {
        ensureInitialized();
        return new FacebookAdWrapper(context, adUnitId, adSize);
    }

    public static String formatFailureMessage(AdError error) {
        return error.getErrorMessage();
    }

    /**
     * Maps each configured size to its SDK constant; any other value throws, for example a new
     * enum constant that has no case here.
     */
    public static AdSize toNativeAdSize(FacebookBannerAdUnitConfiguration.AdSize adSize) {
        switch(adSize) {
            case BannerHeight50:
                return AdSize.BANNER_HEIGHT_50;

            case BannerHeight90:
                return AdSize.BANNER_HEIGHT_90;

            case BannerInterstitial:
                return AdSize.INTERSTITIAL;

            case Banner320x50:
                return AdSize.BANNER_320_50;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public AdView getView() {
        return adView;
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd() {
    }

    public void disableAutoRefresh() {
        adView.disableAutoRefresh();
    }

    public void destroy() {
        adView.destroy();
    }

    public void setAvailableSpaceAuto() {
        // Uses the parent's last measured size, so before the parent has been measured both values
        // are zero.
        View parent = (View) adView.getParent();
        if (parent == null) {
            return;
        }

        setAvailableSpacePixels(new q(parent.getMeasuredWidth(), parent.getMeasuredHeight()));
    }

    public void setAvailableSpace(q availableSpace) {
        setAvailableSpacePixels(sizer.a(availableSpace));
    }

    private void setAvailableSpacePixels(q availableSpacePixels) {
        // Height always comes from the SDK size through sizer.a, whatever the available space
        // offers; width starts from the b component of the passed value.
        float height = sizer.a(adSize.getHeight());
        float width = availableSpacePixels.b;

        // A width other than -1 is fixed by the SDK size and overrides the available width; with
        // -1 the available width is kept.
        if (adSize.getWidth() != -1) {
            width = sizer.a(adSize.getWidth());
        }

        a_2.a(adView, new q(width, height));
    }

    /**
     * Only the first call reaches initTestDevices; later calls do nothing more, even if the test
     * devices change afterwards.
     */
    public static void ensureInitialized() {
        if (!initialized) {
            FacebookAdProvider.initTestDevices();
        }

        initialized = true;
    }

    public String getSearchModifier() {
        return b.a;
    }
}
