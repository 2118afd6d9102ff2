/*
 * Maps the feedback, no-internet dialog and purchase screens, and a purchase feature row, to
 * layout ids.
 */
package app.events;

import com.norneTia.R;

/**
 * The framework screens' layouts.
 */
public final class LayoutRes {
    public static final int feedbackActivity = R.layout.activity_feedback;
    public static final int dialogLayout = R.layout.dialog_no_internet;
    public static final int activity_purchase = R.layout.activity_purchase;
    public static final int purchaseFeatureItem = R.layout.item_purchase_feature;

    /**
     * Private; constants only.
     */
    private LayoutRes() {
    }
}
