package billing

/**
 * Told of the purchase client's products and errors (PurchaseManager.addStatusUpdater).
 */
interface PurchaseListener {
    /**
     * userCanceled tells a user cancel apart from a failure. message may be null.
     */
    fun onError(errorType: PurchaseErrorType, message: String?, userCanceled: Boolean)

    fun onProductsLoaded(skus: List<SkuInfo>)
}

enum class PurchaseErrorType {
    FailedToConnect, FailedToQuery, PurchaseFlowCanceled, FailedToPurchase
}

/**
 * A product as the store offers it: its sku and its price as the store formats it.
 */
data class SkuInfo(val sku: String, val price: String?)
