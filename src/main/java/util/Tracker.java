package util;

import analytics.Param;
import analytics.SimpleEvent;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Sends the calculator's usage events to the framework's analytics logger.
 */
public final class Tracker {

    private Tracker() {
    }

    /**
     * One event per call, named after its category, with the action and the label as parameters.
     */
    public static void track(EventType type, String action, String label) {
        // For example, track(USAGE, "open", "graph") logs an event named USAGE with action "open"
        // and label "graph".
        ApplicationDelegateBase.getLogger().logEvent(new SimpleEvent(type.name(),
                Param.ofString("action", action), Param.ofString("label", label)));
    }
}
