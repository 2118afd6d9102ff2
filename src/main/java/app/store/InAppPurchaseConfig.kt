/*
 * Bundles the purchase client, purchase storage and in-house ad settings that
 * PurchaseManager.initialize takes.
 */
package app.store

import app.purchase.PurchaseStorage
import app.purchase.PurchaseStorageImpl

internal data class InAppPurchaseConfig(
    val client: PurchaseClient,
    val storage: PurchaseStorage,
    val inHouseConfiguration: InHouseConfiguration,
) {

    companion object {

        /**
         * The default setup uses Play Billing and the standard storage with ads turned off, and
         * keeps the no-op ad shown and hidden hooks.
         */
        @JvmField
        val DEFAULT = InAppPurchaseConfig(
            client = PlayBillingClient(),
            storage = PurchaseStorageImpl(),
            inHouseConfiguration = object : InHouseConfiguration {
                override fun shouldShowAds() = false
            },
        )
    }
}
