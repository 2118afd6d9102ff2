/*
 * Holds two attribute-id arrays and the index of each entry. The short array repeats the full
 * array's first and third ids, so short index 1 matches full index 2.
 */
package app.resources;

public final class StyleableIds {
    public static int attrsFullNameIndex = 0;
    public static int attrsFullIdIndex = 1;
    public static int attrsFullTagIndex = 2;
    public static int attrsShortNameIndex = 0;
    public static int attrsShortTagIndex = 1;
    public static int[] styleableAttrsFull = {16842755, 16842960, 16842961};
    public static int[] styleableAttrsShort = {16842755, 16842961};
}
