/*
 * Cacheable banner request that wraps one AmazonAdWrapper with its listener adapter and targeting
 * options. create sets up the targeting options, builds the wrapper through the sizing overload of
 * AmazonAdWrapper.create and bundles the three objects. start has no body. addListener forwards to
 * the adapter, handleReceivedAd passes the wrapper view to the k listener, and destroy detaches
 * and releases the view.
 */
package com.zenrolio.foundation.advertising.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.legacy.AdTargetingOptions;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.IUserTargetingInformation;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.i.q;
import com.mopub.common.util.Views;

public class AmazonCacheableBannerAdRequest implements e {
	/**
	 * Keys of the mediation settings JSON; the banner adapter reads the same literal strings.
	 */
	public final static String AD_UNIT_ID_KEY = "id";
	public final static String AD_UNIT_KINDLE_ID_KEY = "kindle_id";
	public final static String AD_ALLOW_728x90_KEY = "allow728x90";
	public final static String AD_FLOOR = "floor";
	
	private final AmazonAdWrapper adWrapper;
	private final AmazonAdListenerAdapter adListenerAdapter;
	private final AdTargetingOptions adTargetingOptions;

	public AmazonCacheableBannerAdRequest(AmazonAdWrapper adWrapper, 
											AmazonAdListenerAdapter adListener, 
											AdTargetingOptions adTargetingOptions) {
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListener;
		this.adTargetingOptions = adTargetingOptions;
	}

    @Override
    public void destroy() {
        // Detaches the view from any parent layout first, then clears its listener, and only then
        // destroys the wrapper.
        Views.removeFromParent(adWrapper);
        adWrapper.setListener(null);
        adWrapper.destroy();
    }
	
	@Override
	public void handleReceivedAd(k adUnitListener) {
		adUnitListener.onReceivedAd(adWrapper);
	}

	@Override
	public void start() {
	}

	@Override
	public void addListener(IBannerAdUnitListener adUnitListener) {
		adListenerAdapter.addListener(adUnitListener);
	}

	/**
	 * The Context is cast to Activity, so a context that is not an Activity throws
	 * ClassCastException; the banner adapter passes an Activity.
	 */
	public static e create(Context activity, q adSize, 
			 										 String adUnitId, 
			 										 q availableSize, 
			 										 double floor, 
			 										 boolean enable728X90,
			 										 IUserTargetingInformation userTargetingInformation) {
		AdTargetingOptions adTargetingOptions = new AdTargetingOptions();
		AmazonAdWrapper.configureAdTargetingOptions(adTargetingOptions, adUnitId, floor, userTargetingInformation);
		
		AmazonAdListenerAdapter adListener = new AmazonAdListenerAdapter();
		// availableSize fills the specifiedAdSize parameter and adSize fills adSize728By90Dp,
		// matching the order of that create overload.
		AmazonAdWrapper bannerView = AmazonAdWrapper.create((Activity)activity, adListener, availableSize, adSize, adTargetingOptions, enable728X90);

		return new AmazonCacheableBannerAdRequest(bannerView, adListener, adTargetingOptions);
	}

	@Override
	public String getSearchModifier() {
		return adWrapper.getSearchModifier();
	}

}
