package app.events;

import com.norneTia.R;

/**
 * The framework screens' themes.
 */
public final class StyleRes {
    public static final int defaultTheme = R.style.Feedback_Theme;

    private StyleRes() {
    }
}
