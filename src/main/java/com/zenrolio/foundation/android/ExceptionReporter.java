package com.zenrolio.foundation.android;

import I1.ServiceManager;

import n1.LogSink;

/**
 * Receives its sink and shutdown target after construction, in onCreate.
 */
public interface ExceptionReporter {
    void setLogSink(LogSink sink);
    void setShutdownHandler(ServiceManager handler);
}
