/*
 * Builds ACTION_VIEW intents that open an app's page in one store. It uses the store's app link
 * when that store is installed and its web link otherwise. Subclasses supply the store package and
 * both URL prefixes. Every entry point goes through get, which tags the intent with the store
 * package and adds a referrer query parameter.
 */
package app.store

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.PackageUtils

internal sealed class StoreIntentBuilder {

    companion object {

        fun parseStore(intent: Intent): AppStore? {
            val packageName = intent.getStringExtra("store_package")
            // An unknown package makes findByPackageName throw, so only a missing extra returns
            // null.
            return packageName?.let { AppStore.findByPackageName(it) }
        }
    }

    fun createDefaultIntent(context: Context): Intent {
        return get(context)
    }

    fun createIntentForPackage(context: Context, appPackageName: String): Intent {
        return get(context, appPackageName)
    }

    fun createCampaignIntent(
        context: Context,
        appPackageName: String,
        source: String,
        campaign: String
    ): Intent {
        // The list order is kept, so the referrer has utm_source before utm_campaign.
        val parameters = listOf(
            "utm_source" to source,
            "utm_campaign" to campaign
        )
        return get(context, appPackageName, parameters)
    }

    protected abstract val storePackageName: String
    protected abstract val marketPrefix: String
    protected abstract val webPrefix: String

    open fun get(
        context: Context,
        appPackageName: String = context.packageName,
        utmParameters: Collection<Pair<String, String>> = emptyList()
    ): Intent {
        val intent = Intent(Intent.ACTION_VIEW, null)
        // Read back by parseStore() to tell which store the intent targets
        intent.putExtra("store_package", storePackageName)
        // Checks whether the store app is installed, not the target app, to pick the link form.
        val installed = PackageUtils.isInstalled(context, storePackageName)
        val url = buildPackageUrl(installed, appPackageName)
        intent.data = buildUri(url, utmParameters)
        return intent
    }

    protected open fun buildPackageUrl(isMarket: Boolean, appPackageName: String): String {
        val urlPrefix = if (isMarket) marketPrefix else webPrefix
        // This is plain concatenation, so the prefix must end exactly where the package name
        // begins.
        return urlPrefix + appPackageName
    }

    private fun buildUri(url: String, utmParameters: Iterable<Pair<String, String>>): Uri {
        // Joins the pairs as key=value separated by & with no trailing separator. Source news and
        // campaign spring give utm_source=news&utm_campaign=spring.
        val referrer = buildString {
            val iterator = utmParameters.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                append(key)
                append("=")
                append(value)
                if (iterator.hasNext()) {
                    append("&")
                }
            }
        }

        // The joined string is a single parameter value, so Uri.Builder encodes its = and &
        // instead of splitting them into separate parameters.
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("referrer", referrer)
            .build()
    }
}
