/*
 * Runs a priority-ordered search across the registered banner ad units. Each prepare cycle walks
 * the list from the start and requests one unit at a time, moving on after a failure, a soft
 * timeout, a skip rule or a static unit. Units report back through a listener attached in add,
 * which feeds the handle methods; a received ad raises adReady, and a later showPreparedAd call
 * shows one unit holding a loaded ad and hides the rest. A sequence counter shared by
 * tryRequestNextAd and the scheduled timeout tasks lets stale timeouts drop out. Callers drive it
 * with prepareNextAd then showPreparedAd, and pauseAds and resumeAds gate both search and display.
 */
package com.zenrolio.foundation.advertising.mediation;

import events.Event;
import events.EventArgs;
import events.UiThreadTask;

import com.zenrolio.foundation.advertising.IAdExecutionContext;
import com.zenrolio.foundation.advertising.configuration.AdUnitConfiguration;
import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics.AdType;
import com.zenrolio.foundation.advertising.provider.IAdUnitLogic;
import com.zenrolio.foundation.advertising.provider.SimpleBannerAdUnitListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import util.ThrowableFormatter;

import logging.Logger;
import logging.LoggerFactory;

/**
 * Implementation of {@link IAdUnitMediator}.
 */
public class AdUnitMediator implements IAdUnitMediator {

    /* Minimum amount of ad display time required as fraction of showTime */
    private static final float MINIMUM_AD_DISPLAY_TIME_FACTOR = 0.666F;

    private static final Logger log = LoggerFactory.getLogger("AdUnitMediator");

    private final IAdUsageLogger adUsageLogger;
    private final IAdExecutionContext executionContext;
    private final IAdDiagnostics adDiagnostics;

    /**
     * Units in priority order; a unit's index is compared with currentAd to decide whether a
     * received ad is in sequence.
     */
    private final ArrayList<IAdUnitLogic> adUnits;
    private final Event<IAdUnitLogic> adDisplayed;
    private final Event<EventArgs> adReady;
    /**
     * Decides show-rate skips in tryRequestNextAd; seeded from the clock at construction.
     */
    private final Random randomGenerator;

    /**
     * Set only in showAdUnitLogic; its showDuringStartup flag lets a newly received ad raise
     * adReady even while Displaying.
     */
    private IAdUnitLogic currentDisplayingUnit;
    /**
     * The unit most recently requested, or picked for its pending ad; setCurrentRequestingUnit
     * pauses the previous one, and pauseAds, resumeAds and showPreparedAd act on it.
     */
    private IAdUnitLogic currentRequestingUnit;

    /**
     * Searching while prepareNextAd's search runs, Displaying once showPreparedAd shows a unit,
     * Idle otherwise or after an ad becomes ready.
     */
    private AdState adState;

    /* Index of the ad unit currently being searched */
    private int currentAd;
    /**
     * Set by pauseAds and cleared by resumeAds; while true, tryRequestNextAd ends the search and
     * showPreparedAd shows nothing.
     */
    private boolean paused;

    /* Increments with every ad request attempt */
    private int adRequestSequenceId;

    /* Copied from adRequestSequenceId when an ad is shown */
    private int adDisplayingRequestSequenceId;
    
    /**
     * Gets the minimum display time associated with a show time.
     * 
     * @param showTime The ad showing time.
     */
    public static int getMinimumDisplayTime(final int showTime) {
        // Truncates toward zero, so a show time of 30 gives 30 × 0.666 = 19.98, returned as 19.
        return (int) (showTime * MINIMUM_AD_DISPLAY_TIME_FACTOR);
    }

    /**
     * Construct a new instance of the
     * {@link com.zenrolio.foundation.advertising.mediation.AdUnitMediator
     * AdUnitMediator} class.
     * 
     * @param adUsageLogger   Utility object for collecting ad analytics.
     * @param executionContext Ad context object used to schedule actions on the UI thread.
     * @param adDiagnostics    Utility object for reporting ad providers runtime status.
     */
    public AdUnitMediator(final IAdUsageLogger adUsageLogger, final IAdExecutionContext executionContext,
            final IAdDiagnostics adDiagnostics) {
        this.executionContext = executionContext;
        this.adDiagnostics = adDiagnostics;

        adUnits = new ArrayList<IAdUnitLogic>();
        this.adUsageLogger = adUsageLogger;
        randomGenerator = new Random(System.currentTimeMillis());

        adReady = new Event<EventArgs>();
        adDisplayed = new Event<IAdUnitLogic>();

        adState = AdState.Idle;

        // set to -1 so when first call to tryRequestNextAd, it'll
        // get value of 0
        currentAd = -1;
    }

