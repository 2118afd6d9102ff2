/*
 * Turns Millennial InlineAd callbacks into the base banner listener's events: success, failure
 * with the error status text, click, expand and collapse. The leave-application and resize
 * callbacks are ignored.
 */
package com.zenrolio.foundation.advertising.millennial;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;
import com.millennialmedia.InlineAd;

public class MillennialAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements InlineAd.InlineListener {

    @Override
    public void onRequestSucceeded(InlineAd ad) {
        onReceivedAd();
    }

    @Override
    public void onRequestFailed(InlineAd ad, InlineAd.InlineErrorStatus errorStatus) {
        // The error status is passed on as its toString text.
        onAdFailure(errorStatus.toString());
    }

    @Override
    public void onClicked(InlineAd ad) {
        onAdClicked();
    }

    @Override
    public void onAdLeftApplication(InlineAd ad) {
        // no-op
    }

    @Override
    public void onExpanded(InlineAd ad) {
        onAdExpanded();
    }

    @Override
    public void onCollapsed(InlineAd ad) {
        onAdCollapsed();
    }

    @Override
    public void onResize(InlineAd ad, int width, int height) {
        // no-op
    }

    @Override
    public void onResized(InlineAd ad, int width, int height, boolean toOriginalSize) {
        // no-op
    }
}
