package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

/**
 * Same strings as ProjectEditLogger$DeleteVariant; only the enum type tells them apart.
 */
public enum ProjectEditLogger$EditVariant {
    DOOR("door"),
    WINDOW("window");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    ProjectEditLogger$EditVariant(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
