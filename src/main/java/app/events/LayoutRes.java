package app.events;

import com.norneTia.R;

/**
 * The framework screens' layouts.
 */
public final class LayoutRes {
    public static final int feedbackActivity = R.layout.activity_feedback;

    private LayoutRes() {
    }
}
