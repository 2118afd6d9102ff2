package ratingsupport

import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig

/**
 * Implemented by the Application: the rating screens take its config when they are given none.
 */
interface RatingConfigProvider {
    /**
     * The config that the rating screens fall back on; the Application must supply it.
     */
    val ratingConfig: RatingConfig
}
