package com.norneTia;

import com.zenrolio.foundation.android.ExceptionReporter;
import com.zenrolio.foundation.android.ZenrolioExceptionHandler;

/**
 * The app for activity tests: the framework's exception handler posts a guard that runs the main
 * looper forever, which blocks Robolectric's paused looper at the first idle, so it is left out.
 */
public class TestCalcApplication extends CalcApplication {

    @Override
    protected ExceptionReporter createExceptionHandler() {
        // Only postLooperGuard is emptied. The rest of ZenrolioExceptionHandler runs as in the
        // app.
        return new ZenrolioExceptionHandler() {
            @Override
            protected void postLooperGuard() {
            }
        };
    }
}
