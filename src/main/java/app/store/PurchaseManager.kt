/*
 * Coordinates purchases for the whole process over a single purchase client, which is created once
 * from an InAppPurchaseConfig. It hands the client's products and the user status to registered
 * listeners, each tied to a lifecycle and dropped when that lifecycle is destroyed. A listener
 * added before the client is ready is only logged as waiting. One added after a failed connection
 * gets an error at once. Purchases and activity results go straight to the client.
 */
package app.store

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import reporting.CrashReporter
import app.purchase.PurchaseStorage
import billing.PurchaseErrorType as StatusError
import billing.PurchaseListener as StatusUpdater
import com.zenrolio.foundation.applicationmanagement.market.Product as StoreProduct
import app.purchase.UserStatus
import com.zenrolio.androidx.lifecycle.observeLifecycle

internal class PurchaseManager private constructor(
    private val client: PurchaseClient,
    private val storage: PurchaseStorage,
    val inHouseConfiguration: InHouseConfiguration,
) {
    private val products = mutableSetOf<StoreProduct>()
    /**
     * On registration, updateStatus receives a one-item list, so listeners that are already
     * registered are not notified again.
     */
    private val statusUpdaters = mutableListOf<StatusUpdater>()
    private var connectionFailed = false

    init {
        client.setListener(object : PurchaseClientListener {})
    }

    /**
     * This is read from the client on every access and is not cached.
     */
    val status: UserStatus
        get() = client.status

    fun addStatusUpdater(lifecycleOwner: LifecycleOwner, statusUpdater: StatusUpdater) {
        statusUpdaters.add(statusUpdater)
        // Removing the listener on destroy keeps the list from holding listeners of finished
        // screens.
        lifecycleOwner.lifecycle.observeLifecycle(onDestroy = {
            statusUpdaters.remove(statusUpdater)
        })

        if (client.isReady) {
            updateStatus(listOf(statusUpdater))
        } else if (connectionFailed) {
            statusUpdater.onError(
                errorType = StatusError.FailedToConnect,
                message = "Client failed to connect",
                userCanceled = false,
            )
        } else {
            CrashReporter.getInstance().logger.logUserActivity("Purchase client is not connected yet, waiting...")
        }
    }

    private fun updateStatus(statusUpdaters: List<StatusUpdater>) {
        // mapNotNull drops any products the client cannot map.
        val productList = client.products.mapNotNull(client::mapProduct).toList()

        for (statusUpdater in statusUpdaters) {
            statusUpdater.onProductsLoaded(productList)
        }

        // Logs the status once per update, after every listener in the list has received the
        // products.
        reportUserStatus()
    }

    private fun reportUserStatus() {
        CrashReporter.getInstance().logger.logSessionState("user_status", status.value)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Any?) {
        // A non-null data value that is not an Intent throws ClassCastException here.
        client.onActivityResult(requestCode, resultCode, data as Intent?)
    }

    fun purchase(activity: Activity, product: StoreProduct, placement: String?) {
        client.launchPurchaseFlow(activity, product, placement)
    }

    companion object {

        private var instance: PurchaseManager? = null

        @JvmStatic
        fun initialize(config: InAppPurchaseConfig) {
            // A second call throws IllegalStateException instead of replacing the instance.
            check(instance == null) { "Already initialized" }
            PurchaseManager(
                client = config.client,
                storage = config.storage,
                inHouseConfiguration = config.inHouseConfiguration,
            ).also {
                instance = it
            }
        }

        @JvmStatic
        fun requireInstance(): PurchaseManager {
            // Throws IllegalArgumentException if initialize has not run yet.
            return requireNotNull(instance)
        }
    }
}
