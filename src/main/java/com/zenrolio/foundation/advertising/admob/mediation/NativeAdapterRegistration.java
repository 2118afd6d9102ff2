/*
 * Adapter registration that carries a factory turning an IMediatedAdHelper into AdMob
 * NetworkExtras, in addition to the provider name and ad unit type kept by AdapterRegistration.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import adapters.AdapterRegistration;

import functional.ExtrasFactory;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.google.android.gms.ads.mediation.NetworkExtras;

public class NativeAdapterRegistration extends AdapterRegistration {

    /**
     * Stored as given and returned unchanged by getExtrasFactory.
     */
    private final ExtrasFactory<IMediatedAdHelper, NetworkExtras> extrasFactory;

    public NativeAdapterRegistration(String providerName,
                                     Class<? extends AdUnitConfiguration> adUnitType,
                                     ExtrasFactory<IMediatedAdHelper, NetworkExtras> extrasFactory) {
        super(providerName, adUnitType);
        this.extrasFactory = extrasFactory;
    }

    public ExtrasFactory<IMediatedAdHelper, NetworkExtras> getExtrasFactory() {
        return extrasFactory;
    }
}
