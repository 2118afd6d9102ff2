/*
 * Records how long the first non-in-house ad took from its first request to its first display, and
 * logs that duration with a time range and the connectivity state seen at request time.
 * logAdRequested stores the start time and network state, and logAdDisplayed computes the elapsed
 * time and emits the event. pause marks the event as done, so it is never logged afterwards. The
 * done flag is static and shared by every instance, while the start time and connectivity are kept
 * per instance. Both overrides call the base class first.
 */
package com.zenrolio.foundation.advertising.mediation;

import app.AdsRuntime;

import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;

import analytics.EventParameter;
import analytics.LogEvent;
import analytics.TimeRanges;

public class SimpleAdUsageLogger extends BaseAdUsageLogger {
    /**
     * Static, so a display on any instance, or a pause, stops the event for all instances.
     */
    private static boolean firstAdLoadedEventLogged;
    private boolean isOnline;
    private long startAdRequestTime;

    /**
     * Null input is treated as not in-house, so it is measured like any other unit.
     */
    private boolean isInHouseAdUnit(IAdUnitLogic iAdUnitLogic) {
        String adUnitId;
        if (iAdUnitLogic == null) {
            adUnitId = "";
        } else {
            adUnitId = iAdUnitLogic.getAdUnitId();
        }
        return "InHouse".equals(adUnitId);
    }

    @Override // com.zenrolio.foundation.advertising.mediation.BaseAdUsageLogger
    public void logAdDisplayed(IAdUnitLogic iAdUnitLogic) {
        super.logAdDisplayed(iAdUnitLogic);
        if (isInHouseAdUnit(iAdUnitLogic)) {
            return;
        }
        if (!firstAdLoadedEventLogged) {
            firstAdLoadedEventLogged = true;
            // For example, a request at 1000 ms and a display at 3500 ms give 2500, which is
            // logged raw and as a range from TimeRanges.
            long currentTimeMillis = System.currentTimeMillis() - this.startAdRequestTime;
            AdsRuntime.getInstance().getEventLogger().logEvent(new LogEvent("FirstBannerAdsLoadTime", EventParameter.ofString("timeRange", TimeRanges.toRange(currentTimeMillis)), EventParameter.ofLong("time", currentTimeMillis), EventParameter.ofBoolean("enabled", this.isOnline)));
        }
    }

    @Override // com.zenrolio.foundation.advertising.mediation.BaseAdUsageLogger
    public void logAdRequested(IAdUnitLogic iAdUnitLogic) {
        super.logAdRequested(iAdUnitLogic);
        if (isInHouseAdUnit(iAdUnitLogic)) {
            return;
        }
        // Only the first request before the event fires sets the start time. Later requests keep
        // it because startAdRequestTime is then nonzero.
        if (!firstAdLoadedEventLogged && this.startAdRequestTime == 0) {
            this.startAdRequestTime = System.currentTimeMillis();
            this.isOnline = network.NetworkStatus.isConnected();
        }
    }

    @Override // com.zenrolio.foundation.advertising.mediation.BaseAdUsageLogger
    public void pause() {
        // Pausing gives up on the measurement for good, so no later display logs a load time that
        // spans the pause.
        firstAdLoadedEventLogged = true;
    }
}
