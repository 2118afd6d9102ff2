/*
 * Observer that holds six callbacks and, in each of its six methods, passes owner to NullChecks
 * and then invokes one callback. It never checks a callback for null and calls nothing on a
 * Lifecycle, so every call to a method reaches its callback.
 */
package com.zenrolio.android.ktx.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import functions.UnaryFunction;

import checks.NullChecks;

import base.UnitValue;

public final class LifecycleExtAddObserverClosure7 implements DefaultLifecycleObserver {
    /**
     * Every field must be non-null by the time its method runs. A null callback makes that method
     * throw NullPointerException at invoke.
     */
    final UnaryFunction<LifecycleOwner, UnitValue> onCreate;
    final UnaryFunction<LifecycleOwner, UnitValue> onStart;
    final UnaryFunction<LifecycleOwner, UnitValue> onResume;
    final UnaryFunction<LifecycleOwner, UnitValue> onPause;
    final UnaryFunction<LifecycleOwner, UnitValue> onStop;
    final UnaryFunction<LifecycleOwner, UnitValue> onDestroy;

    /**
     * Parameters come in the order onCreate, onStart, onResume, onPause, onStop, onDestroy. This
     * differs from addObserver's onCreate, onResume, onPause, onStart order, so positional
     * arguments cannot be copied across unchanged.
     */
    public LifecycleExtAddObserverClosure7(UnaryFunction<? super LifecycleOwner, UnitValue> onCreate, UnaryFunction<? super LifecycleOwner, UnitValue> onStart,
                                           UnaryFunction<? super LifecycleOwner, UnitValue> onResume, UnaryFunction<? super LifecycleOwner, UnitValue> onPause,
                                           UnaryFunction<? super LifecycleOwner, UnitValue> onStop, UnaryFunction<? super LifecycleOwner, UnitValue> onDestroy) {
        // These unchecked casts drop the ? super wildcard so invoke can take a LifecycleOwner.
        // Generics are erased, so no runtime check happens.
        this.onCreate = (UnaryFunction<LifecycleOwner, UnitValue>) onCreate;
        this.onStart = (UnaryFunction<LifecycleOwner, UnitValue>) onStart;
        this.onResume = (UnaryFunction<LifecycleOwner, UnitValue>) onResume;
        this.onPause = (UnaryFunction<LifecycleOwner, UnitValue>) onPause;
        this.onStop = (UnaryFunction<LifecycleOwner, UnitValue>) onStop;
        this.onDestroy = (UnaryFunction<LifecycleOwner, UnitValue>) onDestroy;
    }

    /**
     * The method-to-callback pairing matches LifecycleExt: a onResume, b onCreate, d onPause, e
     * onStop, f onDestroy, h onStart.
     */
    @Override
    public void a(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onResume.invoke(owner);
    }

    @Override
    public void b(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onCreate.invoke(owner);
    }

    @Override
    public void d(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onPause.invoke(owner);
    }

    @Override
    public void e(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onStop.invoke(owner);
    }

    @Override
    public void f(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onDestroy.invoke(owner);
    }

    @Override
    public void h(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.onStart.invoke(owner);
    }
}
