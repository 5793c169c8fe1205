/*
 * Distinguishes account creation through Google from creation through email, tying each to a short
 * snake_case string that getValue returns; getEntries lists both constants.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CloudLogger$CreateVariant {
    /**
     * The string is abbreviated: GOOGLE_ACCOUNT yields "google_acc", not its full constant name.
     */
    GOOGLE_ACCOUNT("google_acc"),
    EMAIL_ACCOUNT("email_acc");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    CloudLogger$CreateVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
