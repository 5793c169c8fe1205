/*
 * Tags two manual kinds with snake_case strings read through getValue; getEntries returns both
 * constants as an EnumEntries list in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ManualsLogger$ManualVariant {
    SIMPLE_ROOM("simple_room"),
    CURVED_CEILING("curved_ceiling");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    /**
     * Stores the tag once per constant; SIMPLE_ROOM keeps "simple_room".
     */
    ManualsLogger$ManualVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
