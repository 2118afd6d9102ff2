/*
 * Exposes four public, non-final static int fields, each with a fixed initial value.
 */
package com.zenrolio.foundation.android;

public final class LayoutIds {
    public static int layoutMainId = 2131558435;
    public static int layoutSecondaryId = 2131558471;
    public static int layoutRootId = 2131558600;
    public static int layoutItemId = 2131558601;
}
