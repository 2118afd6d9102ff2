/*
 * Holds what the purchase screen needs: product and optional offering, feature and support texts,
 * placement, theme resources and nullable night, vibration and sound flags. Parcelize lets it
 * travel as an intent extra.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.os.Parcelable
import com.zenrolio.foundation.applicationmanagement.market.Product
import kotlinx.parcelize.Parcelize

@Parcelize
data class PurchaseConfig(
    val product: Product,
    val appName: Int,
    val featureTitle: String,
    val featureSummary: String,
    val supportSummary: String,
    val placement: String,
    val theme: Int,
    val noInternetDialogTheme: Int,
    val isDarkTheme: Boolean?,
    val isVibrationEnabled: Boolean?,
    val isSoundEnabled: Boolean?,
    val offering: String?
) : Parcelable
