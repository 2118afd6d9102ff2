@file:JvmName("Lifecycle")

package com.zenrolio.androidx.lifecycle

import X3.InsetsResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Each lambda defaults to a function that ignores the owner and returns InsetsResult.a, so callers
 * pass only the events they use. The observer is passed to a on this lifecycle before it is
 * returned.
 */
fun Lifecycle.observeLifecycle(
    onCreate: (LifecycleOwner) -> InsetsResult = ::ignoreOnCreate,
    onResume: (LifecycleOwner) -> InsetsResult = ::ignoreOnResume,
    onPause: (LifecycleOwner) -> InsetsResult = ::ignoreOnPause,
    onStart: (LifecycleOwner) -> InsetsResult = ::ignoreOnStart,
    onStop: (LifecycleOwner) -> InsetsResult = ::ignoreOnStop,
    onDestroy: (LifecycleOwner) -> InsetsResult = ::ignoreOnDestroy
): LifecycleObserver = object : DefaultLifecycleObserver {
    // From the bodies, b forwards to onCreate, f to onStart, a to onResume, c to onPause, d to
    // onStop and e to onDestroy.
    override fun b(owner: LifecycleOwner) {
        onCreate(owner)
    }

    override fun f(owner: LifecycleOwner) {
        onStart(owner)
    }

    override fun a(owner: LifecycleOwner) {
        onResume(owner)
    }

    override fun c(owner: LifecycleOwner) {
        onPause(owner)
    }

    override fun d(owner: LifecycleOwner) {
        onStop(owner)
    }

    override fun e(owner: LifecycleOwner) {
        onDestroy(owner)
    }
}.also { observer ->
    a(observer)
}

private fun ignoreOnCreate(owner: LifecycleOwner) = InsetsResult.a

private fun ignoreOnResume(owner: LifecycleOwner) = InsetsResult.a

private fun ignoreOnPause(owner: LifecycleOwner) = InsetsResult.a

private fun ignoreOnStart(owner: LifecycleOwner) = InsetsResult.a

private fun ignoreOnStop(owner: LifecycleOwner) = InsetsResult.a

private fun ignoreOnDestroy(owner: LifecycleOwner) = InsetsResult.a

/**
 * A null lambda leaves its event a no-op. For a non-null one, d is called on this lifecycle with
 * this observer before the lambda runs.
 */
private fun Lifecycle.observeLifecycleNullable(
    onCreate: ((LifecycleOwner) -> InsetsResult)? = null,
    onResume: ((LifecycleOwner) -> InsetsResult)? = null,
    onPause: ((LifecycleOwner) -> InsetsResult)? = null,
    onStart: ((LifecycleOwner) -> InsetsResult)? = null,
    onStop: ((LifecycleOwner) -> InsetsResult)? = null,
    onDestroy: ((LifecycleOwner) -> InsetsResult)? = null
): LifecycleObserver = object : DefaultLifecycleObserver {
    override fun b(owner: LifecycleOwner) {
        if (onCreate != null) {
            // This call comes first, so it has already run even if the callback throws.
            this@observeLifecycleNullable.d(this)
            onCreate(owner)
        }
    }

    override fun f(owner: LifecycleOwner) {
        if (onStart != null) {
            this@observeLifecycleNullable.d(this)
            onStart(owner)
        }
    }

    override fun a(owner: LifecycleOwner) {
        if (onResume != null) {
            this@observeLifecycleNullable.d(this)
            onResume(owner)
        }
    }

    override fun c(owner: LifecycleOwner) {
        if (onPause != null) {
            this@observeLifecycleNullable.d(this)
            onPause(owner)
        }
    }

    override fun d(owner: LifecycleOwner) {
        if (onStop != null) {
            this@observeLifecycleNullable.d(this)
            onStop(owner)
        }
    }

    override fun e(owner: LifecycleOwner) {
        if (onDestroy != null) {
            this@observeLifecycleNullable.d(this)
            onDestroy(owner)
        }
    }
}.also { observer ->
    a(observer)
}

fun Lifecycle.doOnDestroy(action: (LifecycleOwner) -> InsetsResult) =
    observeLifecycle(onDestroy = action)

/**
 * Unlike doOnDestroy, this calls d on the lifecycle with the observer before action runs.
 */
fun Lifecycle.doOnDestroyNullable(action: (LifecycleOwner) -> InsetsResult) =
    observeLifecycleNullable(onDestroy = action)

/**
 * action receives every event with its owner. The observer is returned after a is called with it.
 */
fun Lifecycle.doOnEvent(action: (LifecycleOwner, Lifecycle.Event) -> InsetsResult): LifecycleObserver {
    val observer = LifecycleEventObserver { owner, event ->
        action(owner, event)
    }
    a(observer)
    return observer
}

/**
 * Uses the nullable variant, so d is called before action, unlike doOnStart.
 */
fun Lifecycle.doOnResume(action: (LifecycleOwner) -> InsetsResult) =
    observeLifecycleNullable(onResume = action)

fun Lifecycle.doOnStart(action: (LifecycleOwner) -> InsetsResult) =
    observeLifecycle(onStart = action)
