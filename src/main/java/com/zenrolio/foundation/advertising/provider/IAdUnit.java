/*
 * Contract for one ad unit: request, show, hide, pause, resume, abort and destroy its ad, report
 * its view, visibility and timing, and register banner listeners. AdUnitWrapper forwards each of
 * these methods to another IAdUnit.
 */
package com.zenrolio.foundation.advertising.provider;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;

public interface IAdUnit {
    void abortAdRequest();

    void addListener(IBannerAdUnitListener iBannerAdUnitListener);

    void destroy();

    int getDisplayTimeSeconds();

    Class<? extends AdUnitConfiguration> getMediatedAdType();

    int getTimeSinceLastHeartbeatMilliseconds();

    Object getView();

    void hideAd(boolean z);

    boolean isVisible();

    void pause();

    void requestAd();

    void resume();

    void showAd();

    boolean showDuringStartup();

    void simulateAdFailure(String str);
}
