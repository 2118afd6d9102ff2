/*
 * Exposes a single public, non-final static int field with a fixed initial value.
 */
package com.zenrolio.foundation.android;

public final class StringIds {
    public static int stringId = 2131952298;
}
