/*
 * Interstitial counterpart of the banner adapter base: each protected event method forwards to the
 * current listener from getListener and drops the event when none is set. aggregateListeners
 * merges two listeners through InterstitialAdUnitListenerAggregator, so several interstitial
 * listeners can share the single listener slot.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase;

public abstract class InterstitialAdUnitListenerAdapterBase extends AdUnitListenerAdapterBase<IInterstitialAdUnitListener> {
    protected InterstitialAdUnitListenerAdapterBase() {
    }

    protected void onAdDismissed() {
        IInterstitialAdUnitListener listener = getListener();
        // A null listener means no one has subscribed, so the dismissal is ignored.
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    protected void onAdExpired() {
        IInterstitialAdUnitListener listener = getListener();
        // Expiry follows the same null check, so it is dropped silently when there is no listener.
        if (listener != null) {
            listener.onAdExpired();
        }
    }

    protected void onAdShown() {
        IInterstitialAdUnitListener listener = getListener();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override // com.zenrolio.foundation.advertising.provider.internal.AdUnitListenerAdapterBase
    protected IInterstitialAdUnitListener aggregateListeners(IInterstitialAdUnitListener iInterstitialAdUnitListener, IInterstitialAdUnitListener iInterstitialAdUnitListener2) {
        // Merging goes through the interstitial aggregator, so the result is again an
        // IInterstitialAdUnitListener.
        return InterstitialAdUnitListenerAggregator.add(iInterstitialAdUnitListener, iInterstitialAdUnitListener2);
    }
}
