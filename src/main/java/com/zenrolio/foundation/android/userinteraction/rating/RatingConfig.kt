/*
 * Holds the settings for the rating flow. Builder supplies a default for every field the caller
 * does not set. Parceling is written by hand: writeToParcel writes each field in declaration
 * order, and ConfigCreator reads them back in that same order using the private Parcel helpers at
 * the end of the file. A Parcel stores no field names, so the write and read sequences must match
 * exactly. Adding, removing or reordering a field on one side only shifts every later read.
 * Booleans are stored as ints, and nullable values carry a leading presence flag.
 */
package com.zenrolio.foundation.android.userinteraction.rating

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StyleRes
import com.zenrolio.foundation.android.userinteraction.purchase.PurchaseConfig
import kotlinx.parcelize.parcelableCreator

/**
 * The constructor is internal, so code outside the module cannot create instances directly.
 * useRatingScreen falls back to false when it is omitted.
 */
public data class RatingConfig internal constructor(
    internal val storeIntent: Intent,
    @StyleRes internal val styleResId: Int,
    internal val purchaseInput: PurchaseConfig?,
    internal val showAlways: Boolean,
    internal val emailParams: List<String>,
    internal val minRatingToRedirectToStore: Int,
    internal val fiveStarOnly: Boolean,
    internal val isDarkTheme: Boolean?,
    internal val forcePortraitOrientation: Boolean,
    internal val isVibrationEnabled: Boolean?,
    internal val isSoundEnabled: Boolean?,
    internal val openEmailDirectly: Boolean,
    internal val persistenceScope: String?,
    internal val bottomSheetLayout: Boolean,
    internal val algorithmParams: EmpowerRatingAlgorithmParams,
    internal val useRatingScreen: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(storeIntent, flags)
        writeInt(styleResId)
        // Writes 0 for null. Otherwise it writes 1 followed by the PurchaseConfig's own fields,
        // with no class name, so the reader must be given the concrete creator.
        writeNullableParcelable(purchaseInput, flags)
        writeBooleanAsInt(showAlways)
        // writeStringList writes the size and then each string. The list is non-null, so the
        // matching createStringArrayList()!! holds for parcels written here.
        writeStringList(emailParams)
        writeInt(minRatingToRedirectToStore)
        writeBooleanAsInt(fiveStarOnly)
        writeNullableBooleanAsInt(isDarkTheme)
        writeBooleanAsInt(forcePortraitOrientation)
        writeNullableBooleanAsInt(isVibrationEnabled)
        writeNullableBooleanAsInt(isSoundEnabled)
        writeBooleanAsInt(openEmailDirectly)
        // writeString encodes null by itself, so this field needs no separate presence flag.
        writeString(persistenceScope)
        writeBooleanAsInt(bottomSheetLayout)
        // The algorithm params are written inline with no presence flag, so createFromParcel reads
        // them through their CREATOR, before the last field.
        algorithmParams.writeToParcel(dest, flags)
        writeBooleanAsInt(useRatingScreen)
    }

    override fun describeContents(): Int = 0

    /**
     * Helper class that allows to create [RatingConfig] on the fly using builder-like syntax.
     **/
    public class Builder internal constructor(private val storeIntent: Intent) {

        /**
         * Default style used when setStyleResId is never called.
         */
        @StyleRes
        private var styleResId: Int = R.style.Rating_Style_Modern_Light

        private var purchaseInput: PurchaseConfig? = null
        private var showAlways: Boolean = false
        private var emailParams: List<String> = listOf()
        private var minRatingToRedirectToStore: Int = 5
        private var fiveStarOnly: Boolean = false
        private var isDarkTheme: Boolean? = null
        private var forcePortraitOrientation: Boolean = false
        private var isVibrationEnabled: Boolean? = null
        private var isSoundEnabled: Boolean? = null
        private var openEmailDirectly: Boolean = false
        private var persistenceScope: String? = null
        private var bottomSheetLayout: Boolean = false
        /**
         * Defaults to the params built by the no-argument constructor.
         */
        private var algorithmParams: EmpowerRatingAlgorithmParams = EmpowerRatingAlgorithmParams()
        private var useRatingScreen: Boolean = false

        public fun setDarkTheme(value: Boolean?): Builder = apply {
            isDarkTheme = value
        }

        public fun setPersistenceScope(value: String?): Builder = apply {
            persistenceScope = value
        }

        public fun setStyleResId(@StyleRes value: Int): Builder = apply {
            styleResId = value
        }

        /**
         * RatingContract then starts the older RatingScreen instead of EmpowerRatingScreen.
         */
        public fun setUseRatingScreen(value: Boolean): Builder = apply {
            useRatingScreen = value
        }

        /**
         * Each call creates a new RatingConfig from the builder's current values. Setters called
         * afterwards reassign only the builder's own fields and do not alter configs already
         * built.
         */
        public fun build(): RatingConfig = RatingConfig(
            storeIntent = storeIntent,
            styleResId = styleResId,
            purchaseInput = purchaseInput,
            showAlways = showAlways,
            emailParams = emailParams,
            minRatingToRedirectToStore = minRatingToRedirectToStore,
            fiveStarOnly = fiveStarOnly,
            isDarkTheme = isDarkTheme,
            forcePortraitOrientation = forcePortraitOrientation,
            isVibrationEnabled = isVibrationEnabled,
            isSoundEnabled = isSoundEnabled,
            openEmailDirectly = openEmailDirectly,
            persistenceScope = persistenceScope,
            bottomSheetLayout = bottomSheetLayout,
            algorithmParams = algorithmParams,
            useRatingScreen = useRatingScreen
        )
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<RatingConfig> = ConfigCreator()
    }

    private class ConfigCreator : Parcelable.Creator<RatingConfig> {

        override fun createFromParcel(parcel: Parcel): RatingConfig = with(parcel) {
            return RatingConfig(
                storeIntent = readParcelable(RatingConfig::class.java.classLoader)!!,
                styleResId = readInt(),
                purchaseInput = readNullableParcelable(parcelableCreator<PurchaseConfig>()),
                showAlways = readInt() != 0,
                emailParams = createStringArrayList()!!,
                minRatingToRedirectToStore = readInt(),
                fiveStarOnly = readInt() != 0,
                isDarkTheme = readNullableBooleanFromInt(),
                forcePortraitOrientation = readInt() != 0,
                isVibrationEnabled = readNullableBooleanFromInt(),
                isSoundEnabled = readNullableBooleanFromInt(),
                openEmailDirectly = readInt() != 0,
                persistenceScope = readString(),
                bottomSheetLayout = readInt() != 0,
                algorithmParams = EmpowerRatingAlgorithmParams.CREATOR.createFromParcel(this),
                useRatingScreen = readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<RatingConfig?> = arrayOfNulls(size)
    }
}

/**
 * Pairs with the readInt() != 0 checks in createFromParcel; only 0 reads back as false.
 */
private fun Parcel.writeBooleanAsInt(value: Boolean) {
    writeInt(if (value) 1 else 0)
}

// Nullable values are written as a presence flag (0 or 1) followed by the value itself.
private fun Parcel.writeNullableBooleanAsInt(value: Boolean?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(if (value) 1 else 0)
    }
}

/**
 * Uses the same flag-then-value layout as nullable booleans, with the value's fields inline.
 * readNullableParcelable reverses it.
 */
private fun Parcel.writeNullableParcelable(value: Parcelable?, flags: Int) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        value.writeToParcel(this, flags)
    }
}

/**
 * The second int is read only when the flag is non-zero. So null takes one int and a value takes
 * two: true is written as [1, 1], false as [1, 0], and null as [0].
 */
private fun Parcel.readNullableBooleanFromInt(): Boolean? =
    if (readInt() == 0) null else readInt() != 0

/**
 * The caller chooses the creator, because the parcel carries no type information after the flag.
 */
private fun <T> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? =
    if (readInt() == 0) null else creator.createFromParcel(this)
