package com.zenrolio.foundation.advertising.mediation;

import events.Event;
import events.EventArgs;

/**
 * Defines functionality exposing events for a ClosableAdUnit class.
 */
public interface IClosableAdUnitEvents {

    /**
     * Event fired when the ad unit has been closed.
     *
     * @return Event holder of closed event handlers.
     */
    Event<EventArgs> getClosed();
}
