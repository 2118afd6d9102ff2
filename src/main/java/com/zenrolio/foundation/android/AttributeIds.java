/*
 * Exposes a single public, non-final static int field with a fixed initial value.
 */
package com.zenrolio.foundation.android;

public final class AttributeIds {
    public static int attributeId = 2130968825;
}
