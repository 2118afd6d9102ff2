/*
 * Holds a single closed event, created with the object and returned by getClosed.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Event;
import events.EventArgs;

public class ClosableAdUnitEvents implements IClosableAdUnitEvents {
    private final Event<EventArgs> closedEvent = new Event<EventArgs>();

    @Override
    public Event<EventArgs> getClosed() {
        return this.closedEvent;
    }
}
