/*
 * Cacheable interstitial request that wraps one AmazonInterstitialAdWrapper and its listener
 * adapter. create reuses AmazonAdWrapper.configureAdTargetingOptions for the floor, appId and
 * geolocation, then builds the wrapper with the listener. Unlike the banner request,
 * handleReceivedAd passes no view, and the ad is shown only when handleShowAd hands the listener
 * adapter to the wrapper's show.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;

public class AmazonCacheableInterstitialAdRequest implements g {
	public final static String AD_UNIT_ID_KEY = "id";
	public final static String AD_FLOOR = "floor";

	private final AmazonInterstitialAdWrapper adWrapper;
	private final AmazonInterstitialAdListenerAdapter adListenerAdapter;

	public AmazonCacheableInterstitialAdRequest(AmazonInterstitialAdWrapper adWrapper, AmazonInterstitialAdListenerAdapter adListener) {
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListener;
	}

	@Override
	public void destroy() {
		adWrapper.destroy();
	}

	@Override
	public void handleReceivedAd(n adUnitListener) {
		// Notifies the n listener without a view; display happens later through handleShowAd.
		adUnitListener.onReceivedAd();
	}

	@Override
	public void start() {
	}

	@Override
	public void handleShowAd() {
		// The listener adapter given at creation is passed to show, so show-time events reach the
		// listeners added through addListener.
		adWrapper.show(adListenerAdapter);
	}

	@Override
	public void addListener(IInterstitialAdUnitListener adUnitListener) {
		adListenerAdapter.addListener(adUnitListener);
	}

	public static g create(Context context, String adUnitId, double floor, IUserTargetingInformation userTargetingInformation) {
		AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
		// The ad unit id becomes the appId option, and a floor at or below 0.001, or NaN, sets no
		// floor price.
		AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, floor, userTargetingInformation );

		AmazonInterstitialAdListenerAdapter adListener = new AmazonInterstitialAdListenerAdapter();
		AmazonInterstitialAdWrapper bannerView = AmazonInterstitialAdWrapper.create(context, adListener, adTargetingOptions);

		return new AmazonCacheableInterstitialAdRequest(bannerView, adListener);
	}

	@Override
	public String getSearchModifier() {
		return adWrapper.getSearchModifier();
	}

}
