package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectsLogger$DeleteProjectVariant {
    /**
     * after_selecting and long_touch repeat the strings of ProjectsLogger$ShareProjectVariant;
     * SWIPE exists only here.
     */
    SWIPE("swipe"),
    AFTER_SELECTING("after_selecting"),
    LONG_TOUCH("long_touch");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    ProjectsLogger$DeleteProjectVariant(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    public final String getValue(){ return value; }
}
