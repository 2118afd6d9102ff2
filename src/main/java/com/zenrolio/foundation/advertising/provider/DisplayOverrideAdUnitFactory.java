/*
 * Decorates another factory so that the units it creates show and hide through an IAdUnitDisplay
 * instead of by themselves. create builds the raw unit and wraps it in a local subclass of
 * AdUnitWrapper. That subclass's showAd and hideAd hand the raw unit to the display, and all other
 * calls still reach the raw unit.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdUnitDisplay;

public class DisplayOverrideAdUnitFactory implements IAdUnitFactory {
    private final IAdUnitDisplay adUnitDisplay;
    private final IAdUnitFactory rawFactory;

    public DisplayOverrideAdUnitFactory(IAdUnitFactory iAdUnitFactory, IAdUnitDisplay iAdUnitDisplay) {
        this.rawFactory = iAdUnitFactory;
        this.adUnitDisplay = iAdUnitDisplay;
    }

    @Override // com.zenrolio.foundation.advertising.provider.IAdUnitFactory
    public IAdUnit create(AdUnitConfiguration adUnitConfiguration) {
        // The raw factory can return null, as AdUnitFactory does on failure. That null is passed
        // on unwrapped.
        final IAdUnit innerAdUnit = this.rawFactory.create(adUnitConfiguration);

        // Declared inside create so its overrides can capture the final innerAdUnit local.
        class AdUnitDisplayWrapper extends AdUnitWrapper {
            public AdUnitDisplayWrapper(IAdUnit iAdUnit) {
                super(iAdUnit);
            }

            @Override // com.zenrolio.foundation.advertising.provider.AdUnitWrapper, com.zenrolio.foundation.advertising.provider.IAdUnit
            public void hideAd(boolean z) {
                // The display receives the raw unit, not this wrapper, so if it calls hideAd or
                // showAd on it, the unit's own code runs instead of looping back here.
                DisplayOverrideAdUnitFactory.this.adUnitDisplay.hide(innerAdUnit, z);
            }

            @Override // com.zenrolio.foundation.advertising.provider.AdUnitWrapper, com.zenrolio.foundation.advertising.provider.IAdUnit
            public void showAd() {
                DisplayOverrideAdUnitFactory.this.adUnitDisplay.show(innerAdUnit);
            }
        }

        // Wrapping null would give a wrapper whose every call fails, so null is passed straight
        // through.
        if (innerAdUnit == null) {
            return null;
        }
        return new AdUnitDisplayWrapper(innerAdUnit);
    }
}
