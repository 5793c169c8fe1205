/*
 * Names four places an edit can start from, mapping each to a snake_case string through getValue;
 * getEntries lists them in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectEditLogger$Source {
    EDITOR("editor"),
    FLAT_CEILING("flat_ceiling"),
    VAULTED_CEILING("vaulted_ceiling"),
    /**
     * Each string is its constant name in lower case, so PROJECT_PREVIEW becomes
     * "project_preview".
     */
    PROJECT_PREVIEW("project_preview");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ProjectEditLogger$Source(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
