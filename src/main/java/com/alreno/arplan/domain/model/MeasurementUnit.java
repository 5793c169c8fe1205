/*
 * Enumerates six length units, with a companion object and an entries list built once from
 * values() when the class loads.
 */
package com.alreno.arplan.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import unnamed.MeasurementUnitCompanion;

public enum MeasurementUnit {
    CENTIMETERS,
    METERS,
    MILLIMETERS,
    INCHES,
    FOOT,
    YARD;
    public static final MeasurementUnitCompanion Companion = new MeasurementUnitCompanion();
    private final static EnumEntries entries = EnumEntriesKt.enumEntries(values());
    public static EnumEntries getEntries() {
        return entries;
    }
}
