package com.zenrolio.foundation.advertising.inhouse;

import settings.SettingsStore;

public class InHouseBannerSettings extends InHouseSettings {

    /**
     * Scope prefix returned to InHouseSettings for these banner settings.
     */
    public static final String SETTINGS_PREFIX = "in-house";

    public InHouseBannerSettings(SettingsStore manager) {
        super(manager);
    }

    @Override
    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }
}
