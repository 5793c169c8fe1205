/*
 * Distinguishes two ways of adding a project, AR measuring or drawing a plan, each with a
 * snake_case string from getValue; getEntries lists both.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectsLogger$AddProjectVariant {
    AR_MEASURE("ar_measure"),
    DRAW_PLAN("draw_plan");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    ProjectsLogger$AddProjectVariant(String value){ this.value = value; }
    public static EnumEntries getEntries() { return $ENTRIES; }
    public final String getValue() { return value; }
}
