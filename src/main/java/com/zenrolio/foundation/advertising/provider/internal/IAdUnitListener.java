/*
 * Callback contract for ad unit events: clicks, failures, leaving the app, received ads, and
 * status changes of each mediated provider.
 */
package com.zenrolio.foundation.advertising.provider.internal;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.AdStatus;

public interface IAdUnitListener
{
    void onAdClicked();

    void onAdFailure(String message);

    void onLeaveApplication();

    void onReceivedAd();

    void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> configurationType,
            String providerName, AdStatus status);
}
