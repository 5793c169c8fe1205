/*
 * Six list orderings, by name or creation time in either direction or folders or projects first.
 */
package com.alreno.arplan.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortingType {
    NAME_ASC,
    NAME_DESC,
    CREATED_AT_ASC,
    CREATED_AT_DESC,
    FOLDERS_FIRST,
    PROJECTS_FIRST;
    private final static EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries getEntries() {
        return entries;
    }
}
