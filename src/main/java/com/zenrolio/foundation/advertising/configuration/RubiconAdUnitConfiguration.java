/*
 * Describes a Rubicon placement by app id, account id and explicit size, with the app id both
 * passed to the base class and kept locally. The public constructor applies default options; the
 * private one lets reconfigureWithShowRate build a copy with new options and every other value
 * unchanged.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "Rubicon")
public class RubiconAdUnitConfiguration extends AdUnitConfiguration {
    private final AdSizeDp adSize;
    private final String appId;
    private final String accountId;

    public RubiconAdUnitConfiguration(String appId, String accountId, AdSizeDp adSize) {
        this(appId, accountId, adSize, AdUnitOptions.Default);
    }

    private RubiconAdUnitConfiguration(String appId, String accountId, AdSizeDp adSize, AdUnitOptions options) {
        super(appId, options);
        this.adSize = adSize;
        this.appId = appId;
        this.accountId = accountId;
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float adShowRate, int softTimeoutSeconds) {
        AdUnitOptions reconfiguredOptions = reconfigureWithOptions(adShowRate, softTimeoutSeconds);
        return new RubiconAdUnitConfiguration(appId, accountId, adSize, reconfiguredOptions);
    }

    @Override
    public String getId() {
        // The size is not null-checked, so a null size passed in surfaces here as a
        // NullPointerException.
        return "Rubicon " + adSize.width + "x" + adSize.height;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSize;
    }

    public AdSizeDp getAdSize() {
        return adSize;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }
}
