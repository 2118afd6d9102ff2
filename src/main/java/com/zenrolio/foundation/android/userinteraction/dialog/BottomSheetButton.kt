/*
 * Button model holding a text resource id, made Parcelable by @Parcelize.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetButton(
    val textResId: Int
) : Parcelable
