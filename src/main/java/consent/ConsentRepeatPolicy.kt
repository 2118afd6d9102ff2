/*
 * Decides when a repeated consent form may be shown and records each show in persistent
 * preferences. recordShown raises a repeat count that starts at 1 and saves the current session
 * number and time. shouldShow reads these back and requires more sessions and days to pass after
 * each earlier show. repeatCount also feeds the analytics events.
 */
package consent

import com.zenrolio.foundation.android.ApplicationDelegateBase
import prefs.PreferenceStore
import experience.UserExperienceSettings
import preferences.PreferenceSettings
import java.util.Date

class ConsentRepeatPolicy(
    private val settings: PreferenceStore = PreferenceSettings(),
    private val userExperienceSettings: UserExperienceSettings = ApplicationDelegateBase.getInstance().getUserExperienceSettings()
) {

    companion object {

        private const val CONSENT_REPEAT_COUNT_KEY = "consent_repeat_count"
        private const val CONSENT_LAST_SHOW_SESSION_KEY = "consent_last_show_session"
        private const val CONSENT_LAST_SHOW_TIME_KEY = "consent_last_show_time"
    }

    private fun isOlderThanDays(date: Date, days: Int): Boolean {
        // Days are converted to milliseconds in Long arithmetic, so large spans do not overflow
        // Int.
        return Date(System.currentTimeMillis()).after(Date(date.time + (days * 86400000L)))
    }

    fun repeatCount() = settings.getInt(CONSENT_REPEAT_COUNT_KEY, 1)

    fun recordShown() {
        settings.putInt(CONSENT_REPEAT_COUNT_KEY, settings.getInt(CONSENT_REPEAT_COUNT_KEY, 1) + 1)
        settings.putInt(CONSENT_LAST_SHOW_SESSION_KEY, userExperienceSettings.getSessionNumber())
        settings.putLong(CONSENT_LAST_SHOW_TIME_KEY, System.currentTimeMillis())
    }

    fun shouldShow(): Boolean {
        // With nothing stored, the weight is 0, the last show time falls back to first launch and
        // the session to 1. Example: count 3 and last shown in session 4 ten days ago gives weight
        // 2, so the session must exceed 24 and 10 days must have passed. More than 90 days after
        // the last show, it returns false.
        val currentSession = userExperienceSettings.getSessionNumber()
        val pastShowWeight = settings.getInt(CONSENT_REPEAT_COUNT_KEY, 1) - 1
        val lastShowTime = Date(
            settings.getLong(CONSENT_LAST_SHOW_TIME_KEY, userExperienceSettings.getFirstLaunchTime())
        )
        val lastShowSession = settings.getInt(CONSENT_LAST_SHOW_SESSION_KEY, 1)

        // Each past show pushes the next one back by 5 days and 10 sessions.
        return if (!isOlderThanDays(lastShowTime, 90)) {
            val nextShowTime = Date(lastShowTime.time + (pastShowWeight * 5 * 86400000L))
            currentSession > lastShowSession + pastShowWeight * 10 && Date().after(nextShowTime)
        } else {
            false
        }
    }
}
