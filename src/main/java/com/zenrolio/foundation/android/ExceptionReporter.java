/*
 * Contract for receiving a log sink and a ServiceManager to shut down.
 */
package com.zenrolio.foundation.android;

import I1.ServiceManager;

import analytics.Logger;

public interface ExceptionReporter {
    void setLogSink(Logger sink);
    void setShutdownHandler(ServiceManager handler);
}
