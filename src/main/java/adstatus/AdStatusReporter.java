package adstatus;

import analytics.Param;
import analytics.SimpleEvent;

import com.zenrolio.foundation.advertising.mediation.AdStatus;

import tracking.EventSender;

/**
 * Reports each step of a full-screen ad request (requesting, received, failed) as an analytics
 * event.
 */
public final class AdStatusReporter {

    private AdStatusReporter() {
    }

    public static void report(AdStatus.Type type, String adUnitId, boolean poststitial, String provider) {
        EventSender.send(new SimpleEvent("AdStatus",
                Param.ofString("status", type.name()),
                Param.ofString("adUnitId", adUnitId),
                Param.ofBoolean("poststitial", poststitial),
                Param.ofString("provider", provider)));
    }
}
