/*
 * Wraps a drawable resource id for a dialog image and parcels it as a single int.
 * InteractionDialogConfig writes it after a presence flag and rebuilds it through CREATOR.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class InteractionDialogImage(
    @param:DrawableRes @get:DrawableRes val resId: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resId)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InteractionDialogImage> = ImageCreator()
    }

    /**
     * Reads exactly one int, mirroring writeToParcel. Any change to one side must be made to the
     * other.
     */
    class ImageCreator : Parcelable.Creator<InteractionDialogImage> {

        override fun createFromParcel(parcel: Parcel): InteractionDialogImage {
            return InteractionDialogImage(
                resId = parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<InteractionDialogImage?> {
            return arrayOfNulls(size)
        }
    }
}
