package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ManualsLogger$ManualVariant {
    SIMPLE_ROOM("simple_room"),
    CURVED_CEILING("curved_ceiling");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    ManualsLogger$ManualVariant(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    /**
     * Returns the lowercase string given at construction; name() would return the uppercase
     * constant instead.
     */
    public final String getValue(){ return this.value; }
}
