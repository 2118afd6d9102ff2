/*
 * Describes a banner's ad unit ids for each mediation network. Every id getter returns null here,
 * so subclasses opt in by overriding. Each supports check is true only when the matching banner id
 * is non-null, and leaderboard ids play no part in those checks.
 */
package com.zenrolio.foundation.advertising.configuration;

public abstract class BannerAdUnitInfo {
    /**
     * Off unless a subclass overrides it.
     */
    public boolean inHouseAdsEnabled() {
        return false;
    }

    public boolean supportsAppLovinMediation() {
        return getAppLovinAdUnitId() != null;
    }

    public boolean supportsAdmobMediation() {
        return getAdMobMediatedBannerAdUnitId() != null;
    }

    public String getAdMobMediatedBannerAdUnitId() {
        return null;
    }

    public String getAdMobMediatedLeaderboardAdUnitId() {
        return null;
    }
    public String getAppLovinAdUnitId() {
        return null;
    }

    public boolean supportsAmazonMediation() {
        return getAmazonMediatedBannerAdUnitId() != null;
    }

    public String getAmazonMediatedBannerAdUnitId() {
        return null;
    }

    public String getAmazonMediatedLeaderboardAdUnitId() {
        return null;
    }

    public boolean supportsFairBidMediation() {
        return getFairBidBannerAdUnitId() != null;
    }

    public String getFairBidBannerAdUnitId() {
        return null;
    }
}
