/*
 * Builds the analytics events for the three in-house banner kinds, with one click factory and one
 * display factory for each; the promo events carry the promoted app under the "app" parameter.
 */
package com.zenrolio.foundation.advertising.inhouse;

import analytics.SimpleEvent;
import analytics.Event;
import analytics.Param;

public class InHouseEvents {

    /**
     * The argument is stored as given; LanviTecBanner passes the app's display name here, not a
     * package name.
     */
    public static Event createPromoBannerClickEvent(String packageName) {
        Param<String> paramAppName = Param.ofString("app", packageName);
        return new SimpleEvent("LanviTecBannerClick", paramAppName);
    }

    public static Event createPromoBannerDisplayEvent(String packageName) {
        Param<String> paramAppName = Param.ofString("app", packageName);
        return new SimpleEvent("LanviTecBannerDisplay", paramAppName);
    }

    public static Event createRemoveAdsBannerClickEvent() {
        return new SimpleEvent("RemoveAdsBannerClick");
    }

    public static Event createRemoveAdsBannerDisplayEvent() {
        return new SimpleEvent("RemoveAdsBannerDisplay");
    }

    public static Event createSubscribeBannerClickEvent() {
        return new SimpleEvent("SubscriptionBannerClick");
    }

    public static Event createSubscribeBannerDisplayEvent() {
        return new SimpleEvent("SubscriptionBannerDisplay");
    }
}
