/*
 * Decides whether an activity start may go ahead; ApplicationDelegateBase routes every start
 * through isStartAllowed or areAllStartsAllowed. checkIntent lets an intent pass if detection is
 * off, the intent carries the extra set by allowIntent, the start falls within the window after
 * recordUserInteraction, or any whitelist filter accepts it. Otherwise it logs a warning, shows a
 * toast in debug mode and refuses. The instance is a lazily created singleton, while the
 * interaction time and the window are static.
 */
package com.zenrolio.foundation.android;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import logging.Loggers;

import logging.Scheduler;

import java.util.ArrayList;

import reporting.CrashReporter;

public class UnwantedStartActivityDetector {

    private static final Scheduler log = Loggers.getLogger("UnwantedStartActivityDetector");
    // set allowed time interval for Intents to be started after user interaction
    private static long allowedStartWindow;
    private static UnwantedStartActivityDetector instance = null;
    // white-list for intents which are allowed to start without user interaction
    private final ArrayList<com.zenrolio.foundation.android.IntentFilter> filters = new ArrayList<com.zenrolio.foundation.android.IntentFilter>();
    /**
     * Zero until recordUserInteraction runs. The window is also zero then, so the time check fails
     * and the warning reports no user interaction.
     */
    private static long lastUserInteractionTime;

    private boolean detectionDisabled;

    public static UnwantedStartActivityDetector getInstance() {
        if (instance == null) {
            instance = new UnwantedStartActivityDetector();
        }
        return instance;
    }

    private UnwantedStartActivityDetector() {
        // white-listing all internal intents
        filters.add(
                intent -> {
                    ComponentName component = intent.getComponent();
                    // Rejects implicit intents, since they have no component.
                    return component != null && component.getClassName().startsWith("com.zenrolio.foundation.android");
                });

        // white-listing all intents from the same package as the application class
        filters.add(
                intent -> {
                    String mAct = ApplicationDelegateBase.getInstance().getClass().getCanonicalName();

                    ComponentName component = intent.getComponent();
                    if (mAct == null || component == null)
                        return false;

                    // For an application class a.b.App the prefix is a.b, so a.b.ui.Main passes. A
                    // class name without a dot makes substring throw, which checkIntent catches
                    // and counts as no match.
                    String root = mAct.substring(0, mAct.lastIndexOf('.'));
                    return component.getClassName().startsWith(root);
                });
    }

    public void addFilter(IntentFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(IntentFilter filter) {
        // ArrayList.remove drops only the first equal entry, and lambda filters compare by
        // identity.
        filters.remove(filter);
    }

    private boolean checkIntent(Intent intent) {
        if (detectionDisabled || intent.getBooleanExtra("allow_start_activity", false)) {
            return true;
        }

        // Example: an interaction at elapsed 50,000 ms with a 10,000 ms window allows any start
        // until just before 60,000. At 60,000 the strict comparison fails.
        if (lastUserInteractionTime + allowedStartWindow > SystemClock.elapsedRealtime()) {
            return true;
        }

        boolean allowed = false;
        // The first filter that returns true wins. A filter that throws is logged and skipped, not
        // treated as allowing.
        for (IntentFilter filter : filters) {
            try {
                if (filter.shouldAllow(intent)) {
                    allowed = true;
                    break;
                }
            } catch (Exception ex) {
                log.error("Failed checking whitelist filter for intent: " + intent, ex);
            }
        }

        if (!allowed) {
            String timeDesc = lastUserInteractionTime == 0
                    ? "no user interaction"
                    : (SystemClock.elapsedRealtime() - lastUserInteractionTime) + "ms since last user interaction";
            log.warn("Starting intent blocked (%s).\nIntent: %s", timeDesc, intent.toString());

            if (CrashReporter.getInstance().isDebugMode()) {
                // Posted to the main looper because checkIntent may run on any thread and the
                // toast needs a looper thread.
                new Handler(Looper.getMainLooper()).post(
                        () -> Toast.makeText(ApplicationDelegateBase.getInstance(), "Starting intent blocked.\nIntent: " + intent, Toast.LENGTH_LONG).show()
                );
            }
        }

        return allowed;
    }

    public boolean areAllStartsAllowed(Intent[] intents) {
        // Stops at the first refused intent, so later intents are neither checked nor logged. An
        // empty array is allowed.
        for (Intent intent : intents) {
            if (!checkIntent(intent)) {
                return false;
            }
        }

        return true;
    }

    public boolean isStartAllowed(Intent intent) {
        return checkIntent(intent);
    }

    public void disableDetection() {
        detectionDisabled = true;
    }

    public void enableDetection() {
        detectionDisabled = false;
    }

    public void recordUserInteraction() {
        // allowed time interval for starting any Intent immediately after user
        // interaction, after that interval internal or pre-defined Intents
        // should be started
        allowedStartWindow = 10000;
        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or extend the window.
        lastUserInteractionTime = SystemClock.elapsedRealtime();
    }

    public void allowIntent(Intent intent) {
        // Changes the given intent in place, so it must be called before the start for checkIntent
        // to see the extra.
        intent.putExtra("allow_start_activity", true);
    }

}
