package com.alreno.arplan.presentation.ui.manual.model;

import unnamed.EnumEntries;
import unnamed.EnumEntriesSupport;

public enum ManualType {
    SIMPLE_ROOM,
    CURVED_CEILING;

    /**
     * Built once from values(), so getEntries always returns the same instance.
     */
    private static final EnumEntries ENTRIES = EnumEntriesSupport.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
