/*
 * Builds one IAdUnit from a configuration of type TConfiguration; AdUnitFactory returns null when
 * creation fails.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnitFactory<TConfiguration extends AdUnitConfiguration> {
    IAdUnit create(TConfiguration tconfiguration);
}
