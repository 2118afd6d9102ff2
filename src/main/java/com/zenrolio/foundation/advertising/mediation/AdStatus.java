package com.zenrolio.foundation.advertising.mediation;

/**
 * The state of a mediated ad network, as ad unit listeners are told it. None of the built code
 * reports one yet.
 */
public enum AdStatus {
}
