/*
 * Empty marker interface with no methods for implementers to supply.
 */
package com.zenrolio.foundation.android.advertising.appopen;

public interface AppOpenAdMarker {}
