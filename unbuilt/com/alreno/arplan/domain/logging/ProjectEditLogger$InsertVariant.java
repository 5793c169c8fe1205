package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectEditLogger$InsertVariant {
    /**
     * WINDOW is declared first, so its ordinal is 0, unlike in ProjectEditLogger$DeleteVariant.
     */
    WINDOW("window"),
    DOOR("door");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ProjectEditLogger$InsertVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
