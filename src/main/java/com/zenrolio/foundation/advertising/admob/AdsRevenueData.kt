/*
 * Revenue from one ad event: amount in micros, currency, networks.
 */
package com.zenrolio.foundation.advertising.admob

data class AdsRevenueData(
    val valueMicros: Long,
    val currencyCode: String,
    val mediationNetwork: String,
    val monetizationNetwork: String?,
)
