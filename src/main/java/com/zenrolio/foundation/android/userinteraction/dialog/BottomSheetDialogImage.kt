/*
 * Parcelable wrapper around one image resource id, so it can travel in a Bundle.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetDialogImage(
    val resId: Int,
) : Parcelable
