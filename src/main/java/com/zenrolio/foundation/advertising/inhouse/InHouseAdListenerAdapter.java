/*
 * Listener adapter for in-house banners; its click and received-ad overrides only pass the events
 * on to the base adapter.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class InHouseAdListenerAdapter extends BannerAdUnitListenerAdapterBase {

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onReceivedAd() {
        super.onReceivedAd();
    }
}
