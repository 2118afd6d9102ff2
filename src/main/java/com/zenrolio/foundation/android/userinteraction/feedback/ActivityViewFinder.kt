/*
 * A function object that finds the root view to bind for an activity. A real id is looked up in
 * the passed activity, while -1 takes the first child of the owner's content frame.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity

class ActivityViewFinder(private val viewId: Int, private val owner: ComponentActivity) : (Activity) -> View {
    override fun invoke(activity: Activity): View {
        // -1 selects the first child of the owner's content view
        return if (viewId == -1) {
            // requireViewById throws when the id is absent. This branch searches the owner rather
            // than the activity passed in.
            val root = ActivityCompat.requireViewById<View>(owner, android.R.id.content) as ViewGroup
            root.getChildAt(0)
        } else {
            ActivityCompat.requireViewById(activity, viewId)
        }
    }
}
