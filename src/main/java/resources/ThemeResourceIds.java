package resources;

/**
 * Theme attribute resource ID.
 */
public final class ThemeResourceIds {
    /**
     * Not final, so this value can be reassigned at runtime.
     */
    public static int THEME_ID = 2130968737;
}
