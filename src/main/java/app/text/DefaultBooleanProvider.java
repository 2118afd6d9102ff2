package app.text;

import com.zenrolio.foundation.android.ApplicationDelegateBase;

/**
 * Whether the user has reported an issue through the feedback screen; the rating prompt stays away
 * once one is.
 */
public class DefaultBooleanProvider implements BooleanProvider {

    public static final String KEY = "FEEDBACK_ISSUE_SELECTED";

    @Override
    public boolean getValue() {
        // Defaults to false, so the prompt is allowed until true is stored under KEY.
        return ApplicationDelegateBase.getShared().getBoolean(KEY, false);
    }
}
