/*
 * Adds shown, dismissed and expired callbacks for interstitial ads to the shared ad unit listener
 * events.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;

public interface IInterstitialAdUnitListener extends IAdUnitListener {
    void onAdDismissed();

    void onAdExpired();

    void onAdShown();
}
