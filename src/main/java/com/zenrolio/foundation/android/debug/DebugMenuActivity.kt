/*
 * Shows the debug menu screen in the LayoutIds.layoutMainId layout and pads its toolbar so the
 * toolbar clears the system bars.
 */
package com.zenrolio.foundation.android.debug

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.zenrolio.foundation.android.BaseActivity
import com.zenrolio.foundation.android.LayoutIds
import com.zenrolio.foundation.android.ViewIds
import ui.insets.InsetsState
import ui.insets.applyWindowInsets

internal class DebugMenuActivity : BaseActivity(LayoutIds.layoutMainId) {
    private fun applyInsetPadding(
        v: View,
        insets: WindowInsetsCompat,
        initialState: InsetsState
    ) {
        // Padding is built from initialState rather than the view's current padding, so repeated
        // calls with the same insets give the same result; for example, an initial top of 8 plus a
        // 24px status bar gives 32.
        val top = initialState.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
        val bottom = initialState.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        v.setPadding(v.paddingLeft, top, v.paddingRight, bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<View>(ViewIds.toolbarId)

        toolbar.applyWindowInsets(::applyInsetPadding)
    }
}
