/*
 * Holds the settings for an interaction dialog and flattens them to and from a Parcel, so they can
 * travel inside an Intent or Bundle. writeToParcel writes the fields in a fixed order, and
 * ConfigCreator.createFromParcel reads them back in that same order, so the two must always change
 * together. Each nullable object or Boolean is written as a 0/1 presence flag, followed by its
 * value only when the flag is 1. The constructor is private, and ConfigCreator calls it when
 * rebuilding an instance from a parcel.
 */
package com.zenrolio.foundation.android.userinteraction.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.dialog.DialogViewFactory

/**
 * withHeader, autoDismiss and hapticFeedback are Boolean? so they have three states, and the
 * parcel format keeps null apart from false.
 */
class InteractionDialogConfig private constructor(
    private val title: CharSequence?,
    private val message: CharSequence?,
    private val image: InteractionDialogImage?,
    private val primaryButton: InteractionDialogButton?,
    private val secondaryButton: InteractionDialogButton?,
    val closeOnBackPress: Boolean,
    val titleCentered: Boolean,
    val withHeader: Boolean?,
    val autoDismiss: Boolean?,
    val hapticFeedback: Boolean?,
    val cancelable: Boolean,
    val styleRes: Int,
    val mode: InteractionDialog.InteractionDialogStyle,
    val analyticsEvent: DialogViewFactory?,
    private val extras: Bundle?,
) : Parcelable {

    /**
     * Returns 0 because none of the written contents is flagged as a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // TextUtils.writeToParcel handles a null CharSequence and keeps its styling spans.
        // TextUtils.CHAR_SEQUENCE_CREATOR reads the value back in createFromParcel.
        TextUtils.writeToParcel(title, parcel, flags)
        TextUtils.writeToParcel(message, parcel, flags)
        // For example, a null image writes only [0], while an image writes [1] followed by its
        // resId. The reader checks the flag before calling InteractionDialogImage.CREATOR.
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        if (primaryButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            primaryButton.writeToParcel(parcel, flags)
        }
        if (secondaryButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            secondaryButton.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (closeOnBackPress) 1 else 0)
        parcel.writeInt(if (titleCentered) 1 else 0)
        // A nullable Boolean takes one or two ints: null writes [0], true writes [1, 1] and false
        // writes [1, 0].
        withHeader?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        autoDismiss?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        hapticFeedback?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (cancelable) 1 else 0)
        parcel.writeInt(styleRes)
        // The enum is stored by name and read back with valueOf, which throws if the name no
        // longer matches a constant.
        parcel.writeString(mode.name)
        // analyticsEvent must be Serializable at runtime. The reader casts the result back to
        // DialogViewFactory?.
        parcel.writeSerializable(analyticsEvent)
        // The reader passes this class's class loader so the Bundle can unparcel its custom
        // values.
        parcel.writeBundle(extras)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InteractionDialogConfig> = ConfigCreator()
    }
    class ConfigCreator : Parcelable.Creator<InteractionDialogConfig> {

        override fun createFromParcel(parcel: Parcel): InteractionDialogConfig {
            // Kotlin evaluates named arguments in the order they are written, so the order of
            // these lines is the read order and must match writeToParcel exactly.
            return InteractionDialogConfig(
                title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                image = if (parcel.readInt() == 0) null else InteractionDialogImage.CREATOR.createFromParcel(parcel),
                primaryButton = if (parcel.readInt() == 0) null else InteractionDialogButton.CREATOR.createFromParcel(parcel),
                secondaryButton = if (parcel.readInt() == 0) null else InteractionDialogButton.CREATOR.createFromParcel(parcel),
                closeOnBackPress = parcel.readInt() != 0,
                titleCentered = parcel.readInt() != 0,
                withHeader = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                autoDismiss = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                hapticFeedback = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                cancelable = parcel.readInt() != 0,
                styleRes = parcel.readInt(),
                mode = InteractionDialog.InteractionDialogStyle.valueOf(parcel.readString()!!),
                analyticsEvent = parcel.readSerializable() as DialogViewFactory?,
                extras = parcel.readBundle(InteractionDialogConfig::class.java.classLoader),
            )
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<InteractionDialogConfig?> {
            return arrayOfNulls(size)
        }
    }
}
