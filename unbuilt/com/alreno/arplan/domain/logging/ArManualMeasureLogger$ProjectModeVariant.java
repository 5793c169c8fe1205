package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ArManualMeasureLogger$ProjectModeVariant {
    FLAT("flat"),
    VAULTED("vaulted");

    /**
     * Built once from values(), which returns a new array on each call; entries follow declaration
     * order.
     */
    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ArManualMeasureLogger$ProjectModeVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
