package inhouseads

import android.view.View

/**
 * An in-house banner's view, drawn light or dark.
 */
interface InHouseAdView {
    val view: View

    /**
     * May be called after creation to switch between light and dark.
     */
    fun setDarkTheme(darkTheme: Boolean)
}
