/*
 * RecyclerView for preference lists that turns off the horizontal scrollbar and defers adapter
 * removal by 300 ms, while a non-null adapter is attached at once.
 */
package com.zenrolio.foundation.android.userinteraction.preference

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

public class PreferencesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        isHorizontalScrollBarEnabled = false
    }

    /**
     * Detaching runs later from the view's message queue, so the old adapter and its items stay
     * until the delayed call runs.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        if (adapter == null) {
            // Removing the adapter is applied after a short delay
            postDelayed({ super.setAdapter(adapter) }, 300L)
        } else {
            super.setAdapter(adapter)
        }
    }
}
