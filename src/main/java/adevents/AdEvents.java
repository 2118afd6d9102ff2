package adevents;

import analytics.Event;
import analytics.Param;
import analytics.SimpleEvent;

/**
 * Analytics events of the interstitial ads.
 */
public final class AdEvents {

    private AdEvents() {
    }

    /**
     * Builds the InterstitialFrequencyCap event, with the ad unit id as a string parameter and
     * poststitial as a boolean one.
     */
    public static Event createFrequencyCapEvent(String adUnitId, boolean poststitial) {
        return new SimpleEvent("InterstitialFrequencyCap", Param.ofString("adUnitId", adUnitId), Param.ofBoolean("poststitial", poststitial));
    }
}
