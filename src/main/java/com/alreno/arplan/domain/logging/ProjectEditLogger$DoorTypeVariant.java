/*
 * Enumerates five door types, each paired with a snake_case string through getValue; getEntries
 * lists them in declaration order, with OPENING first.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectEditLogger$DoorTypeVariant {
    OPENING("opening"),
    HINGED("hinged"),
    /**
     * The double variants keep their underscore, so DOUBLE_SLIDING gives "double_sliding".
     */
    DOUBLE_HINGED("double_hinged"),
    SLIDING("sliding"),
    DOUBLE_SLIDING("double_sliding");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    ProjectEditLogger$DoorTypeVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
