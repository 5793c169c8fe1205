/*
 * Names two ceiling sources and maps each to a snake_case string; getValue returns that string,
 * and getEntries lists both constants in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArManualMeasureLogger$Source {
    FLAT_CEILING("flat_ceiling"),
    VAULTED_CEILING("vaulted_ceiling");

    /**
     * Built once from values(), so the list keeps declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ArManualMeasureLogger$Source(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
