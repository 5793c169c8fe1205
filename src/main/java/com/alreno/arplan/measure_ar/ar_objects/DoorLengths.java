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

    /**
     * Fills a new door's plan data: width, offsets from the wall's start and end, area, perimeter of
     * its rectangle, height, and the corners offset at index 6 (list needs 7 places).
     */
    public static void M(float width, float height, float left, float right, float cornersOffset, Float[] list) {
        list[0] = width;
        list[1] = left;
        list[2] = right;
        list[3] = width * height;
        list[4] = 2 * (width + height);
        list[5] = height;
        list[6] = cornersOffset;
    }
}
