/*
 * Builds the analytics events of a banner's request, load, failure, display and show, and of the
 * process's first shown ad. The builders wrap their arguments as named string, long or boolean
 * params of a SimpleEvent with a fixed event name.
 */
package bannerads

import analytics.Event
import analytics.Param
import analytics.SimpleEvent

/**
 * Builds the analytics events of a banner's life.
 */
object BannerAdEvents {

    /**
     * Takes the interval as a Long while BannerAdConfiguration holds a Duration, so the caller
     * converts it and picks the unit.
     */
    fun createRequestEvent(bannerId: String, adRefreshInterval: Long, timeSinceLastRequest: Long): Event =
        SimpleEvent(
            "BannerAdRequest",
            Param.ofString("bannerId", bannerId),
            Param.ofLong("refreshInterval", adRefreshInterval),
            Param.ofLong("timeSinceLastRequest", timeSinceLastRequest)
        )

    fun createLoadedEvent(bannerId: String, adProvider: String?): Event =
        SimpleEvent("BannerAdLoaded", Param.ofString("bannerId", bannerId), Param.ofString("provider", adProvider))

    /**
     * A null resultCode stays null instead of becoming the text "null", because the safe call
     * skips toString.
     */
    fun createFailedEvent(bannerId: String, resultCode: Int?, adProvider: String?): Event =
        SimpleEvent(
            "BannerAdFailed",
            Param.ofString("bannerId", bannerId),
            Param.ofString("resultCode", resultCode?.toString()),
            Param.ofString("provider", adProvider)
        )

    /**
     * Unlike the load, failure and shown builders, this one takes a non-null provider.
     */
    fun createDisplayedEvent(bannerId: String, adProvider: String, timeSinceLastShow: Long): Event =
        SimpleEvent(
            "BannerAdDisplayed",
            Param.ofString("bannerId", bannerId),
            Param.ofString("provider", adProvider),
            Param.ofLong("timeSinceLastShow", timeSinceLastShow)
        )

    /**
     * Uses the same refreshInterval param name as the request event, so both carry the interval in
     * one field.
     */
    fun createShownEvent(bannerId: String, adProvider: String?, adRefreshInterval: Long): Event =
        SimpleEvent(
            "BannerAdShown",
            Param.ofString("bannerId", bannerId),
            Param.ofString("provider", adProvider),
            Param.ofLong("refreshInterval", adRefreshInterval)
        )

    /**
     * Time from the first request to the first shown ad of the process.
     */
    fun createFirstShownEvent(requestTimeMs: Long, coldStart: Boolean): Event =
        SimpleEvent(
            "BannerAdFirstShown",
            Param.ofLong("requestTime", requestTimeMs),
            Param.ofBoolean("coldStart", coldStart)
        )
}
