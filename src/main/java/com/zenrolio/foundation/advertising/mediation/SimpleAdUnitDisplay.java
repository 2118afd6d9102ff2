/*
 * Forwards show and hide straight to the ad unit's own showAd and hideAd, passing the animation
 * flag through unchanged.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnit;

/**
 * Shows and hides an ad unit directly.
 */
public class SimpleAdUnitDisplay implements IAdUnitDisplay {
    @Override
    public void hide(final IAdUnit adUnit, final boolean animated) {
        adUnit.hideAd(animated);
    }

    @Override
    public void show(final IAdUnit adUnit) {
        adUnit.showAd();
    }

}
