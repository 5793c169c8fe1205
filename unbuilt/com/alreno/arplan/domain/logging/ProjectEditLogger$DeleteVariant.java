package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectEditLogger$DeleteVariant {
    /**
     * Door is declared first here but window first in ProjectEditLogger$InsertVariant, so
     * ordinal() differs between them.
     */
    DOOR("door"),
    WINDOW("window");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    ProjectEditLogger$DeleteVariant(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
