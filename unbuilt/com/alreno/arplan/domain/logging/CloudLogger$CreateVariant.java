package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum CloudLogger$CreateVariant {
    /**
     * The string is shorter than the constant name: getValue returns google_acc, not
     * GOOGLE_ACCOUNT.
     */
    GOOGLE_ACCOUNT("google_acc"),
    EMAIL_ACCOUNT("email_acc");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    CloudLogger$CreateVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
