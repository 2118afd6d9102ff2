package app.rating

import java.util.Date

/**
 * The stored rating state that RatingPrompter decides by.
 */
interface RatingSettings {
    val shownLaunchNumber: Int
    val attempt: Int
    val isScreenDisplayed: Boolean
    val ratingValue: Int
    val storeTime: Long
    val shownDate: Date

    /**
     * The only write here; every other value is read-only through this interface.
     */
    fun saveStoreTime()
}