    private void handleAdCollapsed(final IAdUnitLogic adUnitLogic) {
        log.info("Collapsed ad for %s", adUnitLogic.getAdUnitId());
    }

    private void handleAdExpanded(final IAdUnitLogic adUnitLogic, final String url) {
        adUsageLogger.logAdExpanded(adUnitLogic, url);
        log.info("Expanding ad for %s", adUnitLogic.getAdUnitId());
    }

    private void handleFailedToReceiveAd(final IAdUnitLogic adUnitLogic, final String error) {
        log.info("Ad request failed for %s - %s", adUnitLogic.getSettingsName(), error);
        // Diagnostics and the usage logger are updated before deciding whether to advance, so
        // every failure is recorded even when it does not move the search.
        adDiagnostics.setAdProviderFailedStatus(
                AdType.BANNER, adUnitLogic.getSettingsName(), error);

        adUsageLogger.logAdFailed(adUnitLogic, error);

        // Advances the search when no request attempt has happened since the displayed ad was
        // shown (the ids still match), or when the failing unit is the one the running search is
        // waiting on; failures from other units are only recorded.
        if (adDisplayingRequestSequenceId == adRequestSequenceId ||
                (adState == AdState.Searching && currentRequestingUnit == adUnitLogic)) {
            tryRequestNextAd();
        }
    }

    private void handleReceivedAd(final IAdUnitLogic adUnitLogic) {
        final String providerName = adUnitLogic.getSettingsName();
        // A static unit on screen does not stop a newly received ad from raising adReady.
        boolean showDuringStartup = (currentDisplayingUnit != null && currentDisplayingUnit.showDuringStartup());

        // While a non-static ad is on screen the loaded ad stays pending in its unit, where
        // showPreparedAd can pick it up on a later cycle.
        if (adState == AdState.Displaying && !showDuringStartup) {
            adUsageLogger.logAdLoaded(adUnitLogic, "Already displaying");
            logSearchStatus(providerName, "Received ad while displaying ad... (will display later)");
            return;
        }

        // Units after the search position keep their ad for later: with currentAd at 1, an ad from
        // index 2 is out of sequence, while one from index 0 or 1 is accepted. A unit not in the
        // list gives -1 and is accepted.
        if (indexOfAdUnit(adUnitLogic) > currentAd) {
            adUsageLogger.logAdLoaded(adUnitLogic, "Out of sequence");
            logSearchStatus(providerName, "Received ad out of sequence... (will display later)");
            return;
        }

        logSearchStatus(providerName, "Received ad");
        adUsageLogger.logAdLoaded(adUnitLogic, "");

        // Only an active search or a static unit on screen turns a load into adReady; in Idle the
        // load is just logged and the ad stays pending.
        if (adState == AdState.Searching || showDuringStartup) {
            adState = AdState.Idle;
            adReady.raise(this, EventArgs.Empty);
        }
    }

    private void handleUpdateMediatedProviderStatus(final IAdUnitLogic adUnitLogic,
                                                    final String adUnitId, final Class<? extends AdUnitConfiguration> adType,
                                                    final AdStatus status) {
        final String adUnitSettingsName = adUnitLogic.getSettingsName();
        // When ThrowableFormatter.isNullOrEmpty reports no adUnitId, the provider name is taken
        // from the configuration class instead.
        final String provider = ThrowableFormatter.isNullOrEmpty(adUnitId) ? AdUnitConfiguration.getProviderName(adType)
                : adUnitId;

        adUsageLogger.logUpdateMediatedProviderStatus(adUnitSettingsName, provider, status);

        final String statusStr = status.toString();
        log.info("%s (%s) - %s", adUnitSettingsName, provider, statusStr);
        adDiagnostics.setAdProviderStatus(AdType.BANNER, adUnitSettingsName, provider, statusStr);
    }

    private int indexOfAdUnit(final IAdUnitLogic adUnitLogic) {
        return adUnits.indexOf(adUnitLogic);
    }

