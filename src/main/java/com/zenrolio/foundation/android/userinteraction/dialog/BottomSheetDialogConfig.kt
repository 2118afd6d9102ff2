/*
 * Holds the parcelable settings that BottomSheetDialog reads from its intent extra: texts,
 * optional image and buttons, and flags for theme, feedback and confetti.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class BottomSheetDialogConfig private constructor(
    val title: CharSequence,
    val message: CharSequence?,
    val image: BottomSheetDialogImage?,
    val primaryButton: BottomSheetButton?,
    val secondaryButton: BottomSheetButton?,
    val isCancelable: Boolean,
    val isDarkTheme: Boolean,
    val isVibrationEnabled: Boolean,
    val isSoundEnabled: Boolean,
    val isConfetti: Boolean,
    val styleResId: Int
) : Parcelable {

    /**
     * Throws IllegalArgumentException when both buttons are null, so every config shows at least
     * one button.
     */
    init {
        require(primaryButton != null || secondaryButton != null) {
            "At least one button must be provided"
        }
    }

    companion object
}
