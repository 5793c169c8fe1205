/*
 * Identifies three paywall variants by snake_case strings that getValue returns; getEntries lists
 * them in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaywallLogger$AnalyticsVariant {
    SPECIAL_OFFER("special_offer"),
    TWO_SUBSCRIPTIONS("two_subscriptions"),
    /**
     * The tag keeps the numeric suffix of the constant name, so a match on it must include the
     * full string.
     */
    BLACK_FRIDAY_2026("black_friday_2026");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    PaywallLogger$AnalyticsVariant(String value){ this.value = value; }
    public static EnumEntries getEntries(){ return $ENTRIES; }
    public final String getValue(){ return this.value; }
}
