package com.zenrolio.foundation.android.userinteraction.purchase

/**
 * Implemented by the Application that gives the purchase screen its config.
 */
interface PurchaseConfigProvider {
    /**
     * Returns the config that the purchase screen uses.
     */
    fun provideConfig(): PurchaseConfig
}
