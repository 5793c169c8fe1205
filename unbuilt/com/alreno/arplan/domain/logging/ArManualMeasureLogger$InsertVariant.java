package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ArManualMeasureLogger$InsertVariant {
    WINDOW("window"),
    DOOR("door"),
    PHOTO("photo");

    private static final qy2 $ENTRIES = tb3.G(values());
    /**
     * getValue returns this string, not name(), so editing it changes what callers receive.
     */
    private final String value;

    ArManualMeasureLogger$InsertVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
