/*
 * Contract for the logic behind an ad unit, covering its id, settings name, show rate, timeouts,
 * pending-ad and pending-request state and display lifecycle. SimpleAdUsageLogger reads
 * getAdUnitId to skip units whose id is "InHouse".
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnitLogic {
    void addListener(IBannerAdUnitListener iBannerAdUnitListener);

    void destroyAd();

    String getAdUnitId();

    int getDisplayTimeSeconds();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    String getSettingsName();

    float getShowRate();

    int getSoftTimeoutSeconds();

    int getTimeSinceLastHeartbeatMilliseconds();

    boolean hasPendingAd();

    boolean hasPendingRequest();

    void hideAd(boolean z);

    void pause();

    void requestAd();

    void resume();

    void showAd();

    boolean showDuringStartup();
}
