/*
 * Wraps androidx Lifecycle observation in extensions that take a lambda per event, plus an object
 * whose helpers run an action once. observeLifecycle keeps its observer and forwards every event.
 * observeLifecycleNullable drops its observer at the first event that has a lambda. doOnEvent
 * forwards raw events. runWhenActive relies on DoOnEventOnceObserver. Each extension adds its
 * observer before returning it, so a caller can later pass it to removeObserver.
 */
package com.zenrolio.androidx.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Each lambda defaults to a function that ignores the owner and returns Unit, so callers
 * pass only the events they use. The observer is passed to a on this lifecycle before it is
 * returned.
 */
fun Lifecycle.observeLifecycle(
    onCreate: (LifecycleOwner) -> Unit = ::ignoreOnCreate,
    onResume: (LifecycleOwner) -> Unit = ::ignoreOnResume,
    onPause: (LifecycleOwner) -> Unit = ::ignoreOnPause,
    onStart: (LifecycleOwner) -> Unit = ::ignoreOnStart,
    onStop: (LifecycleOwner) -> Unit = ::ignoreOnStop,
    onDestroy: (LifecycleOwner) -> Unit = ::ignoreOnDestroy
): LifecycleObserver = object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy(owner)
    }
}.also { observer ->
    addObserver(observer)
}

/**
 * These are the no-op defaults for observeLifecycle. Each one matches (LifecycleOwner) -> Unit and
 * drops the owner.
 */
private fun ignoreOnCreate(owner: LifecycleOwner) = Unit

private fun ignoreOnResume(owner: LifecycleOwner) = Unit

private fun ignoreOnPause(owner: LifecycleOwner) = Unit

private fun ignoreOnStart(owner: LifecycleOwner) = Unit

private fun ignoreOnStop(owner: LifecycleOwner) = Unit

private fun ignoreOnDestroy(owner: LifecycleOwner) = Unit

/**
 * A null lambda means that event is skipped and the observer stays registered. The first event
 * with a non-null lambda removes the observer and then runs that lambda, so it runs at most once.
 * For example, with only onResume set, ON_CREATE and ON_START do nothing, and the first ON_RESUME
 * unregisters the observer and runs it.
 */
private fun Lifecycle.observeLifecycleNullable(
    onCreate: ((LifecycleOwner) -> Unit)? = null,
    onResume: ((LifecycleOwner) -> Unit)? = null,
    onPause: ((LifecycleOwner) -> Unit)? = null,
    onStart: ((LifecycleOwner) -> Unit)? = null,
    onStop: ((LifecycleOwner) -> Unit)? = null,
    onDestroy: ((LifecycleOwner) -> Unit)? = null
): LifecycleObserver = object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if (onCreate != null) {
            // The observer is removed before the call, so it stays removed even if the lambda
            // throws.
            this@observeLifecycleNullable.removeObserver(this)
            onCreate(owner)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (onStart != null) {
            this@observeLifecycleNullable.removeObserver(this)
            onStart(owner)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (onResume != null) {
            this@observeLifecycleNullable.removeObserver(this)
            onResume(owner)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (onPause != null) {
            this@observeLifecycleNullable.removeObserver(this)
            onPause(owner)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (onStop != null) {
            this@observeLifecycleNullable.removeObserver(this)
            onStop(owner)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (onDestroy != null) {
            this@observeLifecycleNullable.removeObserver(this)
            onDestroy(owner)
        }
    }
}.also { observer ->
    addObserver(observer)
}

/**
 * The observer stays registered after the action runs, unlike doOnDestroyNullable.
 */
fun Lifecycle.doOnDestroy(action: (LifecycleOwner) -> Unit) =
    observeLifecycle(onDestroy = action)

fun Lifecycle.doOnDestroyNullable(action: (LifecycleOwner) -> Unit) =
    observeLifecycleNullable(onDestroy = action)

/**
 * This observer never removes itself. Stopping it takes removeObserver with the returned value.
 */
fun Lifecycle.doOnEvent(action: (LifecycleOwner, Lifecycle.Event) -> Unit): LifecycleObserver {
    val observer = LifecycleEventObserver { owner, event ->
        action(owner, event)
    }
    addObserver(observer)
    return observer
}

/**
 * This goes through the one-shot variant, so the action runs only at the first resume.
 */
fun Lifecycle.doOnResume(action: (LifecycleOwner) -> Unit) =
    observeLifecycleNullable(onResume = action)

/**
 * This goes through observeLifecycle, so the action runs at every start.
 */
fun Lifecycle.doOnStart(action: (LifecycleOwner) -> Unit) =
    observeLifecycle(onStart = action)

/**
 * Helpers called as Lifecycle.x(lifecycle, ...).
 */
object Lifecycle {

    /**
     * Runs action at once when the lifecycle is started, or else once when it next starts.
     */
    fun runWhenActive(lifecycle: androidx.lifecycle.Lifecycle, action: (LifecycleOwner) -> Unit) {
        val observer = DoOnEventOnceObserver()
        // This is set first because addObserver can replay events at once, and the predicate may
        // then call removeObserver.
        observer.lifecycle = lifecycle
        // ON_START and ON_RESUME target STARTED and RESUMED, and ON_PAUSE targets STARTED, so all
        // three count as active. ON_CREATE, ON_STOP and ON_DESTROY do not. The action runs before
        // true is returned, so it runs ahead of the removal.
        observer.predicate = { owner, event ->
            val active = event.targetState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)
            if (active) {
                action(owner)
            }
            active
        }
        // addObserver replays events up to the current state. On an already started lifecycle, the
        // replayed ON_START runs the action before this call returns.
        lifecycle.addObserver(observer)
    }

    /**
     * The rating screen's name for runWhenActive: the action runs once, at the first start.
     */
    fun observeOnce(lifecycle: androidx.lifecycle.Lifecycle, action: (LifecycleOwner) -> Unit) =
        runWhenActive(lifecycle, action)
}
