package inhouseconfig

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import inhouseads.InHouseAdView

/**
 * Which in-house banner a banner container shows while its ad loads; null when none.
 */
interface InHouseConfiguration {
    /**
     * Null means the container shows nothing of its own while its ad loads.
     */
    fun createView(activity: Activity, context: Context, parent: ViewGroup, darkTheme: Boolean): InHouseAdView?

    companion object {
        /**
         * The in-house cross-promotion banners (DefaultInHouseConfiguration and its variants) are
         * not in the build, so the default configuration has none to show.
         */
        @JvmStatic
        fun createDefault(): InHouseConfiguration = object : InHouseConfiguration {
            // Always null, so every container waits for its ad with no in-house banner.
            override fun createView(activity: Activity, context: Context, parent: ViewGroup, darkTheme: Boolean): InHouseAdView? = null
        }
    }
}
