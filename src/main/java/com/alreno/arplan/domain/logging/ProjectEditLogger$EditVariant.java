/*
 * Marks whether a door or a window is being edited, mapping each to a lowercase string through
 * getValue; getEntries returns both constants in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectEditLogger$EditVariant {
    DOOR("door"),
    WINDOW("window");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    ProjectEditLogger$EditVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
