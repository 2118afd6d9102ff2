/*
 * Radio button whose button drawable is tinted from the theme: a checked button takes the color
 * resolved from radioButtonCheckedColor, and an enabled unchecked one takes the
 * radio_button_unchecked color resource. The tint is set once, at construction.
 */
package com.zenrolio.foundation.android.userinteraction.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import themes.resolveColor
import userinteraction.R

public class RadioButtonRedist @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.radioButtonStyle
) : MaterialRadioButton(context, attrs, defStyleAttr) {

    init {
        // A ColorStateList uses the first state set that matches, so the checked entry wins
        // whether or not the button is enabled.
        CompoundButtonCompat.setButtonTintList(
            this,
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_enabled)
                ),
                intArrayOf(
                    context.resolveColor(R.attr.radioButtonCheckedColor),
                    ContextCompat.getColor(context, R.color.radio_button_unchecked)
                )
            )
        )
    }
}
