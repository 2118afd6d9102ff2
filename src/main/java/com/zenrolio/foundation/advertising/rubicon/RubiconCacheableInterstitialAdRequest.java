/*
 * Interstitial counterpart of the cacheable banner request. It uses the same start flow: load,
 * then for a precached ad a UI-thread receipt signal and a b call on the coordinator with
 * "rubicon". Receipt only notifies the n listener and passes no view. Display is a separate step
 * through handleShowAd, and destroy resets the SDK interstitial.
 */
package com.zenrolio.foundation.advertising.rubicon;

import a.a_2;

import android.content.Context;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.android.advertising.a.a.g;
import com.zenrolio.foundation.android.advertising.a.a.n;
import com.zenrolio.foundation.android.advertising.b.a.h;
import com.syrodex.sdk.RFMAdRequest;

public class RubiconCacheableInterstitialAdRequest implements g {

	private final RubiconInterstitialAdWrapper adWrapper;
	private final RubiconInterstitialAdListenerAdapter adListenerAdapter;
	private final IAdExecutionContext adExecutionContext;
	private final h bidCoordinator;
	private final boolean preCached;
	
	public RubiconCacheableInterstitialAdRequest(IAdExecutionContext adExecutionContext,
			h bidCoordinator, RubiconInterstitialAdWrapper adWrapper,
			RubiconInterstitialAdListenerAdapter adListenerAdapter, boolean preCached) {
		
		this.adWrapper = adWrapper;
		this.adListenerAdapter = adListenerAdapter;
		this.adExecutionContext = adExecutionContext;
		this.bidCoordinator = bidCoordinator;
		this.preCached = preCached;
	}

	@Override
	public void destroy() {
		// Calls reset on the SDK interstitial instead of destroying a view.
		adWrapper.destroy();
	}

	@Override
	public void handleReceivedAd(n listener) {

		// No view is handed over; the ad stays inside the wrapper until handleShowAd.
		listener.onReceivedAd();
	}

	@Override
	public void start() {

		adWrapper.load();
		
		if (preCached)
		{
			// Queued rather than run inline, so start returns first.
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
	public void addListener(IInterstitialAdUnitListener listener) {
		adListenerAdapter.addListener(listener);
	}

	@Override
	public void handleShowAd() {
		// Shows the interstitial that start loaded into the wrapper.
		adWrapper.show();
	}

	@Override
	public String getSearchModifier() {
		
		return adWrapper.getSearchModifier();
	}

	public static g create(Context context, IAdExecutionContext adExecutionContext,
			h bidCoordinator, RFMAdRequest request, boolean preCached)
	{
		RubiconInterstitialAdWrapper wrapper = RubiconInterstitialAdWrapper.create(context, request);
		// The adapter's constructor registers it on the wrapper through setViewListener, so the
		// wrapper's signalAdReceived reaches it.
		RubiconInterstitialAdListenerAdapter listenerAdapter = new RubiconInterstitialAdListenerAdapter(wrapper);
		
		return new RubiconCacheableInterstitialAdRequest(adExecutionContext, bidCoordinator, wrapper, listenerAdapter, preCached);
	}
}
