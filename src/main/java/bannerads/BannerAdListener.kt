package bannerads

/**
 * What a banner view reports to its container.
 */
interface BannerAdListener {
    fun onAdRequested()

    fun onAdLoaded(adProvider: String)

    fun onAdFailed(errorCode: Int?, adProvider: String?)

    /**
     * The loaded ad has been shown to the user.
     */
    fun onAdShown(adProvider: String)

    /**
     * Empty default, so a listener need only implement the other four.
     */
    fun onAdClicked(adProvider: String) {
    }
}
