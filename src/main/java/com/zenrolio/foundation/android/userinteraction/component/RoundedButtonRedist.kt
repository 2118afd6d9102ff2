/*
 * Material button that drops clicks arriving within 750 ms of the last accepted one before passing
 * them to the caller's listener.
 */
package com.zenrolio.foundation.android.userinteraction.component

import android.content.Context
import android.util.AttributeSet
import style.StyleAttrs
import com.google.android.material.button.MaterialButton

class RoundedButtonRedist @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = StyleAttrs.roundedButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private var onClickListener: OnClickListener? = null
    private var lastClickTime = 0L

    init {
        // Installed once on super; the override below only stores the caller's listener. E.g.
        // clicks at 1000, 1500 and 1800 ms: 1500 is dropped, 1800 passes since 800 is at least
        // 750.
        super.setOnClickListener { view ->
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 750) {
                return@setOnClickListener
            }
            lastClickTime = now
            onClickListener?.onClick(this)
        }
    }

    override fun setOnClickListener(clickListener: OnClickListener?) {
        // Stored only; clicks reach it through the debounced listener set in init
        onClickListener = clickListener
    }

    companion object
}
