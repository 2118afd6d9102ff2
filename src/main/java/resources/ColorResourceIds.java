/*
 * Holds two color resource IDs in public static int fields.
 */
package resources;

/**
 * Color resource IDs.
 */
public final class ColorResourceIds {
    public static int COLOR_ID_FIRST = 2131099723;
    public static int COLOR_ID_SECOND = 2131099724;
}
