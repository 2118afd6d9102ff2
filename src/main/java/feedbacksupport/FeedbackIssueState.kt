package feedbacksupport

import app.text.DefaultBooleanProvider
import com.zenrolio.foundation.android.ApplicationDelegateBase

/**
 * Whether the user has chosen an issue to report; app.text.DefaultBooleanProvider reads it, and the
 * rating prompt then stays away.
 */
class FeedbackIssueState {
    fun setIssueSelected(selected: Boolean) {
        // Uses DefaultBooleanProvider.KEY so its reader sees exactly this flag.
        ApplicationDelegateBase.getShared().putBoolean(DefaultBooleanProvider.KEY, selected)
    }
}
