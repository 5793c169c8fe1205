/*
 * Enumerates three insertable item kinds, WINDOW, DOOR and PHOTO, each carrying a fixed lowercase
 * string that getValue returns; getEntries hands back the constants as an EnumEntries list in
 * declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArManualMeasureLogger$InsertVariant {
    WINDOW("window"),
    DOOR("door"),
    PHOTO("photo");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ArManualMeasureLogger$InsertVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
