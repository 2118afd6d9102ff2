package com.zenrolio.foundation.advertising.mediation;

/**
 * The state of a mediated ad network, as ad unit listeners are told it; the full-screen ads report
 * the steps of a request by Type.
 */
public enum AdStatus {
    /**
     * This enum has no constants of its own; Type carries the request steps.
     */
    ;

    public enum Type {
        REQUESTING,
        RECEIVED,
        FAILED
    }
}
