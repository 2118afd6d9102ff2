package com.zenrolio.foundation.advertising.provider.content;

import com.zenrolio.foundation.advertising.IAdExecutionContext;

import logging.Scheduler;

/**
 * A full-screen ad shown between screens; it runs its work through the ad execution context.
 */
public abstract class InterstitialAdUnit extends ContentAdUnit {

    /**
     * This is kept for subclasses; the base class does not use it.
     */
    protected final IAdExecutionContext executionContext;

    protected InterstitialAdUnit(Scheduler log, IAdExecutionContext executionContext) {
        super(log);
        this.executionContext = executionContext;
    }
}
