/*
 * Records which of three gestures removed a project, swipe, selection or long touch, each with a
 * snake_case string from getValue; getEntries lists all three.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectsLogger$DeleteProjectVariant {
    SWIPE("swipe"),
    AFTER_SELECTING("after_selecting"),
    LONG_TOUCH("long_touch");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    ProjectsLogger$DeleteProjectVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return value; }
}
