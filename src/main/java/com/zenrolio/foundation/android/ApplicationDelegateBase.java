/*
 * Abstract application base that builds process-wide services in two phases. The constructor
 * stores itself as the static instance, may start method tracing, creates the exception reporter
 * and lifecycle wrapper, and runs bootstrap. onCreate then does the rest in order: it builds one
 * composite log sink for the reporter and CrashReporter, stores app info, creates the
 * ServiceManager, adds a resume observer, and loads the root module a subclass supplies. Static
 * getInstance and getShared return that instance and a lazily built AppFactory. Every
 * startActivity and startActivities overload asks UnwantedStartActivityDetector first and returns
 * without launching when it refuses.
 */
package com.zenrolio.foundation.android;

import H1.Bootstrap;

import H1.DefaultAppFactory;

import I1.ServiceManager;

import I1.ServiceProvider;

import F1.AppInfo;

import F1.ModuleLoader;

import F1.RootModule;

import c2.AppFactory;

import com.zenrolio.foundation.android.debug.DebugMenu;

import reporting.CrashReporter;

import analytics.Logger;

import app.logging.ToastLogger;

import analytics.DefaultUsageLogger;

import app.logging.CompositeLogger;

import z1.AppHooks;

import Z1.ContextRegistry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.UserManagerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import experience.UserExperienceSettings;

import java.util.ArrayList;
import java.util.List;

public abstract class ApplicationDelegateBase extends BaseApplication {

    @SuppressLint("StaticFieldLeak")
    private static ApplicationDelegateBase instance;
    /**
     * Built on the first getShared call from createFactory. onCreate calls createFactory again, so
     * with the default factory the ServiceManager gets a separate object from this one.
     */
    private static AppFactory sharedComponent;
    private boolean tracingStarted;
    private final ExceptionReporter exceptionHandler;
    private final ApplicationLifecycle lifecycle;
    /**
     * Null until onCreate assigns it, so getServices and the resume observer depend on onCreate
     * having run.
     */
    private ServiceManager services;
    private UserExperienceSettings userExperienceSettings;

    /**
     * startTracing and createExceptionHandler are called from here, so subclass overrides of
     * isTracingEnabled, the trace getters and createExceptionHandler run before subclass fields
     * are initialized.
     */
    protected ApplicationDelegateBase() {
        ContextRegistry.register(this);
        startTracing();
        instance = this;

        exceptionHandler = createExceptionHandler();
        lifecycle = new ApplicationLifecycle();
        Bootstrap.init();

        // log can be used here because the BaseApplication constructor runs first and assigns it.
        log.debug("Constructing application");
    }

    protected AppFactory createFactory() {
        return new DefaultAppFactory();
    }

    protected ExceptionReporter createExceptionHandler() {
        return new ZenrolioExceptionHandler();
    }

    protected ServiceProvider.ServiceFactory createHostFactory() {
        return new ServiceManager.DefaultFactory();
    }

    protected abstract RootModule createRootModule();

    protected abstract List<Logger> createPlugins();

    /**
     * instance must already be set. If getShared runs before any construction,
     * instance.createFactory throws NullPointerException.
     */
    public static AppFactory getShared() {
        if (sharedComponent == null) {
            sharedComponent = instance.createFactory();
        }

        return sharedComponent;
    }

    public static ApplicationDelegateBase getInstance() {
        if (instance == null) {
            Process.killProcess(Process.myPid());
        }
        return instance;
    }

    public static Logger getLogger() {
        return CrashReporter.getInstance().getLogger();
    }

    public ServiceProvider getServices() {
        return services;
    }

    public UserExperienceSettings getUserExperienceSettings() {
        return userExperienceSettings;
    }

    public ApplicationLifecycle getLifecycle() {
        return lifecycle;
    }

    public boolean isWebDebugEnabled() {
        return false;
    }

    public boolean isTracingEnabled() {
        return false;
    }

    @SuppressLint("SdCardPath")
    protected String getTraceFilePath() {
        return "/sdcard/application.trace";
    }

    protected int getTraceBufferSize() {
        // 64 * 1024 * 1024 = 67,108,864 bytes of trace buffer.
        return 64 * 1024 * 1024;
    }

    private void installHandlers() {
        // Sinks are ordered as the usage logger, then subclass plugins, then the toast logger when
        // DebugMenu is enabled. The same composite goes to both the exception reporter and
        // CrashReporter.
        List<Logger> logSinks = new ArrayList<>();
        logSinks.add(new DefaultUsageLogger());
        logSinks.addAll(createPlugins());

        if (DebugMenu.isEnabled()) {
            logSinks.add(new ToastLogger(this));
        }

        CompositeLogger sink = new CompositeLogger(logSinks);
        exceptionHandler.setLogSink(sink);
        CrashReporter.setLogger(sink);
    }

    private void registerLifecycleCallbacks() {
        lifecycle.addObserver(
                new DefaultLifecycleObserver() {
                    @Override
                    public void onResume(@NonNull LifecycleOwner owner) {
                        // services is already set here, because onCreate assigns it before
                        // registering this observer.
                        services.flush();
                        // Runs on every resume, so the reported value is refreshed each time the
                        // process lifecycle resumes.
                        boolean notificationsEnabled = NotificationManagerCompat.from(ApplicationDelegateBase.this).areNotificationsEnabled();
                        CrashReporter.getInstance().getLogger().logCustomDimension("notifications_enabled", String.valueOf(notificationsEnabled));
                    }
                });
    }

    @Override
    public void onCreate() {
        log.info("OnCreate %d", hashCode());
        super.onCreate();
        AppHooks.onApplicationCreate();
        installHandlers();
        AppInfo.setVersionName(getVersionName());
        AppInfo.setPackageName(getAppPackage());
        // Created after installHandlers and the AppInfo setup, and before the observer, the
        // settings and the shutdown handler, which all use it.
        services = new ServiceManager(createFactory(), createHostFactory());
        registerLifecycleCallbacks();
        userExperienceSettings = new UserExperienceSettings(services);
        exceptionHandler.setShutdownHandler(services);

        // Enable remote debugging
        if (CrashReporter.getInstance().isDebugMode() && isWebDebugEnabled() && UserManagerCompat.isUserUnlocked(this)) {
            // Requires three things: debug mode, the subclass opt-in through isWebDebugEnabled,
            // and an unlocked user.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        ModuleLoader.load(createRootModule());
    }

    private void startTracing() {
        // tracingStarted stops a second call from restarting the trace.
        if (isTracingEnabled() && !tracingStarted) {
            tracingStarted = true;
            Debug.startMethodTracing(getTraceFilePath(), getTraceBufferSize());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A refused intent is dropped here, and the caller gets no exception.
        if (!UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            return;
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!UnwantedStartActivityDetector.getInstance().isStartAllowed(intent)) {
            return;
        }

        super.startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        // One refused intent blocks the whole batch, including intents that passed.
        if (!UnwantedStartActivityDetector.getInstance().areAllStartsAllowed(intents)) {
            return;
        }

        super.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, @Nullable Bundle options) {
        if (!UnwantedStartActivityDetector.getInstance().areAllStartsAllowed(intents)) {
            return;
        }

        super.startActivities(intents, options);
    }
}
