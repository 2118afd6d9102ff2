/*
 * Decides whether to show the rating prompt now, and at which attempt tier. The constructor reads
 * the rating settings and the user's launch and install data once. getRatingState then judges
 * against those values, except attempt, which it reads from ratingSettings on each call. The rules
 * are checked in a fixed order and the first one that matches decides the result.
 */
package app.rating

import app.text.BooleanProvider
import app.text.DefaultBooleanProvider
import com.zenrolio.foundation.android.ApplicationDelegateBase
import com.zenrolio.foundation.android.userinteraction.rating.RatingConfig
import settings.UserSettings
import java.util.Date
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RatingPrompter @JvmOverloads constructor(
    ratingConfig: RatingConfig,
    private val feedbackSettings: BooleanProvider = DefaultBooleanProvider(),
    private val ratingSettings: RatingSettings = RatingSettingsStorage(ratingConfig.persistenceScope),
    userSettings: UserSettings = ApplicationDelegateBase.getInstance().services,
) {
    private val ratingParams = ratingConfig.algorithmParams
    private val isRatingEnabled = ratingConfig.showAlways

    /**
     * The stored value is in milliseconds and becomes a Duration so it can be compared with the
     * minStoreTime..maxStoreTime range.
     */
    private val storeTime = ratingSettings.storeTime.toDuration(DurationUnit.MILLISECONDS)
    private val ratingValue = ratingSettings.ratingValue
    private val shownLaunchNumber = ratingSettings.shownLaunchNumber
    private val shownDate = ratingSettings.shownDate
    private val isScreenDisplayed = ratingSettings.isScreenDisplayed

    private val launchCount = userSettings.launchCount
    private val installDate = Date(userSettings.installDate)
    private val isNewUser = userSettings.isNewUser

    fun getRatingState(): RatingState {
        // showAlways forces a prompt ahead of every other rule, so new users and users with
        // feedbackSettings set to true are prompted only in this case.
        if (isRatingEnabled) {
            return RatingState(shouldShow = true)
        } else if (isNewUser) {
            return RatingState(shouldShow = false)
        } else if (feedbackSettings.value) {
            return RatingState(shouldShow = false)
        }

        val ratingValue = this.ratingValue
        // A rating of 0, the storage default, means no rating, so it skips both rating branches
        // and falls through to the unrated rules.
        if (ratingValue in 1..4) {
            return RatingState(
                shouldShow = isThresholdMet(
                    ratingParams.sessionsAfter4Stars,
                    ratingParams.daysAfter4Stars,
                )
            )
        }

        if (ratingValue == 5) {
            // For example, a stored storeTime of 60000 ms is 1 minute, which is in range, so the
            // prompt is blocked. 5000 ms is under 15 seconds, so it falls through to the
            // after-5-stars thresholds.
            if (storeTime in minStoreTime..maxStoreTime) {
                return RatingState(shouldShow = false)
            }

            return RatingState(
                shouldShow = isThresholdMet(
                    ratingParams.sessionsAfter5Stars,
                    ratingParams.daysAfter5Stars,
                )
            )
        }

        // Shows the first prompt after at least 5 launches and more than 2 days since install, and
        // only if the screen was never displayed.
        if (launchCount >= 5 && isDaysElapsed(installDate, 2) && !isScreenDisplayed) {
            return RatingState(shouldShow = true)
        }

        // With RatingSettingsStorage, an unset shown date reads as the current time. This rule and
        // the tier rules below therefore cannot pass until a show has been recorded.
        if (isDaysElapsed(shownDate, 90)) {
            return RatingState(shouldShow = true)
        }

        // Tiers run from strictest to loosest, so the highest tier reached is returned, and each
        // fires only while the stored attempt is below it. For example, 12 launches since the last
        // show, 6 days elapsed and a stored attempt of 1 fail tiers 4 and 3 and return attempt 2.
        if (isThresholdMet(30, 30) && ratingSettings.attempt < 4) {
            return RatingState(shouldShow = true, attempt = 4)
        }

        if (isThresholdMet(20, 10) && ratingSettings.attempt < 3) {
            return RatingState(shouldShow = true, attempt = 3)
        }

        if (isThresholdMet(10, 5) && ratingSettings.attempt < 2) {
            return RatingState(shouldShow = true, attempt = 2)
        }

        if (isThresholdMet(5, 3) && ratingSettings.attempt < 1) {
            return RatingState(shouldShow = true, attempt = 1)
        }

        return RatingState(shouldShow = false)
    }

    private fun isDaysElapsed(date: Date, days: Int): Boolean {
        // True only when more than `days` full days have passed since date. The Long arithmetic
        // keeps large day counts from overflowing Int.
        return Date(System.currentTimeMillis()).after(Date(date.time + days * 24L * 60 * 60 * 1000))
    }

    private fun isThresholdMet(numSessions: Int, numDays: Int): Boolean {
        // Both parts must hold. For example, with shownLaunchNumber 10 and numSessions 5, a
        // launchCount of 15 passes the session part, but only if more than numDays days have also
        // passed since shownDate.
        return launchCount >= shownLaunchNumber + numSessions && isDaysElapsed(
            shownDate,
            numDays
        )
    }

    companion object {
        // After a 5-star rating, a store visit lasting within this range suppresses the prompt.
        private val minStoreTime = 15.seconds
        private val maxStoreTime = 3.minutes
    }
}
