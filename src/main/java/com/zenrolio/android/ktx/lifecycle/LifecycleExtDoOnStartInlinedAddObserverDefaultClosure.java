/*
 * Observer that invokes one stored action only from h, the method LifecycleExt pairs with onStart.
 * The other five methods only pass owner to NullChecks. Nothing here touches a Lifecycle, so the
 * action runs on every call to h.
 */
package com.zenrolio.android.ktx.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import functions.UnaryFunction;

import checks.NullChecks;

public final class LifecycleExtDoOnStartInlinedAddObserverDefaultClosure implements DefaultLifecycleObserver {
    /**
     * Raw UnaryFunction that is never null-checked. If it is null, h throws NullPointerException
     * after the owner check.
     */
    final UnaryFunction action;

    public LifecycleExtDoOnStartInlinedAddObserverDefaultClosure(UnaryFunction action) {
        this.action = action;
    }

    @Override
    public void h(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
        this.action.invoke(owner);
    }

    /**
     * Each of the remaining methods stops after checking owner.
     */
    @Override
    public void a(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }

    @Override
    public void b(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }

    @Override
    public void d(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }

    @Override
    public void e(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }

    @Override
    public void f(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }
}
