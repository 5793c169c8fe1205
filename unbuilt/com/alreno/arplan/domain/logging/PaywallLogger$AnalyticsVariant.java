package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum PaywallLogger$AnalyticsVariant {
    SPECIAL_OFFER("special_offer"),
    TWO_SUBSCRIPTIONS("two_subscriptions"),
    BLACK_FRIDAY_2026("black_friday_2026");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;
    /**
     * The string is fixed per constant; renaming a constant leaves getValue output unchanged.
     */
    PaywallLogger$AnalyticsVariant(String value){ this.value = value; }
    public static qy2 getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
