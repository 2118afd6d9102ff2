/*
 * Declares an ad configurator that can refresh its settings and return the AdMediatorConfiguration
 * for a given AdSizeDp and AdSizeClass.
 */
package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import geometry.AdSizeDp;

public interface IAdConfigurator
{
    void updateSettings();

    AdMediatorConfiguration getAdConfiguration(AdSizeDp application, AdSizeClass adSizeClass);
}
