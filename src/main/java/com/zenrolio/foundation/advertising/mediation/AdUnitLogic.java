/*
 * Wraps one IAdUnit for the mediation layer and adds request bookkeeping on top of plain
 * delegation. Two flags track whether a request is in flight and whether a received ad is waiting
 * to be shown. A listener registered in the constructor updates them from the unit's callbacks;
 * requestAd sets the in-flight flag, showAd consumes the waiting ad and destroyAd clears both.
 * Polling hasPendingRequest also enforces a 45-second request timeout by aborting stale requests.
 */
package com.zenrolio.foundation.advertising.mediation;

import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.provider.IAdUnit;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.IBannerAdUnitListener;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;


import logging.Loggers;
import logging.Scheduler;

public class AdUnitLogic implements IAdUnitLogic {

    /**
     * A request older than this is aborted only when hasPendingRequest is next called; no timer
     * fires on its own.
     */
    private static final long REQUEST_TIMEOUT_MILLIS = 45000;
    private static final Scheduler log = Loggers.getLogger("AdUnitLogic");
    private final IAdUnit adUnit;
    private final String id;
    private final String settingsName;
    private final float showRate;
    private final int softTimeoutSeconds;
    /**
     * True from a received ad until showAd, destroyAd or a later failure clears it.
     */
    private boolean pendingAd;
    /**
     * True from requestAd until the unit reports success or failure, the timeout is noticed, or
     * destroyAd runs.
     */
    private boolean pendingRequest;
    private long requestTimeMillis;

    public AdUnitLogic(IAdUnit adUnit, String id, float showRate, int softTimeoutSeconds,
                       String settingsName) {
        this.adUnit = adUnit;
        this.id = id;
        this.showRate = showRate;
        this.softTimeoutSeconds = softTimeoutSeconds;
        this.settingsName = settingsName;

        // Registered on the wrapped unit so the flags follow its own callbacks: a failure clears
        // both flags, and a received ad marks one ready and ends the request.
        addListener(new SimpleBannerAdUnitListener() {
            @Override
            public void onAdFailure(String s) {
                pendingAd = false;
                pendingRequest = false;
            }

            @Override
            public void onReceivedAd() {
                pendingAd = true;
                pendingRequest = false;
            }
        });
    }

    @Override
    public void addListener(IBannerAdUnitListener listener) {
        adUnit.addListener(listener);
    }

    @Override
    public void destroyAd() {
        // Both flags are cleared before the unit is touched, so even if abort or destroy throws,
        // the exception is only logged and nothing stays pending.
        try {
            pendingRequest = false;
            pendingAd = false;
            adUnit.abortAdRequest();
            adUnit.destroy();
        } catch (Exception exception) {
            log.warn("destroyAd: Failed destroying ad for " + id, exception);
        }
    }

    @Override
    public String getAdUnitId() {
        return id;
    }

    @Override
    public int getDisplayTimeSeconds() {
        return adUnit.getDisplayTimeSeconds();
    }

    @Override
    public Class<? extends AdUnitConfiguration> getMediatedAdType() {
        return adUnit.getMediatedAdType();
    }

    @Override
    public String getSettingsName() {
        return settingsName;
    }

    @Override
    public float getShowRate() {
        return showRate;
    }

    @Override
    public int getSoftTimeoutSeconds() {
        return softTimeoutSeconds;
    }

    @Override
    public int getTimeSinceLastHeartbeatMilliseconds() {
        return adUnit.getTimeSinceLastHeartbeatMilliseconds();
    }

    @Override
    public boolean hasPendingAd() {
        return pendingAd;
    }

    @Override
    public boolean hasPendingRequest() {
        if (!pendingRequest) {
            return false;
        }

        // Example: requested at 10,000 ms and polled at 56,000 ms, the gap of 46,000 exceeds
        // 45,000, so the request is aborted and false is returned; a gap of exactly 45,000 still
        // counts as pending.
        if (System.currentTimeMillis() - requestTimeMillis > REQUEST_TIMEOUT_MILLIS) {
            pendingRequest = false;
            log.info("Aborting request for ad unit '" + id + "'");
            // The flag is already false here, so both a successful abort and a failing one return
            // false.
            try {
                adUnit.abortAdRequest();
                return pendingRequest;
            } catch (RuntimeException exception) {
                log.error("Error aborting request for ad unit '" + id + "'", exception);
                return pendingRequest;
            }
        }

        return pendingRequest;
    }

    @Override
    public void hideAd(boolean abort) {
        // Only a visible unit is hidden, so repeated calls do not reach the unit.
        if (adUnit.isVisible()) {
            log.debug("[ -- Hiding %s -- ]", id);
            adUnit.hideAd(abort);
        }
    }

    @Override
    public void pause() {
        adUnit.pause();
    }

    @Override
    public void requestAd() {
        try {
            // The flag and timestamp are set before delegating, so a result reported during the
            // call overrides them. If the call throws, the error is logged and turned into a
            // simulated failure on the unit.
            pendingRequest = true;
            requestTimeMillis = System.currentTimeMillis();
            adUnit.requestAd();
        } catch (Exception exception) {
            log.error("requestAd: Failed requesting ad for " + id, exception);
            adUnit.simulateAdFailure("requestAd failed immediately - " + exception);
        }
    }

    @Override
    public void resume() {
        adUnit.resume();
    }

    @Override
    public void showAd() {
        // The waiting ad is consumed before showing. The log line is skipped when the unit is
        // already visible, but the show is still delegated.
        pendingAd = false;
        if (!adUnit.isVisible()) {
            log.debug("[ -- Showing %s -- ]", id);
        }
        adUnit.showAd();
    }

    @Override
    public boolean showDuringStartup() {
        return adUnit.showDuringStartup();
    }
}
