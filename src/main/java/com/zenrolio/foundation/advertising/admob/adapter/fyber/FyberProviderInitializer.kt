/*
 * Registers FyberInitializerCallback with the ad network registry when this provider is
 * configured; the context argument is not used.
 */
package com.zenrolio.foundation.advertising.admob.adapter.fyber

import android.content.Context
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdNetworkRegistry

class FyberProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdNetworkRegistry.registerInitializer(false, FyberInitializerCallback())
    }
}
