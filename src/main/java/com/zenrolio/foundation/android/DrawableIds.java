/*
 * Exposes a single public, non-final static int field with a fixed initial value.
 */
package com.zenrolio.foundation.android;

public final class DrawableIds {
    public static int drawableId = 2131230973;
}
