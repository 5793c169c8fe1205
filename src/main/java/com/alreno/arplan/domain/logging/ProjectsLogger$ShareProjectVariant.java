/*
 * Records whether sharing started after selecting or from a long touch, each with a snake_case
 * string from getValue; getEntries lists both.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectsLogger$ShareProjectVariant {
    AFTER_SELECTING("after_selecting"),
    LONG_TOUCH("long_touch");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    ProjectsLogger$ShareProjectVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return value; }
}
