/*
 * Enumerates twelve settings entries, each paired with a snake_case string that getValue returns;
 * getEntries lists them in declaration order, CLOUD first and TERMS_OF_USE last.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingsLogger$SettingsOption {
    CLOUD("cloud"),
    MANAGE_SUBSCRIPTION("manage_subscription"),
    UNITS("units"),
    AUTO_90("auto_90"),
    /**
     * The string drops the underscore between 3d and plan: THREE_D_PLAN_PREVIEW yields
     * "3dplan_preview", so it cannot be built from the constant name.
     */
    THREE_D_PLAN_PREVIEW("3dplan_preview"),
    SHOW_INSTRUCTIONS("show_instructions"),
    RATE_US("rate_us"),
    CONTACT_US("contact_us"),
    MANUAL("manual"),
    TRY_ARULER("try_aruler"),
    PRIVACY_POLICY("privacy_policy"),
    TERMS_OF_USE("terms_of_use");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    SettingsLogger$SettingsOption(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
