package app.rating

import analytics.DurationBuckets
import analytics.EventBuilder
import analytics.Param

object RatingEventFactory {
    /**
     * Event and parameter names are string literals, so renaming one changes what gets recorded.
     */
    fun show(prevRatingValue: Int, iteration: String): EventBuilder =
        EventBuilder(
            "RatingEmpowerShow",
            Param.ofString(name = "iteration", value = iteration),
            Param.ofInt(name = "prev_rating", value = prevRatingValue)
        )

    fun storeOpen(ratingValue: Int, iteration: String, prevRatingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerStoreOpen",
            Param.ofInt(name = "rating", value = ratingValue),
            Param.ofString(name = "iteration", value = iteration),
            Param.ofInt(name = "prev_rating", value = prevRatingValue)
        )

    fun selectIssueShow(ratingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerSelectIssueShow",
            Param.ofInt(name = "rating", value = ratingValue)
        )

    /**
     * time is sent twice: raw under "time" and as a DurationBuckets.longDurationLabel bucket under
     * "timeRange".
     */
    fun returnAfterStoreOpen(time: Long, ratingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerReturnAfterStoreOpen",
            Param.ofInt(name = "rating", value = ratingValue),
            Param.ofLong(name = "time", value = time),
            Param.ofString(
                name = "timeRange",
                value = DurationBuckets.longDurationLabel(time),
            ),
        )
}
