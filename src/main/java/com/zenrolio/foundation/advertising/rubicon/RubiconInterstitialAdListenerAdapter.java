/*
 * Receives SDK interstitial callbacks and forwards display and dismissal to the interstitial
 * listeners that were added, merged into one listener through the aggregator.
 */
package com.zenrolio.foundation.advertising.rubicon;

import com.zenrolio.foundation.advertising.provider.content.IInterstitialAdUnitListener;
import com.zenrolio.foundation.advertising.provider.content.InterstitialAdUnitListenerAggregator;
import com.syrodex.sdk.RFMAdView;
import com.syrodex.sdk.RFMInterstitialAdViewListener;

public class RubiconInterstitialAdListenerAdapter extends RubiconAdListenerAdapterBase<IInterstitialAdUnitListener> implements RFMInterstitialAdViewListener {

	public RubiconInterstitialAdListenerAdapter(RubiconInterstitialAdWrapper wrapper) {
		
		// Registering at construction means the wrapper's signalAdReceived reaches this adapter as
		// soon as it exists.
		wrapper.setViewListener(this);
	}
	
	@Override
	protected IInterstitialAdUnitListener aggregateListeners(
			IInterstitialAdUnitListener existingListener,
			IInterstitialAdUnitListener newListener) {

		// Each new listener is merged with the existing one, so a single combined listener
		// receives every callback.
		return InterstitialAdUnitListenerAggregator.add(existingListener, newListener);
	}
	
	@Override
	public void didDisplayAd(RFMAdView view) {
		// Null until a listener is added; until then the callback is dropped.
		IInterstitialAdUnitListener listener = getListener();
		if (listener != null)
			listener.onAdShown();
	}

	@Override
	public void onInterstitialAdDismissed(RFMAdView view) {
		IInterstitialAdUnitListener listener = getListener();
		if (listener != null)
			listener.onAdDismissed();
	}

	/**
	 * Ignored; only the completed dismissal is forwarded.
	 */
	@Override
	public void onInterstitialAdWillDismiss(RFMAdView view) {
	}

}
