package com.zenrolio.foundation.advertising.configuration;

import com.zenrolio.foundation.f.e;
import com.zenrolio.foundation.i.q;

/**
 * The app id is passed to the base class and also kept locally. getAppId and getAdUnitId therefore
 * return the same value.
 */
@AdUnitProvider(name = "Rubicon")
public class RubiconAdUnitConfiguration extends AdUnitConfiguration {
    private final q adSize;
    private final String appId;
    private final String accountId;

    public RubiconAdUnitConfiguration(String appId, String accountId, q adSize) {
        this(appId, accountId, adSize, AdUnitOptions.Default);
    }

    /**
     * Private, so outside code always starts with the default options. Reconfiguration then builds
     * copies through this constructor.
     */
    private RubiconAdUnitConfiguration(String appId, String accountId, q adSize, AdUnitOptions options) {
        super(appId, options);
        // adSize is not checked here. A null size only fails later, when getId is called.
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
        // The casts to int drop any fractional part of b and a in the id.
        return e.a("Rubicon ", (int) adSize.b, "x", (int) adSize.a);
    }

    @Override
    public q getActualAdSize() {
        return adSize;
    }

    public q getAdSize() {
        return adSize;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }
}
