/*
 * Supplies the mediator configuration for an ad size and size class, the ad height, and whether ad
 * logging is enabled.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;

import geometry.AdSizeDp;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public interface IAdConfiguration
{
    AdMediatorConfiguration getAdConfiguration(AdSizeDp adSize, AdSizeClass adSizeClass);

    int getAdHeight();

    boolean isAdLoggerEnabled();
}
