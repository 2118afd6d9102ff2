/*
 * Builds an Event named by the category, with action and label as string params and, when given, a
 * long value param.
 */
package com.zenrolio.foundation.analytics;

import analytics.Event;
import analytics.Param;

/**
 * An analytics event in category/action/label form, with an optional value.
 */
public class AnalyticsEvent extends Event {

    public AnalyticsEvent(String category, String action, String label) {
        super(category, Param.ofString("action", action), Param.ofString("label", label));
    }

    public AnalyticsEvent(String category, String action, String label, long value) {
        super(category, Param.ofString("action", action), Param.ofString("label", label), Param.ofLong("value", value));
    }

    /**
     * A null Long leaves out the value param instead of unboxing it, which would throw
     * NullPointerException.
     */
    public AnalyticsEvent(String category, String action, String label, Long value) {
        super(category, value == null ? new Param<?>[]{Param.ofString("action", action), Param.ofString("label", label)}
                : new Param<?>[]{Param.ofString("action", action), Param.ofString("label", label), Param.ofLong("value", value)});
    }
}
