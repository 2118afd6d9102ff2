/*
 * Holds four integer thresholds, each defaulting to 30, named for sessions and days after 5-star
 * and 4-star ratings. They cross Android Parcels as four ints in a fixed order.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.os.Parcel
import android.os.Parcelable

data class EmpowerRatingAlgorithmParams(
    val sessionsAfter5Stars: Int = 30,
    val daysAfter5Stars: Int = 30,
    val sessionsAfter4Stars: Int = 30,
    val daysAfter4Stars: Int = 30
) : Parcelable {

    /**
     * The order here must match the positional reads in createFromParcel. Because all four values
     * are plain ints, reordering either side swaps values silently.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sessionsAfter5Stars)
        dest.writeInt(daysAfter5Stars)
        dest.writeInt(sessionsAfter4Stars)
        dest.writeInt(daysAfter4Stars)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<EmpowerRatingAlgorithmParams> {
        override fun createFromParcel(parcel: Parcel): EmpowerRatingAlgorithmParams {
            return EmpowerRatingAlgorithmParams(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<EmpowerRatingAlgorithmParams?> {
            return arrayOfNulls(size)
        }
    }
}
