package market

import android.content.Context
import android.content.Intent
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreIntent

/**
 * Store intents for the app's own links.
 */
class MarketIntents {

    companion object {

        /**
         * The Play Store page of the given package: in the store app when it is installed, else on
         * the web.
         */
        fun forPackage(context: Context, packageName: String): Intent =
            GooglePlayStoreIntent(context, packageName, emptyList())
    }
}