    private void logSearchStatus(final String providerName, final String format, final Object... args) {
        // Formatted once and used for both the log line and the search status in diagnostics.
        final String msg = ThrowableFormatter.format(format, args);
        log.info("%s - %s", msg, providerName);
        adDiagnostics.setAdSearchStatus(AdType.BANNER, providerName, msg);
    }

    private void requestAdForAdUnitLogic(final IAdUnitLogic adUnitLogic) {
        final String adSettingsName = adUnitLogic.getSettingsName();
        // Index and sequence id are captured so the timeout task can report this attempt and tell
        // whether a newer attempt has started since.
        final int adUnitIndex = currentAd;
        final int currentAdRequestSequenceId = adRequestSequenceId;

        logSearchStatus(adSettingsName, "Requesting ad (%d)", adUnitIndex);
        // Marks this unit as the one the search waits on before requesting, pausing any other unit
        // that was requesting.
        setCurrentRequestingUnit(adUnitLogic);

        adUsageLogger.logAdRequested(adUnitLogic);
        adUnitLogic.requestAd();

        // The unit gives its soft timeout in seconds; 5 becomes 5000 ms.
        final int softTimeoutMillis = adUnitLogic.getSoftTimeoutSeconds() * 1000;
        // The timeout task holds the unit only weakly; once the reference is cleared the heartbeat
        // reads as -1 and the timeout proceeds.
        final WeakReference<IAdUnitLogic> adUnitLogicReference = new WeakReference<IAdUnitLogic>(adUnitLogic);

        final class TryRequestNextAdAction extends UiThreadTask {
            @Override
            public void Invoke() {
                // Does nothing when tryRequestNextAd has run since this request (the sequence id
                // moved on) or the search is no longer active, so stale timeouts never skip a
                // unit.
                if (AdUnitMediator.this == null || currentAdRequestSequenceId != adRequestSequenceId
                        || adState != AdState.Searching) {
                    return;
                }

                final IAdUnitLogic adUnitLogic = adUnitLogicReference.get();
                int timeSinceLastHeartbeat = (adUnitLogic != null) ? adUnitLogic.getTimeSinceLastHeartbeatMilliseconds()
                        : -1;

                // A recent heartbeat postpones the timeout by the time remaining: with a 5000 ms
                // timeout and a heartbeat 2000 ms ago, the task runs again after 3000 ms. A
                // negative value, or one at or above the timeout, moves on to the next unit.
                if (!(timeSinceLastHeartbeat < 0 || timeSinceLastHeartbeat >= softTimeoutMillis)) {
                    logSearchStatus(adSettingsName, "Soft timeout delayed (%d)", adUnitIndex);
                    executionContext.scheduleOnUiThread(this, softTimeoutMillis - timeSinceLastHeartbeat);
                    return;
                }

                logSearchStatus(adSettingsName, "Soft timeout (%d)... trying next ad", adUnitIndex);
                tryRequestNextAd();
            }
        }

        // Scheduled after the request so the unit gets the full soft timeout before the search
        // moves on.
        executionContext.scheduleOnUiThread(new TryRequestNextAdAction(), softTimeoutMillis);

        // A static unit does not hold the search: the next unit is tried at once while this
        // request continues. That bumps the sequence id, so this unit's timeout task will not act.
        if (adUnitLogic.showDuringStartup()) {
            tryRequestNextAd();
        }
    }

    private void setCurrentRequestingUnit(final IAdUnitLogic adUnitLogic) {
        // Only a different unit is paused, so picking the same unit again leaves it running.
        if (this.currentRequestingUnit != null && this.currentRequestingUnit != adUnitLogic) {
            log.debug("setCurrentRequestingUnit pause %s", this.currentRequestingUnit.getSettingsName());
            this.currentRequestingUnit.pause();
        }

        this.currentRequestingUnit = adUnitLogic;
    }

    private void showAdUnitLogic(final IAdUnitLogic adUnitLogic) {
        adUsageLogger.logAdDisplayed(adUnitLogic);
        log.info("Displaying ad for %s", adUnitLogic.getAdUnitId());

        // Recorded before showAd so handleReceivedAd sees the new unit's showDuringStartup flag.
        this.currentDisplayingUnit = adUnitLogic;
        adUnitLogic.showAd();

        final class AdDisplayedAction extends UiThreadTask {
            @Override
            public void Invoke() {
                adDiagnostics.setCurrentlyDisplayingAd(
                        AdType.BANNER,
                        adUnitLogic.getSettingsName(),
                        AdUnitConfiguration.getProviderName(adUnitLogic.getMediatedAdType()));
                adDisplayed.raise(this, adUnitLogic);
            }
        }

        // Diagnostics and the adDisplayed event are deferred to a UI-thread task rather than
        // raised inline in this call.
        executionContext.scheduleOnUiThread(new AdDisplayedAction());
    }

