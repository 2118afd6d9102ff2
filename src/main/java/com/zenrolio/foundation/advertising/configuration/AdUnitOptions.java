/*
 * Value holder for the per-unit settings an AdUnitConfiguration reads in its constructor: settings
 * name, show rate, soft timeout in seconds and an optional fixed size.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

public class AdUnitOptions {
    
    /**
     * Has a null name, so configurations built with it report their provider name as their
     * settings name.
     */
    public static final AdUnitOptions Default = new AdUnitOptions(null);
    
    private final float showRate;
    private final String name;
    private final int softTimeoutSeconds;
    private final AdSizeDp fixedSizeDp;

    public AdUnitOptions(String name) {
        // Defaults to show rate 1 and AdUnitConfiguration's 15-second soft timeout, with no fixed
        // size.
        this(name, 1, AdUnitConfiguration.DEFAULT_SOFT_TIMEOUT_SECONDS);
    }

    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds) {
        this(name, showRate, softTimeoutSeconds, null);
    }

    public AdUnitOptions(String name, float showRate, int softTimeoutSeconds, AdSizeDp fixedSizeDp) {
        this.showRate = showRate;
        this.name = name;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.fixedSizeDp = fixedSizeDp;
    }

    public AdSizeDp getFixedSizeDp() {
        return fixedSizeDp;
    }

    public String getName() {
        return name;
    }

    public float getShowRate() {
        return showRate;
    }

    public int getSoftTimeoutSeconds() {
        return softTimeoutSeconds;
    }
}
