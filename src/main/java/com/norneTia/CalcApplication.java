package com.norneTia;

import F1.RootModule;

import analytics.Logger;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

import java.util.Collections;
import java.util.List;

/**
 * The calculator's Application: the framework's application base with no modules or log sinks of
 * its own.
 */
public class CalcApplication extends ApplicationDelegateBase {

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
