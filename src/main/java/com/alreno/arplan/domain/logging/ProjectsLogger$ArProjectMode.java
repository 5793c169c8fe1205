/*
 * Tags an AR project as AUTOMATIC or MANUAL, each mapped to a lowercase string that getValue
 * returns; getEntries gives both constants in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectsLogger$ArProjectMode {
    AUTOMATIC("automatic"),
    MANUAL("manual");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ProjectsLogger$ArProjectMode(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
