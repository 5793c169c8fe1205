/*
 * Maps the periods WEEK, MONTH and YEAR to lowercase strings through getValue; getEntries returns
 * the three constants as an EnumEntries list in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaywallLogger$AnalyticsPeriod {
    WEEK("week"),
    MONTH("month"),
    YEAR("year");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    PaywallLogger$AnalyticsPeriod(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
