/*
 * Persists in-house banner state in preferences under the "in-house" key prefix: a promoted flag
 * for each app, flags recording whether the cross-promo and subscription banners were shown, and a
 * rotating priority counter. Each per-app key joins a fixed prefix with the app's
 * crossPromotionApp.appId. updatePriorityGroup cycles the counter from 0 to 3, and
 * getInHouseBannerPriorityGroup maps the counter to a priority level.
 */
package com.zenrolio.foundation.advertising.inhouse;

import preferences.PreferenceSettings;

import prefs.PrefixedPreferenceStore;
import prefs.PreferenceStore;

public class InHouseSettings {

    private final PreferenceStore settings;

    public static final String SETTING_INHOUSE_PRIORITY_GROUP = "inhouse_priority_group";
    public static final String SETTINGS_PREFIX = "in-house";
    public static final String SETTING_APP_WAS_PROMOTED_PREFIX = "app_promoted_";
    public static final String SETTING_CROSS_PROMO_BANNER_WAS_SHOWN = "cross_promo_banner_was_shown";
    public static final String SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN = "subscribe_banner_was_shown";

    public InHouseSettings() {
        this(new PreferenceSettings());
    }

    public InHouseSettings(final PreferenceStore settings) {
        // Wrapping the store with a prefix keeps these keys apart from other settings held in the
        // same store.
        this.settings = new PrefixedPreferenceStore(settings, SETTINGS_PREFIX);
    }

    /**
     * Clears keys only for apps currently listed in InHouseApp; flags stored under any other id
     * remain.
     */
    public void clearAllAppWasPromoted() {
        for (InHouseApp app : InHouseApp.values()) {
            String packageName = app.crossPromotionApp.appId;
            settings.remove(SETTING_APP_WAS_PROMOTED_PREFIX + packageName);
        }
    }

    public boolean getAppWasPromoted(InHouseApp app) {
        String packageName = app.crossPromotionApp.appId;
        return settings.getBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + packageName, false);
    }

    public boolean getLanviTecBannerWasShown() {
        return settings.getBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, false);
    }

    public InHouseAppPriority getInHouseBannerPriorityGroup() {
        // Counter values 0 and 2 give High, 1 gives Medium and 3 gives Low, so High comes up twice
        // in each cycle of four; any other stored value also falls back to High, and Disabled is
        // never returned.
        int priorityGroup = settings.getInt(SETTING_INHOUSE_PRIORITY_GROUP, 0);
        switch (priorityGroup) {
            case 0:
                return InHouseAppPriority.High;
            case 1:
                return InHouseAppPriority.Medium;
            case 2:
                return InHouseAppPriority.High;
            case 3:
                return InHouseAppPriority.Low;
        }
        return InHouseAppPriority.High;
    }

    public boolean getSubscribeBannerWasShown() {
        return settings.getBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, false);
    }

    public void setAppWasPromoted(InHouseApp app) {
        String packageName = app.crossPromotionApp.appId;
        settings.putBoolean(SETTING_APP_WAS_PROMOTED_PREFIX + packageName, true);
    }

    public void setLanviTecBannerWasShown(boolean value) {
        settings.putBoolean(SETTING_CROSS_PROMO_BANNER_WAS_SHOWN, value);
    }

    public void setSubscribeBannerWasShown(boolean value) {
        settings.putBoolean(SETTINGS_SUBSCRIBE_BANNER_WAS_SHOWN, value);
    }

    public void updatePriorityGroup() {
        // Example: a stored 3 becomes (3 + 1) % 4 = 0, so the counter wraps around; a missing key
        // counts as 0 and becomes 1.
        int priorityGroup = (settings.getInt(SETTING_INHOUSE_PRIORITY_GROUP, 0) + 1) % 4;
        settings.putInt(SETTING_INHOUSE_PRIORITY_GROUP, priorityGroup);
    }
}
