/*
 * Two mutable static theme resource IDs stored as literal ints.
 */
package app.resources2;

public final class ThemeIds {
    public static int themeId0 = 2131951940;
    public static int themeId1 = 2131952358;
}
