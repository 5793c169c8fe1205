/*
 * Two-state flag, SYNCED or NOT_SYNCED, whose getEntries returns both constants as a Kotlin
 * EnumEntries list in declaration order.
 */
package com.alreno.arplan.data.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncStatus {
    SYNCED,
    NOT_SYNCED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
