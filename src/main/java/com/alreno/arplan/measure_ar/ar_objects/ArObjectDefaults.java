package com.alreno.arplan.measure_ar.ar_objects;

/** Defaults shared by the AR objects. */
public final class ArObjectDefaults {
    private ArObjectDefaults() {}

    /** Count of events an AR object keeps; read by Contour2D.reverse_floor, which does not use it. */
    public static int r = 0;
}
