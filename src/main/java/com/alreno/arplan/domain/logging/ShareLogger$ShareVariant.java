/*
 * Names three share formats, PDF, sketch and 3D model, each tied to a string that getValue
 * returns; getEntries lists them in declaration order.
 */
package com.alreno.arplan.domain.logging;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShareLogger$ShareVariant {
    PDF("pdf"),
    SKETCH("sketch"),
    /**
     * The word order is reversed from the constant name: MODEL_3D yields "3d_model".
     */
    MODEL_3D("3d_model");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ShareLogger$ShareVariant(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
