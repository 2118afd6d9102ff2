/*
 * Builds analytics events for the rating prompt flow. Each function returns one EventBuilder with
 * a fixed event name and typed parameters: the current rating, the prompt iteration and the
 * previous rating, where the event needs them.
 */
package app.rating

import analytics.DurationBuckets
import analytics.EventBuilder
import analytics.Param

object RatingEventFactory {
    fun show(prevRatingValue: Int, iteration: String): EventBuilder =
        EventBuilder(
            "RatingEmpowerShow",
            Param.ofString("iteration", iteration),
            Param.ofInt("prev_rating", prevRatingValue)
        )

    fun storeOpen(ratingValue: Int, iteration: String, prevRatingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerStoreOpen",
            Param.ofInt("rating", ratingValue),
            Param.ofString("iteration", iteration),
            Param.ofInt("prev_rating", prevRatingValue)
        )

    fun selectIssueShow(ratingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerSelectIssueShow",
            Param.ofInt("rating", ratingValue)
        )

    /**
     * Sends the raw time together with a bucket label from DurationBuckets, so the same duration
     * can be reported both exactly and as a range.
     */
    fun returnAfterStoreOpen(time: Long, ratingValue: Int): EventBuilder =
        EventBuilder(
            "RatingEmpowerReturnAfterStoreOpen",
            Param.ofInt("rating", ratingValue),
            Param.ofLong("time", time),
            Param.ofString(
                "timeRange",
                DurationBuckets.longDurationLabel(time),
            ),
        )
}
