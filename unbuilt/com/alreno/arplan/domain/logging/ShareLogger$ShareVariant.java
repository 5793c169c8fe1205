package com.alreno.arplan.domain.logging;

import unnamed.qy2;
import unnamed.tb3;

public enum ShareLogger$ShareVariant {
    PDF("pdf"),
    SKETCH("sketch"),
    /**
     * The digits lead in the string but trail in the name: MODEL_3D gives 3d_model.
     */
    MODEL_3D("3d_model");

    private static final qy2 $ENTRIES = tb3.G(values());
    private final String value;

    ShareLogger$ShareVariant(String value) {
        this.value = value;
    }

    public static qy2 getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }
}
