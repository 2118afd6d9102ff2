/*
 * Persists the rating prompt state in the shared preference store, or in a PrefixedPreferenceStore
 * wrapper when a scope is given. Every getter reads the store on each access. markRatingShown
 * records the launch number, count and time of a show. markStoreTime and saveStoreTime bracket a
 * store visit: the first saves a start timestamp, and the second turns it into an elapsed time and
 * clears the mark.
 */
package app.rating

import com.zenrolio.foundation.android.ApplicationDelegateBase
import prefs.PrefixedPreferenceStore
import prefs.PreferenceStore
import settings.UserSettings
import java.util.Date

class RatingSettingsStorage(
    persistenceScope: String? = null,
) : RatingSettings {
    /**
     * A null scope uses the shared store directly. Otherwise the shared store is wrapped with the
     * scope, giving each configuration its own keys.
     */
    private val preferences: PreferenceStore = if (persistenceScope == null)
        ApplicationDelegateBase.getShared()
    else PrefixedPreferenceStore(
        ApplicationDelegateBase.getShared(),
        persistenceScope
    )
    private val appSettings: UserSettings = ApplicationDelegateBase.getInstance().services

    override val shownLaunchNumber: Int
        get() = preferences.getInt("RATING_SHOWN_LAUNCH_NUMBER", 0)
    override val attempt: Int
        get() = preferences.getInt("RATING_ATTEMPT", 0)
    override val isScreenDisplayed: Boolean
        get() = preferences.getBoolean("RATING_SCREEN_DISPLAYED", false)
    override val ratingValue: Int
        get() = preferences.getInt("RATING_VALUE", 0)
    override val storeTime: Long
        get() = preferences.getLong("RATING_STORE_TIME", 0L)
    /**
     * An unset date falls back to the current time, so elapsed-day checks see no time passed until
     * markRatingShown stores one.
     */
    override val shownDate: Date
        get() = Date(preferences.getLong("RATING_SHOWN_DATE", System.currentTimeMillis()))
    val showCount: Int
        get() = preferences.getInt("RATING_SHOW_COUNT", 0)
    val userChoice: RatingChoice
        get() = RatingChoice.fromValue(preferences.getInt("RATING_USER_CHOICE", RatingChoice.NONE.value))
    val hasStoreTimeMark: Boolean
        get() = preferences.contains("RATING_STORE_TIME_MARK")

    fun setRatingValue(value: Int) {
        preferences.putInt("RATING_VALUE", value)
    }

    fun setAttempt(value: Int) {
        preferences.putInt("RATING_ATTEMPT", value)
    }

    fun markRatingShown() {
        preferences.putBoolean("RATING_SCREEN_DISPLAYED", true)
        preferences.putInt("RATING_SHOWN_LAUNCH_NUMBER", appSettings.launchCount)
        // The count is read before it is written, so it rises by one per call, for example from 0
        // to 1.
        preferences.putInt("RATING_SHOW_COUNT", showCount + 1)
        preferences.putLong("RATING_SHOWN_DATE", System.currentTimeMillis())
    }

    fun setUserChoice(choice: RatingChoice) {
        preferences.putInt("RATING_USER_CHOICE", choice.value)
    }

    fun markStoreTime() {
        preferences.putLong("RATING_STORE_TIME_MARK", System.currentTimeMillis())
    }

    override fun saveStoreTime(){
        // Without a saved mark, the 0 default makes the result the full current epoch time in
        // milliseconds. hasStoreTimeMark tells whether a mark exists.
        val storeTime = System.currentTimeMillis() - preferences.getLong("RATING_STORE_TIME_MARK", 0)
        preferences.putLong("RATING_STORE_TIME", storeTime)
        // Clearing the mark resets hasStoreTimeMark, so each later measurement needs a fresh
        // markStoreTime.
        preferences.remove("RATING_STORE_TIME_MARK")
    }

    companion object
}