    private void tryRequestNextAd() {
        // A pause ends the search here without moving currentAd; resumeAds does not restart it,
        // but the next prepareNextAd does.
        if (paused) {
            logSearchStatus(null, "Ending ad search because we are paused");
            return;
        }

        // Every attempt, including skips, bumps the sequence id, which cancels the timeout task of
        // the previous request.
        adRequestSequenceId++;
        currentAd++;

        // Past the last unit the search stops with the state still Searching; the next
        // prepareNextAd logs that as a missed cycle, and add can resume the search by appending a
        // unit.
        if (currentAd >= adUnits.size()) {
            return;
        }

        final IAdUnitLogic adUnitLogic = adUnits.get(currentAd);
        final String adUnitLogicSettingsName = adUnitLogic.getSettingsName();

        // A unit that already holds a loaded ad is treated as received, without a new request.
        if (adUnitLogic.hasPendingAd()) {
            logSearchStatus(adUnitLogicSettingsName, "Displalying previously loaded ad (%d)", currentAd);
            setCurrentRequestingUnit(adUnitLogic);

            handleReceivedAd(adUnitLogic);
        } else if (adUnitLogic.hasPendingRequest()) {
            logSearchStatus(adUnitLogicSettingsName, "Skipping ad (%d) because it is still requesting", currentAd);
            // Each skip recurses into the next unit, so the call depth grows with the number of
            // units skipped in a row.
            tryRequestNextAd();
        } else if ((adUnitLogic.getShowRate() < 1) && (randomGenerator.nextFloat() >= adUnitLogic.getShowRate())) {
            logSearchStatus(adUnitLogicSettingsName, "Skipping ad (%d) based on showRate", currentAd);
            tryRequestNextAd();
        } else if (adUnitLogic.showDuringStartup() && currentRequestingUnit != null) {
            /* Static units are skipped once another unit has been requested */
            logSearchStatus(adUnitLogicSettingsName, "Skipping ad (%d) because it's static", currentAd);
            tryRequestNextAd();
        } else {
            requestAdForAdUnitLogic(adUnitLogic);
        }
    }

    @Override
    public void add(final IAdUnitLogic adUnitLogic) {
        // Each listener captures the unit it was created for, so callbacks reach the handlers with
        // that unit.
        final class MediatorSimpleAdUnitListener extends SimpleBannerAdUnitListener {
            @Override
            public void onAdCollapsed() {
                handleAdCollapsed(adUnitLogic);
            }

            @Override
            public void onAdExpanded(String url) {
                handleAdExpanded(adUnitLogic, url);
            }

            @Override
            public void onAdFailure(String error) {
                handleFailedToReceiveAd(adUnitLogic, error);
            }

            @Override
            public void onReceivedAd() {
                handleReceivedAd(adUnitLogic);
            }

            @Override
            public void onUpdateMediatedProviderStatus(Class<? extends AdUnitConfiguration> adUnitType,
                                                       String adUnitId, AdStatus status) {
                handleUpdateMediatedProviderStatus(adUnitLogic, adUnitId, adUnitType, status);
            }
        }

        adUnitLogic.addListener(new MediatorSimpleAdUnitListener());
        // New units start hidden; only showPreparedAd makes one visible.
        adUnitLogic.hideAd(false);

        adUnits.add(adUnitLogic);

        // If the search had run past the last unit, currentAd is moved to just before the new unit
        // so tryRequestNextAd requests it. With two units and currentAd at 2, adding a third gives
        // size 3, currentAd becomes 1, and the next attempt lands on index 2. With currentAd still
        // -1 from construction, the first add starts no request.
        if (currentAd >= adUnits.size() - 1) {
            currentAd = adUnits.size() - 2;
            tryRequestNextAd();
        }
    }

