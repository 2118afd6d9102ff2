package com.norneTia;

import F1.RootModule;

import admediation.MediatorConfig;

import app.calculator.AppOpenAds;

import analytics.Logger;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import java.util.Collections;
import java.util.List;

/**
 * The calculator's Application: the framework's application base with no modules or log sinks of
 * its own.
 */
public class CalcApplication extends ApplicationDelegateBase {

    /**
     * The banner ads refresh every 30 seconds.
     */
    private final MediatorConfig mediatorConfig = new MediatorConfig(true, 30);

    public static CalcApplication getInstance() {
        return (CalcApplication) ApplicationDelegateBase.getInstance();
    }

    public MediatorConfig getMediatorConfig() {
        return mediatorConfig;
    }

    /**
     * The app-open ad starts with the app; from then on the returns to the app can show it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenAds.showAppOpenAd();
    }

    @Override
    protected RootModule createRootModule() {
        return new RootModule() {
        };
    }

    @Override
    protected List<Logger> createPlugins() {
        return Collections.emptyList();
    }
}
