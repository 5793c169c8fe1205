package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectsLogger$AddProjectVariant {
    AR_MEASURE("ar_measure"),
    DRAW_PLAN("draw_plan");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    ProjectsLogger$AddProjectVariant(String value){ this.value = value; }
    public static qy2 getEntries() { return $ENTRIES; }
    /**
     * Returns the snake_case string, e.g. AR_MEASURE gives ar_measure, not the constant name.
     */
    public final String getValue() { return value; }
}
