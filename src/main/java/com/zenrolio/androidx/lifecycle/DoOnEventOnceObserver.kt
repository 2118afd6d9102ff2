/*
 * Removes itself from lifecycle the first time predicate returns true for an event. Both lateinit
 * fields must be set before the observer is added, or the first event throws.
 */
package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class DoOnEventOnceObserver : LifecycleEventObserver {

    lateinit var predicate: (LifecycleOwner, Lifecycle.Event) -> Boolean
    lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (predicate(source, event)) {
            lifecycle.removeObserver(this)
        }
    }
}
