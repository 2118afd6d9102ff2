/*
 * Builds the feedback screen's analytics events as EventBuilders, each with a fixed name and at
 * most one typed parameter.
 */
package feedbackanalytics

import analytics.EventBuilder
import analytics.Param

/**
 * The analytics events of the feedback screen.
 */
object FeedbackEvents {
    fun feedbackOpened() = EventBuilder("FeedbackOpen")

    /**
     * Same event name as feedbackOpened, with the rating added as an int parameter.
     */
    fun feedbackOpenedWithRating(rating: Int) = EventBuilder("FeedbackOpen", Param.ofInt("rating", rating))

    fun nextStageWithRating(rating: Int) = EventBuilder("FeedbackNextStage", Param.ofInt("rating", rating))

    fun feedbackSent(category: String) = EventBuilder("FeedbackSend", Param.ofString("category", category))

    fun purchaseResult(purchased: Boolean) = EventBuilder("FeedbackPurchaseResult", Param.ofBoolean("purchased", purchased))
}
