/*
 * Chooses the mediator configuration for a given ad size in dp and size class.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

public interface IAdConfigurationVariant {
	AdMediatorConfiguration getAdConfiguration(AdSizeDp adSizeDp, AdSizeClass adSizeClass);
}
