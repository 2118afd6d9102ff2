/*
 * Builds analytics events for in-house banner and interstitial ads. Each factory takes the event
 * category from the ad type and sets a fixed action name. It passes the app id as the label, and
 * for display and click events it also passes the ad index as the value.
 */
package com.zenrolio.foundation.advertising.inhouse;

import com.zenrolio.foundation.analytics.AnalyticsEvent;

public class InHouseAnalyticsEvent {
    public static enum AdType {
        BANNER("InHouseAds"),
        INTERSTITIAL("InHouseInterstitialAds");

        /**
         * Category string that every event for this ad type is filed under.
         */
        private final String eventCategory;

        private AdType(String eventCategory) {
            this.eventCategory = eventCategory;
        }
    }

    /**
     * Private, so the class is used only through its static factories.
     */
    private InHouseAnalyticsEvent() {
    }

    public static AnalyticsEvent createInstalledEvent(AdType adType, String appId) {
        return new AnalyticsEvent(adType.eventCategory, "Installed", appId, null);
    }

    public static AnalyticsEvent createNoFillEvent(AdType adType) {
        // A no-fill has no app to name, so the label is left empty and no value is sent.
        return new AnalyticsEvent(adType.eventCategory, "NoFill", "", null);
    }

    public static AnalyticsEvent createDisplayEvent(AdType adType, String appId, long adIndex) {
        return new AnalyticsEvent(adType.eventCategory, "Display", appId, Long.valueOf(adIndex));
    }

    public static AnalyticsEvent createClickEvent(AdType adType, String appId, long adIndex) {
        return new AnalyticsEvent(adType.eventCategory, "Click", appId, Long.valueOf(adIndex));
    }
}
