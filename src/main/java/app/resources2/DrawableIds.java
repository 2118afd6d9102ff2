/*
 * Five mutable static drawable resource IDs held as literal ints rather than R references.
 */
package app.resources2;

public final class DrawableIds {
    public static int drawableId0 = 2131231094;
    public static int drawableId1 = 2131231096;
    public static int drawableId2 = 2131231097;
    public static int drawableId3 = 2131231098;
    public static int drawableId4 = 2131231099;
}
