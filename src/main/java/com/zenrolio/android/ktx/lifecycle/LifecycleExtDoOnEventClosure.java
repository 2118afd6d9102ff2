/*
 * Adapts a two-argument action into a LifecycleEventObserver. Each onStateChanged call passes
 * source and event to NullChecks and then forwards both to the action. No event is filtered here,
 * so the action must pick out the events it cares about.
 */
package com.zenrolio.android.ktx.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import functions.BinaryFunction;

import checks.NullChecks;

import base.UnitValue;

public final class LifecycleExtDoOnEventClosure implements LifecycleEventObserver {
    final BinaryFunction<LifecycleOwner, Lifecycle.Event, UnitValue> action;

    public LifecycleExtDoOnEventClosure(BinaryFunction<? super LifecycleOwner, ? super Lifecycle.Event, UnitValue> action) {
        // The unchecked cast drops the ? super wildcards for invoke. Erased generics mean nothing
        // is checked at runtime.
        this.action = (BinaryFunction<LifecycleOwner, Lifecycle.Event, UnitValue>) action;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        NullChecks.checkParameterNotNull(source, "source");
        NullChecks.checkParameterNotNull(event, "event");
        this.action.invoke(source, event);
    }
}
