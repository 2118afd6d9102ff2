/*
 * Registers FacebookInitializerCallback with the ad network registry when this provider is
 * configured; the context argument is not used.
 */
package com.zenrolio.foundation.advertising.admob.adapter.facebook

import android.content.Context
import com.zenrolio.foundation.android.advertising.provider.AdProviderInitializer
import initialization.AdNetworkRegistry

class FacebookProviderInitializer : AdProviderInitializer() {
    override fun configure(context: Context) {
        AdNetworkRegistry.registerInitializer(false, FacebookInitializerCallback())
    }
}
