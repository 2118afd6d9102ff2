/*
 * Gives the theme ids of the feedback screens and the no-internet dialog.
 */
package app.events;

import com.norneTia.R;

/**
 * The framework screens' themes.
 */
public final class StyleRes {
    public static final int defaultTheme = R.style.Feedback_Theme;
    public static final int dialogTheme = R.style.NoInternetDialog_Theme;

    private StyleRes() {
    }
}
