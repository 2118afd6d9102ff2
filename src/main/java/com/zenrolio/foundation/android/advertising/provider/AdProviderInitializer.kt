/*
 * Adapts the androidx.startup Initializer so that create calls initialize, which by default calls
 * the subclass's configure; overriding initialize allows work around that call.
 */
package com.zenrolio.foundation.android.advertising.provider

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.startup.Initializer

abstract class AdProviderInitializer : Initializer<Unit> {
    override fun create(context: Context) = initialize(context)

    open fun initialize(context: Context) = configure(context)

    abstract fun configure(context: Context)

    /**
     * With no dependencies, startup runs this without first running other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    /**
     * Reads the application's manifest meta-data bundle; empty when the manifest declares
     * none.
     */
    fun getManifestMetadata(context: Context): Bundle =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
}
