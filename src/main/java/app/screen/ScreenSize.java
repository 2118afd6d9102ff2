/*
 * Enumerates density buckets from UNDEFINED to XXXHIGH, each with a display label. Declaration
 * order puts TV between MEDIUM and HIGH, so ordinals follow that order.
 */
package app.screen;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenSize {
    UNDEFINED("Undefined"),
    LOW("Low"),
    MEDIUM("Medium"),
    TV("TV"),
    HIGH("High"),
    XHIGH("XHigh"),
    XXHIGH("XXHigh"),
    XXXHIGH("XXXHigh");

    private static final EnumEntries<ScreenSize> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    private ScreenSize(String label2) {
        this.label = label2;
    }
}
