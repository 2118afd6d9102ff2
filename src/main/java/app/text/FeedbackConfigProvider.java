/*
 * Declares a source from which callers obtain a FeedbackConfig.
 */
package app.text;

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackConfig;

public interface FeedbackConfigProvider {
    FeedbackConfig getFeedbackConfig();
}
