package bannerads

import android.view.View

/**
 * One network's banner view, started, paused, resumed and destroyed by its container.
 */
interface BannerAdView {
    /**
     * The view the container places in its layout.
     */
    val view: View

    fun setListener(listener: BannerAdListener?)

    fun start()

    fun pause()

    fun resume()

    fun destroy()
}
