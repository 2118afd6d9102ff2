// Stand-in for the Play Billing client (com.android.billingclient, not served on Maven Central): it never connects, so no product loads and no purchase can be made; the status is billing.PlayBilling's.
package app.store

import android.app.Activity
import android.content.Intent
import app.purchase.UserStatus
import billing.PlayBilling
import billing.SkuInfo
import com.zenrolio.foundation.applicationmanagement.market.Product

internal class PlayBillingClient : PurchaseClient {
    private var listener: PurchaseClientListener? = null

    override val status: UserStatus
        get() = if (PlayBilling.isPurchased()) UserStatus.PREMIUM else UserStatus.FREE

    override val isReady = false

    override val products = emptyList<Product>()

    override fun setListener(listener: PurchaseClientListener) {
        this.listener = listener
    }

    override fun mapProduct(product: Product): SkuInfo? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    override fun launchPurchaseFlow(activity: Activity, product: Product, placement: String?) = Unit
}
