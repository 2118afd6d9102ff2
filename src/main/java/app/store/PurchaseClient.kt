/*
 * Describes the billing connection as state to read (status, readiness, products) and as calls
 * that start a purchase and feed its activity result back.
 */
package app.store

import android.app.Activity
import android.content.Intent
import app.purchase.UserStatus
import billing.SkuInfo
import com.zenrolio.foundation.applicationmanagement.market.Product

/**
 * The store's billing connection that PurchaseManager works through.
 */
internal interface PurchaseClient {
    val status: UserStatus
    val isReady: Boolean
    val products: List<Product>

    fun setListener(listener: PurchaseClientListener)

    /**
     * The result is nullable, so callers must handle a product with no sku info.
     */
    fun mapProduct(product: Product): SkuInfo?

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun launchPurchaseFlow(activity: Activity, product: Product, placement: String?)
}

internal interface PurchaseClientListener
