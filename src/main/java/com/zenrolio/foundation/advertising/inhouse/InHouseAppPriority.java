/*
 * Priority levels for in-house promotion, plus a Kotlin EnumEntries list built once from values()
 * for callers that use entries.
 */
package com.zenrolio.foundation.advertising.inhouse;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InHouseAppPriority {

    High,
    Medium,
    Low,
    Disabled;

    public static EnumEntries<InHouseAppPriority> getEntries() {

        return InHouseAppPriority.entries;
    }

    private static final EnumEntries<InHouseAppPriority> entries = EnumEntriesKt.enumEntries(values());
}
