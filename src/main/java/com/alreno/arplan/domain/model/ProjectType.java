package com.alreno.arplan.domain.model;

import kotlin.enums.EnumEntries;
import unnamed.EnumEntriesUtils;

public enum ProjectType {
    REGULAR,
    DEMO;
    /**
     * Built once at class load; getEntries always returns this same instance.
     */
    private final static EnumEntries entries = EnumEntriesUtils.enumEntries(values());
    public static EnumEntries getEntries() {
        return entries;
    }
}
