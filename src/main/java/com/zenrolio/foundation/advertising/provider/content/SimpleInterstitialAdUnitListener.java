/*
 * Supplies empty bodies for the dismissed, expired and shown callbacks, so a subclass overrides
 * only the events it needs.
 */
package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.provider.internal.SimpleAdUnitListener;

public class SimpleInterstitialAdUnitListener extends SimpleAdUnitListener implements IInterstitialAdUnitListener {

	@Override
	public void onAdDismissed() {
	}

	@Override
	public void onAdExpired() {
	}

	@Override
	public void onAdShown() {
	}

}
