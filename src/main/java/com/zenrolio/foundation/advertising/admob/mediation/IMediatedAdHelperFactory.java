/*
 * Builds an IMediatedAdHelper, raw-typed, for an ad unit configuration class and app key.
 */
package com.zenrolio.foundation.advertising.admob.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IMediatedAdHelperFactory {
    IMediatedAdHelper create(Class<? extends AdUnitConfiguration> adUnitType, String appKey);
}
