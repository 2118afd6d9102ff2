/*
 * Forwards interstitial ad events to a group of listeners. Static add combines two listeners
 * through the base class's generic add, and each callback passes its event on to every listener
 * that getAdUnitListeners returns.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAggregator;

public class InterstitialAdUnitListenerAggregator extends AdUnitListenerAggregator<IInterstitialAdUnitListener>
		implements IInterstitialAdUnitListener {
	
	public static IInterstitialAdUnitListener add(IInterstitialAdUnitListener listener, IInterstitialAdUnitListener listenerToAdd) {
		// Passing this class tells the generic add which aggregator type to use when combining the
		// two listeners.
		return add(InterstitialAdUnitListenerAggregator.class, listener, listenerToAdd);
	}

	@Override
	public void onAdDismissed() {
		for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
			listener.onAdDismissed();
		}
	}

	@Override
	public void onAdExpired() {
		for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
			listener.onAdExpired();
		}
	}

	@Override
	public void onAdShown() {
		for (IInterstitialAdUnitListener listener : getAdUnitListeners()) {
			listener.onAdShown();
		}
	}
}
