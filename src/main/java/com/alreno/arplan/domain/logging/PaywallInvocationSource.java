/*
 * Lists seven places a paywall can be opened from, each mapped to a snake_case string that
 * getValue returns; getEntries exposes all seven in declaration order, DUMMY first.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaywallInvocationSource {
    DUMMY("dummy"),
    APP_START("app_start"),
    AFTER_PROJECT("after_project"),
    AFTER_SHARE("after_share"),
    SETTINGS("settings"),
    AFTER_CLOUD("after_cloud"),
    /**
     * The string is the constant name in lower case, so BLACK_FRIDAY_BANNER gives
     * "black_friday_banner".
     */
    BLACK_FRIDAY_BANNER("black_friday_banner");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;
    PaywallInvocationSource(String value) {
        this.value = value;
    }
    public static EnumEntries getEntries() { return $ENTRIES; }
    public final String getValue() { return value; }
}
