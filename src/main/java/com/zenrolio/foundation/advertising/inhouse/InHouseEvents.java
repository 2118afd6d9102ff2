package com.zenrolio.foundation.advertising.inhouse;

import eventlog.CustomEvent;
import eventlog.Event;
import eventlog.EventParam;

public class InHouseEvents {

    /**
     * The "app" param gets whatever string the caller passes; the banners pass the app display
     * name, not a package name.
     */
    public static Event createPromoBannerClickEvent(String packageName) {
        EventParam paramAppName = EventParam.of("app", packageName);
        return new CustomEvent("LanviTecBannerClick", paramAppName);
    }

    public static Event createPromoBannerDisplayEvent(String packageName) {
        EventParam paramAppName = EventParam.of("app", packageName);
        return new CustomEvent("LanviTecBannerDisplay", paramAppName);
    }

    /**
     * The remove-ads and subscription events carry no parameters.
     */
    public static Event createRemoveAdsBannerClickEvent() {
        return new CustomEvent("RemoveAdsBannerClick");
    }

    public static Event createRemoveAdsBannerDisplayEvent() {
        return new CustomEvent("RemoveAdsBannerDisplay");
    }

    public static Event createSubscribeBannerClickEvent() {
        return new CustomEvent("SubscriptionBannerClick");
    }

    public static Event createSubscribeBannerDisplayEvent() {
        return new CustomEvent("SubscriptionBannerDisplay");
    }
}
