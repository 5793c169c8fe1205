package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

/**
 * Shares the strings flat_ceiling and vaulted_ceiling with ProjectEditLogger$Source; editing one
 * leaves the other unchanged.
 */
public enum ArManualMeasureLogger$Source {
    FLAT_CEILING("flat_ceiling"),
    VAULTED_CEILING("vaulted_ceiling");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ArManualMeasureLogger$Source(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
