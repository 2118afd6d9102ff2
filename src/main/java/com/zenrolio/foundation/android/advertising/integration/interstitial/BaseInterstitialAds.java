/*
 * Manages interstitial ad unit loaders keyed by ad unit id and gates each show behind a per-unit
 * frequency cap. The constructor builds one loader per config on a shared execution context. It
 * wires ready callbacks that hold back readiness until the cap expires, and it pauses and resumes
 * every loader with the application's lifecycle. start restores persisted show times and starts
 * loaders. show2 runs displayAd, which checks stop state, ad availability and the cap, then
 * registers activity callbacks for the length of the show. Show times are kept in memory and in
 * preferences as elapsedRealtime milliseconds.
 */
package com.zenrolio.foundation.android.advertising.integration.interstitial;

import adstate.AdsAvailability;

import platform.AdExecutionContext;
import preferences.PreferenceSettings;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import adactivities.AdActivityNames;
import adevents.AdEvents;
import activitycallbacks.ActivityLifecycleCallbacks;

import com.zenrolio.foundation.advertising.provider.content.AdInfo;
import com.zenrolio.foundation.advertising.provider.content.AdReadyListener;
import com.zenrolio.foundation.advertising.provider.content.OnAdShowListener;
import com.zenrolio.foundation.android.ApplicationDelegateBase;
import com.zenrolio.foundation.android.debug.DebugMenu;

import device.DeviceBlacklist;

