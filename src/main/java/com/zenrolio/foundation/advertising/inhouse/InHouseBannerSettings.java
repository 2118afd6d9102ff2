/*
 * Banner-specific in-house settings, which keeps their stored keys under the "in-house" prefix in
 * the given PreferenceStore.
 */
package com.zenrolio.foundation.advertising.inhouse;

import prefs.PreferenceStore;

public class InHouseBannerSettings extends InHouseSettings {

    public static final String SETTINGS_PREFIX = "in-house";

    public InHouseBannerSettings(PreferenceStore manager) {
        super(manager);
    }

    protected String getScopedSettingsPrefix() {
        return SETTINGS_PREFIX;
    }
}
