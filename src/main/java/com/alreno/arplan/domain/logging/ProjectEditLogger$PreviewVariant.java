/*
 * Selects a two-dimensional or three-dimensional preview; getValue returns its string, and
 * getEntries returns both constants in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectEditLogger$PreviewVariant {
    /**
     * The strings begin with a digit, "2d" and "3d", unlike the constant names TWO_D and THREE_D.
     */
    TWO_D("2d"),
    THREE_D("3d");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ProjectEditLogger$PreviewVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
