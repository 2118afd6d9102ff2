/*
 * Sealed parcelable base for every stage, carrying a title resource id.
 */
package com.zenrolio.foundation.android.userinteraction.feedback

import android.os.Parcelable

sealed class TitledStage(open val stageTitleRes: Int) : Parcelable
