/*
 * Abstract listener whose callbacks all do nothing, so subclasses override only the events they
 * need; being abstract, it cannot be instantiated directly.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

@SuppressWarnings("unused")
public abstract class SimpleAdUnitListener implements IAdUnitListener {
   
	public void onAdClicked()
	{
	}

	public void onAdFailure(String message)
	{
	}

	public void onLeaveApplication()
	{
	}

	public void onReceivedAd()
	{
	}

	public void onUpdateMediatedProviderStatus(
			Class<? extends AdUnitConfiguration> configurationType,
			String providerName, AdStatus status)
	{
	}
}
