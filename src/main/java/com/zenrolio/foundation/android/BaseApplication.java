/*
 * Abstract Application base that names the shared static log after the concrete subclass and reads
 * the version name from the package manager. It also forwards configuration and low-memory
 * callbacks to its private callbacks list after the platform handling.
 */
package com.zenrolio.foundation.android;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import logging.Loggers;

import logging.Scheduler;

import java.util.LinkedList;
import java.util.List;

abstract class BaseApplication extends Application {

    /**
     * Static, so each constructed instance overwrites it. Subclasses log through it.
     */
    protected static Scheduler log;

    private final List<ComponentCallbacks> callbacks = new LinkedList<>();

    /**
     * If the app's own package cannot be found, the exception is printed and an empty PackageInfo
     * is returned. getVersionName then yields null instead of throwing.
     */
    private PackageInfo getPackageInfo2() {
        PackageInfo pi = new PackageInfo();
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi;
    }

    protected BaseApplication() {
        log = Loggers.getLogger(getClass().getSimpleName());
    }

    protected String getAppPackage() {
        return getPackageName();
    }

    public String getVersionName() {
        return getPackageInfo2().versionName;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        for (ComponentCallbacks callback : callbacks) {
            callback.onConfigurationChanged(config);
        }
    }

    @Override
    public void onLowMemory() {
        log.debug("OnLowMemory %d", hashCode());
        super.onLowMemory();
        for (ComponentCallbacks callback : callbacks) {
            callback.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        log.info("OnTerminate %d", hashCode());
        super.onTerminate();
    }
}
