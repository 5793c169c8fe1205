package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ProjectEditLogger$PreviewVariant {
    /**
     * The string begins with a digit, so it cannot be a Java name; getValue supplies it.
     */
    TWO_D("2d"),
    THREE_D("3d");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ProjectEditLogger$PreviewVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
