package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum PaywallLogger$AnalyticsPeriod {
    WEEK("week"),
    MONTH("month"),
    /**
     * Each constant's string equals its name in lowercase, e.g. WEEK gives week.
     */
    YEAR("year");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    PaywallLogger$AnalyticsPeriod(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
