package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.provider.IAdUnit;

/**
 * Abstracts showing and hiding of an ad unit.
 */
public interface IAdUnitDisplay {

    /**
     * Implementations decide how an ad unit is hidden or shown on screen.
     */
    void hide(IAdUnit adUnit, boolean animated);

    void show(IAdUnit adUnit);
}
