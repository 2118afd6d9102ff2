package app.events;

import com.norneTia.R;

/**
 * The theme attributes that the framework's dialogs read.
 */
public final class ThemeAttrs {
    /**
     * These are attribute ids, not values, and must be resolved against a theme before use.
     */
    public static final int cornerRadius = R.attr.dialogCornerRadius;
    public static final int backgroundColor = R.attr.colorSurface;

    private ThemeAttrs() {
    }
}
