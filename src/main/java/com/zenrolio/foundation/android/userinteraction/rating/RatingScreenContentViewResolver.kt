/*
 * Finds the root view for a screen, either by resource id or by taking the first child of the
 * host's content frame.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity

class RatingScreenContentViewResolver(
    private val id: Int,
    private val host: ComponentActivity
) : (Activity) -> View {
    override fun invoke(activity: Activity): View {
        // -1 selects the first child of the host's content view
        return when (id) {
            -1 -> {
                // This branch reads the host, not the activity argument, and fails if the content
                // view is not a ViewGroup.
                val content = ActivityCompat.requireViewById<View>(host, android.R.id.content)
                (content as ViewGroup).getChildAt(0)
            }
            else -> ActivityCompat.requireViewById(activity, id)
        }
    }
}
