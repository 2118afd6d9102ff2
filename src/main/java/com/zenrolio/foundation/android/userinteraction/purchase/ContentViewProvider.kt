package com.zenrolio.foundation.android.userinteraction.purchase

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ComponentActivity

/**
 * Supplies the root view to bind. A viewId of -1 means the first child of the content frame; any
 * other id is looked up directly.
 */
internal class ContentViewProvider(
    private val viewId: Int,
    private val activity: ComponentActivity
) : (Activity) -> View {

    override fun invoke(activity: Activity): View = if (viewId == -1) {
        // Without an explicit root id, the binding root is the first child of the content frame
        val content = ActivityCompat.requireViewById<View>(this.activity, android.R.id.content) as ViewGroup
        content.getChildAt(0)
    } else {
        ActivityCompat.requireViewById<View>(activity, viewId)
    }
}
