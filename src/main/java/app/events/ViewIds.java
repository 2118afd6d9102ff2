/*
 * Exposes view ids from R as named int constants; the private constructor prevents instances.
 */
package app.events;

import com.norneTia.R;

/**
 * The framework screens' view ids.
 */
public final class ViewIds {
    public static final int fragmentContainer = R.id.fragment_container;
    /**
     * Same id as resources.ViewIds.titleText.
     */
    public static final int title = R.id.title_text;
    public static final int message = R.id.message_text;
    /**
     * The constant's name differs from the id it holds, close_button.
     */
    public static final int confirmButton = R.id.close_button;
    public static final int featureIcon = R.id.feature_icon;
    public static final int featureTitle = R.id.feature_title;
    public static final int featureDescription = R.id.feature_description;
    public static final int editText = R.id.edit_text;

    private ViewIds() {
    }
}
