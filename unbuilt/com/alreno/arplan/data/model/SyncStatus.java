package com.alreno.arplan.data.model;

import unnamed.qy2;
import unnamed.tb3;

/**
 * Carries no string value, so reordering the constants changes ordinal() and the order of entries.
 */
public enum SyncStatus {
    SYNCED,
    NOT_SYNCED;

    private static final qy2 $ENTRIES = tb3.G(values());

    public static qy2 getEntries() {
        return $ENTRIES;
    }
}
