/*
 * Holds one mutable static int used as a theme attribute resource ID.
 */
package app.core;

public final class ThemeAttrIds {
    public static int themeAttrId = 2130772000;
}
