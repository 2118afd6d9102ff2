/*
 * Looks up the view with the given id in the activity on each call; requireViewById throws
 * IllegalArgumentException when no such view exists.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat

class ActivityViewProvider9(private val activity: Activity, @IdRes private val id: Int) : () -> View {
    override fun invoke() = ActivityCompat.requireViewById<View>(activity, id)
}
