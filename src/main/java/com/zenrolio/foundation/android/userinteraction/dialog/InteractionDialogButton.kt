/*
 * Parcelable holding a single string resource id. writeToParcel writes the id as one int and the
 * creator reads it back with readInt, so both sides must keep the same order if fields are added.
 * Equality and hash use only that id.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

public class InteractionDialogButton(
    @StringRes private val textResId: Int
) : Parcelable {

    public class InteractionDialogButtonCreator : Parcelable.Creator<InteractionDialogButton> {

        override fun createFromParcel(parcel: Parcel) = InteractionDialogButton(
            textResId = parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<InteractionDialogButton>(size)
    }

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(textResId)
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractionDialogButton) return false
        if (textResId != other.textResId) return false

        return true
    }

    public override fun hashCode(): Int = textResId.hashCode()

    public override fun toString() = "InteractionDialogButton(textResId=$textResId)"

    public companion object {

        @JvmField
        public val CREATOR: Parcelable.Creator<InteractionDialogButton> = InteractionDialogButtonCreator()
    }
}
