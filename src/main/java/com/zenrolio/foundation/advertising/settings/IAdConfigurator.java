package com.zenrolio.foundation.advertising.settings;

import com.zenrolio.foundation.advertising.configuration.AdMediatorConfiguration;
import com.zenrolio.foundation.advertising.configuration.AdSizeClass;
import com.zenrolio.foundation.i.q;

public interface IAdConfigurator
{
    void updateSettings();

    AdMediatorConfiguration getAdConfiguration(q application, AdSizeClass adSizeClass);
}
