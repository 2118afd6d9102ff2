/*
 * Exposes a single public, non-final static int field with a fixed initial value.
 */
package com.zenrolio.foundation.android;

public final class DimenIds {
    public static int dimenId = 2131100384;
}
