/*
 * Observer that invokes one stored action only from f, the method LifecycleExt pairs with
 * onDestroy. The other five methods only pass owner to NullChecks. Nothing here touches a
 * Lifecycle, so the action runs on every call to f.
 */
package com.zenrolio.android.ktx.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import functions.UnaryFunction;

import checks.NullChecks;

public final class LifecycleExtDoOnDestroyInlinedAddObserverDefaultClosure implements DefaultLifecycleObserver {
    /**
     * Raw UnaryFunction that is never null-checked. If it is null, f throws NullPointerException
     * after the owner check.
     */
    final UnaryFunction action;

    public LifecycleExtDoOnDestroyInlinedAddObserverDefaultClosure(UnaryFunction action) {
        this.action = action;
    }

    @Override
    public void f(LifecycleOwner owner) {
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
    public void h(LifecycleOwner owner) {
        NullChecks.checkParameterNotNull(owner, "owner");
    }
}
