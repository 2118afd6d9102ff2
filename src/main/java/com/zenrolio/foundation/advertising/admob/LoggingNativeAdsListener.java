/*
 * Records each of seven AdMob ad callbacks as a "NativeAds" analytics event, then runs the default
 * AdListener behaviour. The callback name is the event type, and only a load failure sets an
 * action, the formatted error code.
 */
package com.zenrolio.foundation.advertising.admob;

import com.zenrolio.foundation.analytics.AnalyticsEvent;
import com.zenrolio.foundation.analytics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

public class LoggingNativeAdsListener extends AdListener {

	private final AnalyticsLogger logger;
	
	public LoggingNativeAdsListener(AnalyticsLogger logger) {
		this.logger = logger;
	}
	
	@Override
	public void onAdClosed() {
		logger.logEvent(createNativeAdsClosed());
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int error) {
		// The event is logged before the superclass call, so it is recorded even if later handling
		// fails.
		logger.logEvent(createNativeAdsFailedToLoad(decodeErrorCode(error)));
		super.onAdFailedToLoad(error);
	}

	@Override
	public void onAdLeftApplication() {
		logger.logEvent(createNativeAdsAdLeftApplication());
		super.onAdLeftApplication();
	}

	@Override
	public void onAdOpened() {
		logger.logEvent(createNativeAdsAdOpened());
		super.onAdOpened();
	}

	@Override
	public void onAdLoaded() {
		logger.logEvent(createNativeAdsAdLoaded());
		super.onAdLoaded();
	}

	@Override
	public void onAdClicked() {
		logger.logEvent(createNativeAdsAdClicked());
		super.onAdClicked();
	}
	
	@Override
	public void onAdImpression() {
		logger.logEvent(createNativeAdsAdImpression());
		super.onAdImpression();
	}

	/**
	 * Formats the raw number without mapping it to a name, so code 3 gives "Error: 3".
	 */
	public String decodeErrorCode(int error) {
		return String.format("Error: %d", error);
	}
	
	/**
	 * Fixes the event category to "NativeAds" for every event built below.
	 */
	private static class NativeAdsEvent extends AnalyticsEvent {
		
		NativeAdsEvent(String type, String action) {
			super("NativeAds", type, action);
		}
	}
	
	private static AnalyticsEvent createNativeAdsClosed() {
		// Callbacks without detail pass a null action.
		return new NativeAdsEvent("Closed", null);
	}
	
	private static AnalyticsEvent createNativeAdsFailedToLoad(String action) {
		return new NativeAdsEvent("Failed to load", action);
	}
	
	private static AnalyticsEvent createNativeAdsAdLeftApplication() {
		return new NativeAdsEvent("Ad left application", null);
	}
	
	private static AnalyticsEvent createNativeAdsAdOpened() {
		return new NativeAdsEvent("Ad opened", null);
	}
	
	private static AnalyticsEvent createNativeAdsAdLoaded() {
		return new NativeAdsEvent("Ad loaded", null);
	}
	
	private static AnalyticsEvent createNativeAdsAdClicked() {
		return new NativeAdsEvent("Ad clicked", null);
	}
	
	private static AnalyticsEvent createNativeAdsAdImpression() {
		return new NativeAdsEvent("Ad impression", null);
	}
}
