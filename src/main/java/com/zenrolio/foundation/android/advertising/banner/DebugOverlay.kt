/*
 * Shows a debug label on a translucent background with the latest ad state, prefixed by a running
 * count of updates. Tapping it hides it, and nothing here shows it again.
 */
package com.zenrolio.foundation.android.advertising.banner

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.util.TypedValueCompat
import kotlin.math.roundToInt

@SuppressLint("AppCompatCustomView", "SetTextI18n")
internal class DebugOverlay(context: Context) : FrameLayout(context) {

    /**
     * Incremented on every update, so the number shows how many state changes have occurred.
     */
    private var count = 0
    private val textView: TextView

    init {
        this.textView = TextView(context).apply {
            textSize = 16f
            setTextColor(Color.WHITE)
            // The 8 dp padding is converted with the system display metrics.
            val sizePx = TypedValueCompat.dpToPx(
                8f,
                Resources.getSystem().displayMetrics
            ).roundToInt()
            setPadding(sizePx, sizePx, sizePx, sizePx)
            background = ColorDrawable(0xaa000000.toInt())
        }
        addView(textView, LayoutParams(-2, -2))
        textView.text = "(0) Ready..."
        isClickable = true
        setOnClickListener { hideOverlay(it) }
    }

    private fun hideOverlay(view: View) {
        this.visibility = View.GONE
    }

    fun updateState(state: State, text: String? = null) {
        count++
        val text = when (state) {
            // A null text prints as "null".
            State.SHOWING -> "($count) Showing ad for: $text"
            State.REQUESTING -> "($count) Requesting..."
            State.FAILED -> "($count) Failed to load ad"
        }
        textView.text = text
    }

    enum class State {
        SHOWING,
        REQUESTING,
        FAILED
    }
}
