/*
 * Two project kinds, regular and demo, exposed once as a shared entries list.
 */
package com.alreno.arplan.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectType {
    REGULAR,
    DEMO;
    private final static EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries getEntries() {
        return entries;
    }
}
