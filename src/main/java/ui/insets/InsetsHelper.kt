/*
 * Lets a view react to window insets while remembering the padding it had beforehand.
 * applyWindowInsets saves that padding once and installs a listener that hands the compat insets
 * and the saved padding to the action. It then requests an insets pass right away, or on first
 * attach if the view is detached.
 */
@file:JvmName("InsetsHelper")

package ui.insets

import android.view.View
import android.view.WindowInsets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyWindowInsets(action: (View, WindowInsetsCompat, InsetsState) -> Unit) {
    val snapshot = snapshotPadding(this)

    setOnApplyWindowInsetsListener { view, insets ->
        dispatchInsets(action, snapshot, view, insets)
    }

    if (ViewCompat.isAttachedToWindow(this)) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so later re-attachments do not request insets
                // again.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

private fun dispatchInsets(
    action: (View, WindowInsetsCompat, InsetsState) -> Unit,
    state: InsetsState,
    view: View,
    insets: WindowInsets
): WindowInsets {
    val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
    action(view, windowInsets, state)
    // The original insets are returned unchanged, so the listener itself consumes nothing.
    return insets
}

private fun snapshotPadding(view: View): InsetsState {
    return InsetsState(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
}
