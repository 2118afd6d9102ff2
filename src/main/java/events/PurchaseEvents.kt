/*
 * Builds the purchase screen's analytics events: each returns an EventBuilder with a fixed event
 * name and the caller's placement as a string parameter.
 */
package events

import analytics.EventBuilder
import analytics.Param

/**
 * The analytics events of the purchase screen.
 */
object PurchaseEvents {
    fun screenShown(placement: String) = EventBuilder("PurchaseScreenShown", Param.ofString("placement", placement))

    fun productsLoaded(placement: String) = EventBuilder("PurchaseProductsLoaded", Param.ofString("placement", placement))

    fun connectionFailed(placement: String) = EventBuilder("PurchaseConnectionFailed", Param.ofString("placement", placement))

    fun closeClicked(placement: String) = EventBuilder("PurchaseClose", Param.ofString("placement", placement))

    /**
     * The click event alone also carries the product's sku and a duration string.
     */
    fun purchaseClicked(sku: String, placement: String, duration: String) = EventBuilder(
        "PurchaseClick", Param.ofString("product", sku), Param.ofString("placement", placement), Param.ofString("duration", duration)
    )
}
