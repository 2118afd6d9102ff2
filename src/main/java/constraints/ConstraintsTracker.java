/*
 * Combines seven constraint controllers into one yes-or-no check per work spec and reports changes
 * to a ConstraintsCallback. replaceAll gives the same WorkSpecs to every controller and subscribes
 * this tracker to each one. After that, controller events arrive through onConstraintsMet and
 * onConstraintsUnmet. All public methods run under one lock, so a replacement, reset, check or
 * forwarded event never interleaves with another.
 */
package constraints;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.List;

import controllers.ChargingConstraint;
import controllers.BatteryNotLowConstraint;
import controllers.ConstraintController;
import controllers.ConstraintController.ConstraintListener;
import controllers.NetworkMeteredConstraint;
import controllers.StorageNotLowConstraint;
import controllers.NetworkUnmeteredConstraint;
import controllers.NetworkNotRoamingConstraint;
import controllers.NetworkConnectedConstraint;

import model.WorkSpec;

import executor.TaskExecutor;

/**
 * A coordinator that aggregates {@link ConstraintController}s and passes information
 * to a {@link ConstraintsCallback}
 */

public class ConstraintsTracker implements ConstraintListener {
    /**
     * The prefixed tag used for every log line here.
     */
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * May be null; if so, events are still checked but then dropped.
     */
    private final ConstraintsCallback mCallback;
    /**
     * A fixed set of controllers, built once per tracker and walked by every method.
     */
    private final ConstraintController<?>[] mConstraintTrackers;
    /**
     * Guards every access to the controllers and the callback. Intrinsic locks are reentrant, so
     * onConstraintsMet can call isConstrained while it already holds the lock.
     */
    private final Object mLock;

    public ConstraintsTracker(Context context,
            TaskExecutor taskExecutor,
            ConstraintsCallback callback) {
        // The controllers receive the application context rather than the context the caller
        // passed in.
        Context appContext = context.getApplicationContext();
        mCallback = callback;
        mConstraintTrackers =
                new ConstraintController<?>[] {
                new ChargingConstraint(appContext, taskExecutor),
                        new BatteryNotLowConstraint(appContext, taskExecutor),
                        new NetworkMeteredConstraint(appContext, taskExecutor),
                        new StorageNotLowConstraint(appContext, taskExecutor),
                        new NetworkUnmeteredConstraint(appContext, taskExecutor),
                        new NetworkNotRoamingConstraint(appContext, taskExecutor),
                        new NetworkConnectedConstraint(appContext, taskExecutor)
        };
        mLock = new Object();
    }

    @Override
    public void onConstraintsMet(List<String> workSpecIds) {
        synchronized (mLock) {
            // Of the reported ids, only those for which isConstrained returns true are forwarded.
            // The resulting list may be empty and is passed on anyway.
            List<String> constrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isConstrained(workSpecId)) {
                    Logger.get().a(TAG,
                            String.format("Constraints met for %s", workSpecId));
                    constrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (mCallback != null) {
                // The callback runs while the lock is held.
                mCallback.onConstraintsMet(constrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void onConstraintsUnmet(List<String> workSpecIds) {
        synchronized (mLock) {
            if (mCallback != null) {
                // Unmet events are passed on unfiltered.
                mCallback.onConstraintsUnmet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId the ID to check.
     * @return {@code true} if all the constraints are met for the given work.
     */
    public boolean isConstrained(String workSpecId) {
        // Returns false at the first controller whose isConstrained reports the work, after
        // logging that controller's class name. It returns true only when no controller reports
        // it.
        synchronized (mLock) {
            for (ConstraintController<?> tracker : mConstraintTrackers) {
                if (tracker.isConstrained(workSpecId)) {
                    Logger.get().a(TAG, String.format("Work %s constrained by %s",
                            workSpecId,
                            tracker.getClass().getSimpleName()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces all {@link WorkSpec}s being tracked to enable accurate constraints tracking.
     *
     * @param workSpecs Replacements {@link WorkSpec}s
     */
    public void replaceAll(Iterable<WorkSpec> workSpecs) {
        synchronized (mLock) {
            // Temporarily disconnect the current tracking from receiving updates
            for (ConstraintController<?> tracker : mConstraintTrackers) {
                // Listeners are detached before the specs change and reattached only after every
                // controller has the new set.
                tracker.setListener(null);
            }
            for (ConstraintController<?> tracker : mConstraintTrackers) {
                tracker.replaceAll(workSpecs);
            }
            // Link current tracking
            for (ConstraintController<?> tracker : mConstraintTrackers) {
                tracker.setListener(this);
            }
        }
    }

    /** Resets all tracked constraint controllers. */
    public void reset() {
        synchronized (mLock) {
            for (ConstraintController<?> tracker : mConstraintTrackers) {
                // Each controller is reset under the lock. Listeners are not touched here.
                tracker.reset();
            }
        }
    }
}
