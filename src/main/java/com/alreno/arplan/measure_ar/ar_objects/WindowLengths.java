package com.alreno.arplan.measure_ar.ar_objects;

import java.util.List;

/**
 * Reads a window's plan data list: 0 width, 1 offset from the wall's start, 2 offset from the
 * wall's end, 3 area, 4 perimeter, 5 height, 6 height above the floor.
 */
public final class WindowLengths {
    private WindowLengths() {}

    /** Offset from the wall's start. */
    public static float E(List<Float> lengths) { return lengths.get(1); }
    /** Offset from the wall's end. */
    public static float F(List<Float> lengths) { return lengths.get(2); }
    /** Width along the wall. */
    public static float H(List<Float> lengths) { return lengths.get(0); }
    /** Height of the opening. */
    public static float D(List<Float> lengths) { return lengths.get(5); }
    /** Height of the opening's bottom above the floor. */
    public static float G(List<Float> lengths) { return lengths.get(6); }

    /**
     * Fills a new window's plan data: width, offsets from the wall's start and end, area, perimeter
     * of its rectangle, height and height above the floor (list needs 7 places).
     */
    public static void Q(float width, float height, float left, float right, float sillHeight, Float[] list) {
        // the same layout as a door's, with the sill height at index 6
        DoorLengths.M(width, height, left, right, sillHeight, list);
    }
}
