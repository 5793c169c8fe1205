/*
 * Pairs each project mode, FLAT or VAULTED, with a lowercase string that getValue returns;
 * getEntries gives both constants as an EnumEntries list.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ArManualMeasureLogger$ProjectModeVariant {
    FLAT("flat"),
    VAULTED("vaulted");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ArManualMeasureLogger$ProjectModeVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns the string the constructor stored, so VAULTED yields "vaulted".
     */
    public final String getValue() {
        return value;
    }
}
