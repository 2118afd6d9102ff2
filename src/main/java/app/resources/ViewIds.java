/*
 * Holds three integer view identifiers as public static fields.
 */
package app.resources;

public final class ViewIds {
    public static int viewId1 = 2131362159;
    public static int viewId2 = 2131362527;
    public static int viewId3 = 2131362645;
}
