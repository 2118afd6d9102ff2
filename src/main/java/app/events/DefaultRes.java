/*
 * Holds the string resource ids of the feedback flow, the no-internet dialog and the purchase
 * screen's feature and support items as int constants. Some stage names are aliases of option
 * names and carry the very same id.
 */
package app.events;

import com.norneTia.R;

/**
 * The framework screens' default strings. The feedback stages are keyed by the string of the option
 * that leads to them.
 */
public final class DefaultRes {
    public static final int feedbackTitle = R.string.feedback_title;
    public static final int issuesOption = R.string.feedback_option_issues;
    /**
     * Same id as issuesOption, so a stage looked up by its option's string finds this one, and
     * both change together.
     */
    public static final int issueReportStage = issuesOption;
    public static final int issuesTitle = R.string.feedback_issues_title;
    public static final int firstInputOption = R.string.feedback_option_feature;
    public static final int secondInputOption = R.string.feedback_option_design;
    public static final int secondInputTitle = R.string.feedback_design_title;
    public static final int thirdInputOption = R.string.feedback_option_idea;
    public static final int fourthInputOption = R.string.feedback_option_like;
    public static final int fifthInputOption = R.string.feedback_option_other;
    public static final int purchaseIssue = R.string.feedback_option_purchase;
    /**
     * Equals purchaseIssue, which keys the purchase stage by its option.
     */
    public static final int purchaseStage = purchaseIssue;
    public static final int ratingOption = R.string.feedback_option_rate;
    /**
     * Equals ratingOption, which keys the rate stage by its option.
     */
    public static final int rateAppStage = ratingOption;
    /**
     * Has no separate option constant; this one id names both the option and its stage.
     */
    public static final int backToAppStage = R.string.feedback_option_back;
    public static final int sendButtonText = R.string.feedback_send;
    public static final int nextButtonText = R.string.feedback_next;
    public static final int dialogTitle = R.string.no_internet_title;
    public static final int dialogMessage = R.string.no_internet_message;
    public static final int default_feature_title = R.string.purchase_feature_title;
    public static final int default_feature_summary = R.string.purchase_feature_summary;
    public static final int support_title = R.string.purchase_support_title;
    public static final int support_summary = R.string.purchase_support_summary;

    /**
     * Private, so the class only carries constants.
     */
    private DefaultRes() {
    }
}
