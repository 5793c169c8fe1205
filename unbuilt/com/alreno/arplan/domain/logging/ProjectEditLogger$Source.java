package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectEditLogger$Source {
    EDITOR("editor"),
    /**
     * flat_ceiling and vaulted_ceiling repeat ArManualMeasureLogger$Source's strings; EDITOR and
     * PROJECT_PREVIEW exist only here.
     */
    FLAT_CEILING("flat_ceiling"),
    VAULTED_CEILING("vaulted_ceiling"),
    PROJECT_PREVIEW("project_preview");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ProjectEditLogger$Source(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
