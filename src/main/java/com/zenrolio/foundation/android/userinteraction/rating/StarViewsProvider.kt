/*
 * Resolves every id in the activity's decor view and returns the StarViews in the same order as
 * the ids. Any missing id throws.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import androidx.core.view.ViewCompat
import com.zenrolio.foundation.android.userinteraction.rating.view.StarView

internal class StarViewsProvider(private val activity: Activity, private val ids: IntArray)
    : () -> List<StarView> {
    override fun invoke() = activity.window.decorView.let { decorView ->
        ids.map { ViewCompat.requireViewById<StarView>(decorView, it) }
    }
}
