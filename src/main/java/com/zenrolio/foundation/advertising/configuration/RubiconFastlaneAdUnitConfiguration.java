/*
 * Describes a Rubicon Fastlane placement that pairs a Rubicon account id with a MoPub ad unit id
 * and an explicit size. The MoPub id goes to the base class as the ad unit id, while the account
 * id is kept locally; options are always the defaults.
 */
package com.zenrolio.foundation.advertising.configuration;

import geometry.AdSizeDp;

@AdUnitProvider(name = "RubiconFastlane")
public class RubiconFastlaneAdUnitConfiguration extends AdUnitConfiguration {
    private final String accountId;
    private final AdSizeDp adSizeDp;

    public RubiconFastlaneAdUnitConfiguration(String rubiconAccountId, String mopubAdUnitId, AdSizeDp adSizeDp) {
        super(mopubAdUnitId, AdUnitOptions.Default);
        this.accountId = rubiconAccountId;
        this.adSizeDp = adSizeDp;
    }

    @Override
    public AdSizeDp getActualAdSize() {
        return adSizeDp;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public String getId() {
        return "RubiconFastlane";
    }

    @Override
    public AdUnitConfiguration reconfigureWithShowRate(float showRate, int softTimeoutSeconds) {
        return null;
    }

}
