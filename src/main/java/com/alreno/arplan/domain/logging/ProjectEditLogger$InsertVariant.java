/*
 * Marks whether a window or a door is inserted, each tied to a lowercase string that getValue
 * returns; getEntries lists them, WINDOW first.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectEditLogger$InsertVariant {
    /**
     * Declaration order sets both ordinal and entries order, and here WINDOW comes before DOOR.
     */
    WINDOW("window"),
    DOOR("door");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ProjectEditLogger$InsertVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
