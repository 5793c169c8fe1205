/*
 * Lists the two manual kinds and exposes a list of their entries, built once from values() when
 * the class loads.
 */
package com.alreno.arplan.presentation.ui.manual.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ManualType {
    SIMPLE_ROOM,
    CURVED_CEILING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
