package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.analytics.b_2;

/**
 * Builds the analytics events for in-house banners and interstitials. The category comes from the
 * ad type, and the action is one of Installed, NoFill, Display or Click.
 */
public class InHouseAnalyticsEvent {
    public static enum AdType {
        BANNER("InHouseAds"),
        INTERSTITIAL("InHouseInterstitialAds");

        private final String eventCategory;

        private AdType(String eventCategory) {
            this.eventCategory = eventCategory;
        }
    }

    private InHouseAnalyticsEvent() {
    }

    public static b_2 createInstalledEvent(AdType adType, String appId) {
        return new b_2(adType.eventCategory, "Installed", appId, null);
    }

    /**
     * No app was picked, so the app id slot is an empty string and no index is attached.
     */
    public static b_2 createNoFillEvent(AdType adType) {
        return new b_2(adType.eventCategory, "NoFill", "", null);
    }

    public static b_2 createDisplayEvent(AdType adType, String appId, long adIndex) {
        return new b_2(adType.eventCategory, "Display", appId, Long.valueOf(adIndex));
    }

    public static b_2 createClickEvent(AdType adType, String appId, long adIndex) {
        return new b_2(adType.eventCategory, "Click", appId, Long.valueOf(adIndex));
    }
}
