/*
 * Holds six consecutive drawable ids, where drawableIconN equals 2130837506 + N.
 */
package app.resources;

public final class DrawableIds {
    public static int drawableIcon1 = 2130837507;
    public static int drawableIcon2 = 2130837508;
    public static int drawableIcon3 = 2130837509;
    public static int drawableIcon4 = 2130837510;
    public static int drawableIcon5 = 2130837511;
    public static int drawableIcon6 = 2130837512;
}
