/*
 * Wraps up to six per-owner callbacks, onCreate through onDestroy, in one anonymous
 * DefaultLifecycleObserver that is handed to lifecycle.a. Both doOnDestroy and access$1700 go
 * through the private addObserver: doOnDestroy fills only the onDestroy slot, and access$1700
 * picks slots from a bitmask. Each observer method first passes owner to NullChecks. When its slot
 * is non-null, it then calls lifecycle.c(this) and invokes the callback with that owner.
 */
package com.zenrolio.android.ktx.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import functions.UnaryFunction;

import checks.NullChecks;

import base.UnitValue;

public final class LifecycleExt {

    /**
     * Leaves the other five slots null, so f is the only observer method that goes past the owner
     * check.
     */
    public static final void doOnDestroy(final Lifecycle lifecycle, UnaryFunction<? super LifecycleOwner, UnitValue> action) {
        NullChecks.checkParameterNotNull(lifecycle, "<this>");
        NullChecks.checkParameterNotNull(action, "action");
        // action is passed seventh, the position addObserver binds to onDestroy.
        addObserver(lifecycle, null, null, null, null, null, action);
    }

    // Each given callback removes the observer before it runs, so it fires at most once.
    private static void addObserver(final Lifecycle lifecycle, final UnaryFunction<? super LifecycleOwner, UnitValue> onCreate, final UnaryFunction<? super LifecycleOwner, UnitValue> onResume, final UnaryFunction<? super LifecycleOwner, UnitValue> onPause,
                                    final UnaryFunction<? super LifecycleOwner, UnitValue> onStart, final UnaryFunction<? super LifecycleOwner, UnitValue> onStop, final UnaryFunction<? super LifecycleOwner, UnitValue> onDestroy) {
        // The captured lifecycle and callbacks are final, so each method sees the values given at
        // this call. The same lifecycle receives a(observer) here and c(this) later.
        lifecycle.a(new DefaultLifecycleObserver() {
            @Override
            public void b(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onCreate != null) {
                    // c(this) runs before invoke, so it has already happened if the callback
                    // throws. Every method below keeps this order.
                    lifecycle.c(this);
                    onCreate.invoke(owner);
                }
            }

            @Override
            public void h(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onStart != null) {
                    lifecycle.c(this);
                    onStart.invoke(owner);
                }
            }

            @Override
            public void a(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onResume != null) {
                    lifecycle.c(this);
                    onResume.invoke(owner);
                }
            }

            @Override
            public void d(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onPause != null) {
                    lifecycle.c(this);
                    onPause.invoke(owner);
                }
            }

            @Override
            public void e(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onStop != null) {
                    lifecycle.c(this);
                    onStop.invoke(owner);
                }
            }

            @Override
            public void f(LifecycleOwner owner) {
                NullChecks.checkParameterNotNull(owner, "owner");
                if (onDestroy != null) {
                    lifecycle.c(this);
                    onDestroy.invoke(owner);
                }
            }
        });
    }

    // Callbacks whose bit is set in mask are replaced by null.
    static void access$1700(Lifecycle lifecycle, UnaryFunction onCreate, UnaryFunction onResume, UnaryFunction onPause,
                            UnaryFunction onStart, UnaryFunction onStop, UnaryFunction onDestroy, int mask) {
        // Bits follow the parameter order: 1 onCreate, 2 onResume, 4 onPause, 8 onStart, 0x10
        // onStop, 0x20 onDestroy. For example, mask 0x1F (31) nulls the first five and keeps only
        // onDestroy, the same set doOnDestroy builds. Mask 0 keeps all six, and bits above 0x20
        // change nothing.
        addObserver(lifecycle, (mask & 1) != 0 ? null : onCreate, (mask & 2) != 0 ? null : onResume, (mask & 4) != 0 ? null : onPause,
                (mask & 8) != 0 ? null : onStart, (mask & 0x10) != 0 ? null : onStop, (mask & 0x20) != 0 ? null : onDestroy);
    }
}
