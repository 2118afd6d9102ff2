/*
 * Turns legacy SDK AdListener callbacks into BannerAdUnitListenerAdapterBase notifications. A load
 * becomes a received-ad event, a failure becomes a formatted failure message, and an expansion
 * counts as both a click and an expansion. Collapse and dismiss are ignored.
 */
package com.zenrolio.foundation.advertising.amazon;

import com.amazon.device.ads.legacy.Ad;
import com.amazon.device.ads.legacy.AdError;
import com.amazon.device.ads.legacy.AdListener;
import com.amazon.device.ads.legacy.AdProperties;
import com.zenrolio.foundation.advertising.provider.BannerAdUnitListenerAdapterBase;

public class AmazonAdListenerAdapter extends BannerAdUnitListenerAdapterBase implements AdListener  {

	@Override
	public void onAdLoaded(Ad ad, AdProperties properties) {
		onReceivedAd();
	}

	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
        onAdFailure(AmazonAdWrapper.formatFailureMessage(error));
	}

	@Override
	public void onAdCollapsed(Ad ad) {
	}

	@Override
	public void onAdDismissed(Ad ad) {
	}

	@Override
	public void onAdExpanded(Ad ad) {
		// Expansion is the only callback here that reports a click, and the click is reported
		// before the expansion.
		onAdClicked();
		onAdExpanded();
	}

}
