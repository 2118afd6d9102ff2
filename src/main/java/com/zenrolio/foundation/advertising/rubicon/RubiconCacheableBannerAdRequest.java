/*
 * Fits a banner wrapper to the e request contract. start loads the ad, handleReceivedAd hands the
 * wrapper's view to a k listener, destroy tears the view down, and added listeners go to the
 * listener adapter. create builds the wrapper and its adapter together. When preCached is true,
 * start also queues a receipt signal on the UI thread and calls b on the coordinator with the
 * "rubicon" tag.
 */
package com.zenrolio.foundation.advertising.rubicon;

import a.a_2;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.e;
import com.zenrolio.foundation.android.advertising.a.a.k;
import com.zenrolio.foundation.android.advertising.b.a.b;
import com.zenrolio.foundation.i.q;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconCacheableBannerAdRequest implements e {

	/**
	 * Site id that the MoPub adapters compare against to choose the stored fastlane request
	 * instead of building a fresh one.
	 */
	public static final String FASTLANE_ID = "fastlane";
	/**
	 * Key looked up in MoPub server extras for the account id when a fresh request is built.
	 */
	public static final String ACCOUNT_ID_KEY = "account_id";
	
	private final RubiconBannerAdWrapper adWrapper;
	private final RubiconBannerAdListenerAdapter adListenerAdapter;
	private final IAdExecutionContext adExecutionContext;
	private final b bidCoordinator;
	/**
	 * True only when the request is the stored fastlane request; it makes start raise the receipt
	 * signal itself.
	 */
	private final boolean preCached;
	
	public RubiconCacheableBannerAdRequest(IAdExecutionContext adExecutionContext,
			b bidCoordinator, RubiconBannerAdWrapper adWrapper,
			RubiconBannerAdListenerAdapter adListenerAdapter, boolean preCached) {
		
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListenerAdapter;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
		this.preCached = preCached;
	}

	@Override
	public void destroy() {
		adWrapper.destroyView();
	}

	@Override
	public void handleReceivedAd(k listener) {

		listener.onReceivedAd(adWrapper.getView());
	}

	@Override
	public void start() {

		// A load is requested even for a precached ad, before the receipt signal is queued.
		adWrapper.load();
		
		if (preCached)
		{
			// The signal runs later on the UI thread, so start returns before any listener hears
			// of the ad.
			adExecutionContext.scheduleOnUiThread(new a_2() {
	
				@Override
				public void Invoke() {
					adWrapper.signalAdReceived();
				}
			});
			
			bidCoordinator.b("rubicon");
		}
	}

	@Override
	public void addListener(IBannerAdUnitListener listener) {
		adListenerAdapter.addListener(listener);
	}

	@Override
	public String getSearchModifier() {
		
		return adWrapper.getSearchModifier(); 
	}
	
	public static e create(Context context, IAdExecutionContext adExecutionContext,
			b bidCoordinator, RFMAdRequest request, boolean preCached)
	{
		RubiconBannerAdWrapper wrapper = RubiconBannerAdWrapper.create(context, request);
		// Built after the wrapper because its constructor takes the wrapper.
		RubiconBannerAdListenerAdapter listenerAdapter = new RubiconBannerAdListenerAdapter(wrapper);
		com.zenrolio.foundation.android.advertising.b.a.a_2.a(wrapper.getView(), new q(request.getRFMAdWidth(), request.getRFMAdHeight()));
		
		return new RubiconCacheableBannerAdRequest(adExecutionContext, bidCoordinator, wrapper, listenerAdapter, preCached);
	}
}
