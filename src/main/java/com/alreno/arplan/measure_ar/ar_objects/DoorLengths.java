package com.alreno.arplan.measure_ar.ar_objects;

import java.util.List;

/**
 * Reads a door's plan data list: 0 width, 1 offset from the wall's start, 2 offset from the wall's
 * end, 3 area, 4 perimeter, 5 height.
 */
public final class DoorLengths {
    private DoorLengths() {}

    /** Offset from the wall's start. */
    public static float H(List<Float> lengths) { return lengths.get(1); }
    /** Width along the wall. */
    public static float I(List<Float> lengths) { return lengths.get(0); }
    /** Height of the door. */
    public static float G(List<Float> lengths) { return lengths.get(5); }
}
