/*
 * Wraps the process-wide Lifecycle from ProcessLifecycleOwner. The package-private constructor
 * attaches an observer that logs start, resume, pause and stop. addObserver registers further
 * observers on the main thread, whatever thread it is called from.
 */
package com.zenrolio.foundation.android;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import logging.Loggers;

import logging.Scheduler;

public class ApplicationLifecycle {

    private static Scheduler logger = Loggers.getLogger(ApplicationLifecycle.class.getSimpleName());
    private final Lifecycle registry;

    ApplicationLifecycle() {
        // One registry serves the whole process, not any single activity.
        registry = ProcessLifecycleOwner.get().getLifecycle();
        registry.addObserver(
                new DefaultLifecycleObserver() {

                    @Override
                    public void onStart(@NonNull LifecycleOwner owner) {
                        logger.debug("application is in %s", "foreground");
                    }

                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                        logger.debug("application is %s", "visible");
                    }

                    @Override
                    public void onPause(@NonNull LifecycleOwner owner) {
                        logger.debug("application is %s", "invisible");
                    }

                    @Override
                    public void onStop(@NonNull LifecycleOwner owner) {
                        logger.debug("application is in %s", "background");
                    }
                });
    }

    private void addObserverNow(LifecycleObserver observer) {
        registry.addObserver(observer);
    }

    /**
     * Runs the task inline on the main thread and posts it otherwise. A call from a background
     * thread therefore returns before the observer is registered.
     */
    private void runOnMainThread(final Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void addObserver(final LifecycleObserver observer) {
        // Goes through the main thread because androidx Lifecycle registries reject addObserver
        // calls from other threads. An observer added late still receives events up to the current
        // state.
        runOnMainThread(() -> addObserverNow(observer));
    }
}