import logging.Loggers;
import logging.Scheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseInterstitialAds implements InterstitialAds {
    /**
     * Methods of this class always log through this static logger. A logger passed to the
     * four-argument constructor reaches only the loaders.
     */
    private static final Scheduler logger = Loggers.getLogger("BaseInterstitialAds");
    /**
     * Collaborator used around a show: load() after a display, and isAdReady() and showAd() to
     * chain another ad after a dismissal. The one-argument constructor sets it to
     * InterstitialListener.EMPTY.
     */
    private final InterstitialListener configuration;
    /**
     * One loader per ad unit id, filled only in the constructor, so an id not passed there makes
     * getAdUnit throw.
     */
    private final Map<String, InterstitialAdUnitLoader> adUnits;
    /**
     * When set, displayAd refuses to show and the lifecycle observer skips pausing and resuming;
     * the next start() only clears it and resumes the loaders.
     */
    private boolean stopped;
    /**
     * Maps an ad unit id to the SystemClock.elapsedRealtime() value, in milliseconds, of its last
     * display; a missing entry means never shown, and so not capped.
     */
    private final Map<String, Long> lastShownTimes;
    /**
     * Persists last show times under "inter-show-timestamp-" plus the ad unit id so the cap
     * outlives the process; isFrequencyCapped also reads the debug switch from it.
     */
    private final PreferenceSettings timestampStore;
    /**
     * Built with the no-argument Handler, so the constructor must run on a thread with a Looper,
     * and the delayed ready reports post back to that thread.
     */
    private final Handler handler;
    /**
     * True once onActivityPaused has finished an ad activity itself; onDismiss reads it to skip
     * chaining another ad, and unregisterLifecycleCallbacks resets it.
     */
    private boolean closingActivity;
    /**
     * Registered only while a show is in progress, from registerLifecycleCallbacks until the error
     * or dismiss callback unregisters it.
     */
    private final Application.ActivityLifecycleCallbacks activityCallbacks;

    static {
        // Adds the debug menu toggle whose key isFrequencyCapped reads to bypass the cap.
        DebugMenu.addSwitch(DebugMenu.ads, "Disable frequency cap for Interstitial", "DEBUG_MENU_DISABLE_FREQ_CAP_INTER");
    }

    static Scheduler getLogger() {
        return logger;
    }

    /**
     * These static methods take an instance so the anonymous listeners below can reach private
     * state and methods through named entry points.
     */
    static void setAdReady(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds,
            InterstitialAdConfig interstitialAdConfig,
            boolean ready
    ) {
        baseInterstitialAds.updateAdReady(interstitialAdConfig, ready);

    }

    /**
     * Seconds left on the cap for this config; a positive value means the unit is still capped.
     */
    static long getRemainingFrequencyCap(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds,
            InterstitialAdConfig interstitialAdConfig
    ) {
        return baseInterstitialAds.computeRemainingFrequencyCap(interstitialAdConfig);

    }

    static InterstitialListener getConfiguration(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        return baseInterstitialAds.configuration;

    }

    static boolean isStopped(com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds) {
        return baseInterstitialAds.stopped;

    }

    static Map getLastShownTimes(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        return baseInterstitialAds.lastShownTimes;

    }

    static PreferenceSettings getTimestampStore(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        return baseInterstitialAds.timestampStore;

    }

    static AdUnitPlaceholder getAdUnitPlaceholder(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        baseInterstitialAds.getClass();
        return null;
    }

    /**
     * Drops the activity callbacks and clears closingActivity once an ad is dismissed.
     */
    static void onAdDismissed(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        baseInterstitialAds.unregisterLifecycleCallbacks();

    }

    /**
     * closingActivity is cleared before unregistering, so a caller that needs the flag must read
     * it first, as onDismiss does.
     */
    private void unregisterLifecycleCallbacks() {
        closingActivity = false;
        ApplicationDelegateBase.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Entry point for the application-lifecycle observer; pauses every loader.
     */
    static void onHostStopped(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        baseInterstitialAds.pauseAdUnits();

    }

    static boolean isClosingActivity(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        return baseInterstitialAds.closingActivity;

    }

    static Handler getHandler(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        return baseInterstitialAds.handler;

    }

    static void setClosingActivity(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds,
            boolean closing
    ) {
        baseInterstitialAds.closingActivity = closing;

    }

    /**
     * Entry point for the application-lifecycle observer; resumes every loader.
     */
    static void onHostStarted(
            com.zenrolio.foundation.android.advertising.integration.interstitial.BaseInterstitialAds baseInterstitialAds
    ) {
        baseInterstitialAds.resumeAdUnits();

    }

    /**
     * Unregisters first so repeated shows never leave the same callbacks registered twice, which
     * would run onActivityPaused twice per pause. This also resets closingActivity for the new
     * show.
     */
    private void registerLifecycleCallbacks() {
        unregisterLifecycleCallbacks();
        ApplicationDelegateBase.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
    }

    private void updateAdReady(InterstitialAdConfig interstitialAdConfig, boolean ready) {
    }

    /**
     * Returns 0 when the unit has no recorded show, or when the clock reads earlier than the
     * stored time; elapsedRealtime restarts at zero after a reboot, so a restored timestamp can
     * exceed it. Otherwise returns the cap minus whole elapsed seconds. Example: cap 60, last
     * shown at 100_000 ms, now 130_500 ms gives 30 elapsed seconds and a result of 30. After the
     * cap expires the value turns negative (now 200_000 ms gives -40), which callers treat as not
     * capped.
     */
    private long computeRemainingFrequencyCap(InterstitialAdConfig interstitialAdConfig) {
        Long lastShownTime = lastShownTimes.get(interstitialAdConfig.getAdUnitId());
        if (lastShownTime == null) {
            return 0L;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime < lastShownTime) {
            logger.info("Detected system time reset or incorrect interstitial/poststitial display ad timestamp.");
            return 0L;
        }
        long elapsedSeconds = (elapsedRealtime - lastShownTime) / 1000;
        return interstitialAdConfig.getFrequencyCapSeconds() - elapsedSeconds;
    }

    /**
     * Iteration follows HashMap order, which is unspecified, so loaders must not depend on the
     * order they are paused or resumed in.
     */
    private void pauseAdUnits() {
        Iterator<Map.Entry<String, InterstitialAdUnitLoader>> it = adUnits.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().pause();
        }
    }

    private void resumeAdUnits() {
        Iterator<Map.Entry<String, InterstitialAdUnitLoader>> it = adUnits.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().resume();
        }
    }

    private void startAdUnit(Activity activity, InterstitialAdUnitLoader adUnit) {
        adUnit.start(activity);
    }

    /**
     * The lookup goes by the config's ad unit id, not by config identity, so any config whose id
     * was registered resolves. An unregistered id throws RuntimeException, which propagates out of
     * start and displayAd instead of reaching a listener.
     */
    private InterstitialAdUnitLoader getAdUnit(InterstitialAdConfig interstitialAdConfig) {
        InterstitialAdUnitLoader adUnit = adUnits.get(interstitialAdConfig.getAdUnitId());
        if (adUnit == null) {
            throw new RuntimeException("Unknown Ad unit ID!");
        }
        return adUnit;
    }

    /**
     * Returns true only when the unit already holds a loaded ad and computeRemainingFrequencyCap
     * is positive; with no loaded ad the show goes ahead and the loader deals with it. The debug
     * switch bypasses the cap, but is checked only while the debug menu is enabled.
     */
    private boolean isFrequencyCapped(InterstitialAdUnitLoader adUnit, InterstitialAdConfig interstitialAdConfig) {
        if (DebugMenu.isEnabled() && timestampStore.getBoolean("DEBUG_MENU_DISABLE_FREQ_CAP_INTER", false)) {
            return false;
        }
        if (adUnit.hasLoadedAd()) {
            long remainingFrequencyCap = computeRemainingFrequencyCap(interstitialAdConfig);
            if (remainingFrequencyCap > 0) {
                // The toast appears only when debug test interstitials are on; the log line below
                // is written either way.
                if (DebugMenu.isEnabled() && DebugMenu.isTestInterstitialAds()) {
                    Toast.makeText(
                            ApplicationDelegateBase.getInstance(),
                            "Frequency cap, wait another " + remainingFrequencyCap + " seconds",
                            Toast.LENGTH_SHORT
                    )
                            .show();
                }
                logger.info("Not showing Interstitial Ad, frequency cap reached, wait another %d seconds", remainingFrequencyCap);
                return true;
            }
        }
        return false;
    }

    /**
     * A stored 0, the default for a missing key, means nothing was saved. An existing in-memory
     * entry is kept, so restoring again on a later start() does not overwrite it.
     */
    private void restoreLastShownTime(InterstitialAdConfig interstitialAdConfig) {
        long storedTimestamp = timestampStore.getLong("inter-show-timestamp-" + interstitialAdConfig.getAdUnitId(), 0L);
        if (storedTimestamp == 0 || lastShownTimes.containsKey(interstitialAdConfig.getAdUnitId())) {
            return;
        }
        lastShownTimes.put(interstitialAdConfig.getAdUnitId(), storedTimestamp);
    }

    /**
     * Uses these defaults: ads not permitted while locked, the static logger, and
     * InterstitialListener.EMPTY as the collaborator.
     */
    protected BaseInterstitialAds(InterstitialAdConfig... configs) {
        this(false, logger, InterstitialListener.EMPTY, configs);
    }

    /**
     * Throws RuntimeException when configs is empty, a check that runs only after the fields above
     * are set. Every loader shares one AdExecutionContext. A later config with an ad unit id
     * already in the map replaces the earlier loader. The lifecycle observer is added to the
     * application's lifecycle and this class never removes it.
     */
    protected BaseInterstitialAds(
            boolean permitAdsWhenLocked,
            Scheduler logger,
            InterstitialListener configuration,
            InterstitialAdConfig... configs
    ) {
        this.lastShownTimes = new HashMap();
        this.timestampStore = new PreferenceSettings();
        this.closingActivity = false;
        this.handler = new Handler();
        this.activityCallbacks = new ActivityLifecycleCallbacks() {
            // Finishes an ad activity that is still open while the interstitial flow is active
            @Override
            public void onActivityPaused(Activity activity) {
                // Matches the paused activity's class name against known ad activity name
                // prefixes. The first match ends the loop, and an activity that is already
                // finishing is left alone.
                String name = activity.getClass().getName();
                BaseInterstitialAds.getAdUnitPlaceholder(BaseInterstitialAds.this);
                for (String prefix : AdActivityNames.getPrefixes()) {
                    if (name.startsWith(prefix)) {
                        if (!activity.isFinishing()) {
                            BaseInterstitialAds.getLogger().info("Manually closing activity " + name);
                            // The flag is set before finish() so that a later onDismiss sees the
                            // activity was closed here and does not chain another ad.
                            setClosingActivity(
                                    BaseInterstitialAds.this,
                                    true
                            );
                            activity.finish();
                        }
                        return;
                    }
                }
            }
        };
        if (configs.length == 0) {
            throw new RuntimeException("No interstitial configurations were provided!");
        }
        this.configuration = configuration;
        this.adUnits = new HashMap();
        AdExecutionContext executionContext = new AdExecutionContext();
        int length = configs.length;
        for (int index = 0; index < length; index++) {
            final InterstitialAdConfig interstitialAdConfig = configs[index];
            InterstitialAdUnitLoader adUnit = new InterstitialAdUnitLoader(
                    interstitialAdConfig,
                    executionContext,
                    permitAdsWhenLocked,
                    logger
            );
            adUnit.setReadyListener(new AdReadyListener() {
                @Override
                public void onAdReady(boolean ready) {
                    Handler handler;
                    if (ready) {
                        // Example: a unit with a 60-second cap that loads 35 s after its last show
                        // has 25 s left, so it is reported not ready now and ready 25_000 ms later
                        // through the handler.
                        long remainingFrequencyCap = getRemainingFrequencyCap(
                                BaseInterstitialAds.this,
                                interstitialAdConfig
                        );
                        // Report the ad as ready only once the frequency cap has expired
                        if (remainingFrequencyCap > 0) {
                            handler = getHandler(BaseInterstitialAds.this);
                            handler.postDelayed(
                                    () -> markAdReady(interstitialAdConfig),
                                    remainingFrequencyCap * 1000
                            );
                            BaseInterstitialAds.setAdReady(
                                    BaseInterstitialAds.this,
                                    interstitialAdConfig,
                                    false
                            );
                            return;
                        }
                        BaseInterstitialAds.setAdReady(
                                BaseInterstitialAds.this,
                                interstitialAdConfig,
                                true
                        );
                        return;
                    }
                    // A not-ready report passes straight through, whatever the cap.
                    BaseInterstitialAds.setAdReady(
                            BaseInterstitialAds.this,
                            interstitialAdConfig,
                            false
                    );
                }

                private void markAdReady(InterstitialAdConfig readyConfig) {
                    BaseInterstitialAds.setAdReady(
                            BaseInterstitialAds.this,
                            readyConfig,
                            true
                    );
                }

                @Override
                public void onAdLoaded() {
                    BaseInterstitialAds.this.getClass();
                }
            });
            this.adUnits.put(interstitialAdConfig.getAdUnitId(), adUnit);
        }
        // Pauses every loader when the application's lifecycle pauses and resumes them when it
        // resumes, unless stopped; the other callbacks only run the interface defaults.
        ApplicationDelegateBase.getInstance().getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                if (BaseInterstitialAds.isStopped(BaseInterstitialAds.this)) {
                    return;
                }
                BaseInterstitialAds.onHostStopped(BaseInterstitialAds.this);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                if (BaseInterstitialAds.isStopped(BaseInterstitialAds.this)) {
                    return;
                }
                BaseInterstitialAds.onHostStarted(BaseInterstitialAds.this);
            }
        });
    }

    /**
     * Subclasses may override this check; displayAd reports "Already purchased" when it returns
     * false.
     */
    protected boolean isAdsEnabled() {
        return AdsAvailability.getInstance().isEnabled();
    }

    /**
     * Does nothing on a blacklisted device. After a stop, the call only clears the flag and
     * resumes existing loaders, ignoring configs and skipping the timestamp restore. Otherwise
     * each config restores its persisted show time before its loader starts, so the cap holds
     * across restarts. An empty configs array does nothing.
     */
    @Override
    public void start(Activity activity, InterstitialAdConfig... configs) {
        if (DeviceBlacklist.isBlacklisted()) {
            logger.info("Not starting interstitial ads because device is blacklisted");
            return;
        }
        if (this.stopped) {
            this.stopped = false;
            resumeAdUnits();
            return;
        }
        for (InterstitialAdConfig interstitialAdConfig : configs) {
            restoreLastShownTime(interstitialAdConfig);
            startAdUnit(
                    activity,
                    getAdUnit(interstitialAdConfig)
            );
        }
    }

    @Override
    public void show2(
            final InterstitialAdConfig displayedConfig,
            final String placement,
            final OnAdShowListener onAdShowListener
    ) {
        // With the null activity passed here, displayAd skips configuration.load() after a display
        // and the chained showAd after a dismissal, since both need an activity.
        displayAd(
                null,
                displayedConfig,
                placement,
                onAdShowListener
        );
    }

    /**
     * Failures are reported through onAdShowListener.onError in this order: stopped, ads disabled,
     * then frequency cap. A capped show also logs a frequency-cap analytics event with the unit id
     * and poststitial flag. An unknown ad unit id throws instead of reporting. The wrapped
     * listener below always forwards each event to the caller before doing its own work.
     */
    private void displayAd(
            final Activity activity,
            final InterstitialAdConfig displayedConfig,
            final String placement,
            final OnAdShowListener onAdShowListener
    ) {
        if (this.stopped) {
            onAdShowListener.onError("Interstitial ads is stopped.", AdInfo.EmptyInfo);
            return;
        }
        if (!isAdsEnabled()) {
            onAdShowListener.onError("Already purchased", AdInfo.EmptyInfo);
            return;
        }
        InterstitialAdUnitLoader adUnit = getAdUnit(displayedConfig);
        if (isFrequencyCapped(adUnit, displayedConfig)) {
            onAdShowListener.onError("Failed to show due to frequency cap", AdInfo.EmptyInfo);
            ApplicationDelegateBase.getLogger().logEvent(
                    AdEvents.createFrequencyCapEvent(displayedConfig.getAdUnitId(), displayedConfig.isPoststitial()));
        } else {
            // Registered before show() so onActivityPaused is already in place for any ad activity
            // the show opens.
            registerLifecycleCallbacks();
            adUnit.show(new OnAdShowListener() {
                @Override
                public void onError(String message, AdInfo adInfo) {
                    onAdShowListener.onError(message, adInfo);
                    unregisterLifecycleCallbacks();
                }

                @Override
                public void onDisplay(AdInfo adInfo) {
                    onAdShowListener.onDisplay(adInfo);
                    // The cap starts from the moment of display. The time is written both in
                    // memory and in preferences, using the key format restoreLastShownTime reads.
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    lastShownTimes.put(displayedConfig.getAdUnitId(), elapsedRealtime);
                    timestampStore.putLong("inter-show-timestamp-" + displayedConfig.getAdUnitId(), elapsedRealtime);
                    // Another load is requested only for regular interstitials shown with an
                    // activity.
                    if (!displayedConfig.isPoststitial() && activity != null) {
                        configuration.load();
                    }
                }

                @Override
                public void onDismiss(AdInfo adInfo) {
                    onAdShowListener.onDismiss(adInfo);
                    // Read before unregisterLifecycleCallbacks, which resets closingActivity to
                    // false.
                    final boolean wasClosingActivity = closingActivity;
                    unregisterLifecycleCallbacks();
                    // Another ad is chained only when this class did not close the ad activity
                    // itself, the ad was not poststitial, an activity is available and the
                    // configuration reports an ad ready.
                    if (wasClosingActivity || displayedConfig.isPoststitial() || activity == null || !configuration.isAdReady()) {
                        return;
                    }
                    configuration.showAd(activity, placement);
                }
            });
        }
    }

    public interface AdUnitPlaceholder {
    }
}