    @Override
    public void destroyAds() {
        for (final IAdUnitLogic au : adUnits) {
            au.destroyAd();
        }

        // Units are removed after being destroyed, so later calls iterate an empty list and
        // prepareNextAd reports that no units are configured.
        adUnits.clear();
    }

    @Override
    public Event<IAdUnitLogic> getAdDisplayed() {
        return adDisplayed;
    }

    @Override
    public Event<EventArgs> getAdReady() {
        return adReady;
    }

    @Override
    public void hideAds(final boolean animate) {
        for (final IAdUnitLogic au : adUnits) {
            au.hideAd(animate);
        }
    }

    @Override
    public void pauseAds() {
        log.debug("pauseAds");

        // The requesting unit is paused before the flag is set; tryRequestNextAd and
        // showPreparedAd check the flag.
        if (currentRequestingUnit != null) {
            log.debug("pauseAds pause %s", currentRequestingUnit.getSettingsName());
            currentRequestingUnit.pause();
        }

        paused = true;
        adUsageLogger.pause();
    }

    @Override
    public void prepareNextAd() {
        adDiagnostics.beginPreparingAd(AdType.BANNER);

        if (adUnits.isEmpty()) {
            logSearchStatus(null, "No ad units are configured.");
            return;
        }

        // A search still running when the next cycle begins means the previous cycle never
        // produced a ready ad.
        if (adState == AdState.Searching) {
            adUsageLogger.logAdMissedCycle();
        }

        // Reset before looking for a loaded ad, so the shortcut below leaves the state Idle.
        adState = AdState.Idle;

        // reuse an ad that has already been loaded
        for (final IAdUnitLogic au : adUnits) {
            // The first unit with a loaded ad ends the cycle: adReady is posted to the UI thread
            // after 50 ms instead of starting a new search.
            if (au.hasPendingAd()) {
                logSearchStatus(au.getSettingsName(), "Found ad already prepared.");

                final class AdReadyAction extends UiThreadTask {
                    @Override
                    public void Invoke() {
                        adReady.raise(AdUnitMediator.this, EventArgs.Empty);
                    }
                }
                executionContext.scheduleOnUiThread(new AdReadyAction(), 50);
                return;
            }
        }

        log.info("Beginning search for next ad.");
        // Restarting from the top gives the highest-priority unit the first request in every
        // cycle.
        currentAd = -1;
        adState = AdState.Searching;
        tryRequestNextAd();
    }

    @Override
    public void resumeAds() {
        log.debug("resumeAds");

        // Only the requesting unit is resumed and the flag cleared; no search is started here.
        if (currentRequestingUnit != null) {
            log.debug("resumeAds resume %s", currentRequestingUnit.getSettingsName());
            currentRequestingUnit.resume();
        }

        paused = false;
    }

    @Override
    public void showPreparedAd() {
        if (paused) {
            // While paused, the requesting unit is paused again and nothing is shown.
            if (currentRequestingUnit != null) {
                log.debug("showPreparedAd pause %s", currentRequestingUnit.getSettingsName());
                currentRequestingUnit.pause();
            }

            logSearchStatus(null, "Not showing prepared ad because we are paused");
            return;
        }

        IAdUnitLogic adToDisplay = null;

        // Picks the first unit with a loaded ad that is not static; if only static units have one,
        // the last of them is kept. For example, static A loaded, B loaded and C empty gives B,
        // while static A loaded and nothing else gives A.
        for (final IAdUnitLogic au : adUnits) {
            if (!au.hasPendingAd()) {
                continue;
            }

            adToDisplay = au;

            if (!au.showDuringStartup()) {
                break;
            }
        }

        if (adToDisplay == null) {
            return;
        }

        // hide all but the ad we want to show.

        for (final IAdUnitLogic au : adUnits) {
            // The chosen unit is shown only when the state is not already Displaying; every other
            // unit is hidden, and in the Displaying state every unit is hidden.
            if (adState != AdState.Displaying && au == adToDisplay) {
                showAdUnitLogic(au);

                adState = AdState.Displaying;
                // Matching ids let handleFailedToReceiveAd restart the search on a failure until
                // the next request attempt.
                adDisplayingRequestSequenceId = adRequestSequenceId;
            } else {
                au.hideAd(false);
            }
        }

    }

    /**
     * Stage of the prepare-and-show cycle, as kept in adState.
     */
    private enum AdState {
        Idle,
        Displaying,
        Searching,
    }
}
