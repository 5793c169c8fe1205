package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectsLogger$ArProjectMode {
    AUTOMATIC("automatic"),
    MANUAL("manual");

    /**
     * values() returns a fresh array per call; this list is built once and reused.
     */
    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ProjectsLogger$ArProjectMode(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
