package com.alreno.arplan.measure_ar.ar_objects;

import java.util.List;

/**
 * A window's plan data list: 0 width, 1 offset from the wall's start, 2 offset from the wall's end,
 * 3 area, 4 perimeter, 5 height, 6 height above the floor.
 */
public final class WindowGeometry {
    private WindowGeometry() {
    }

    public static float getWidth(List<Float> lengths) {
        return lengths.get(0);
    }

    public static float getHeight(List<Float> lengths) {
        return lengths.get(5);
    }

    public static float getBottomOffset(List<Float> lengths) {
        return lengths.get(6);
    }

    /** What the width is multiplied by to give the opening's area: its height. */
    public static float areaFactor(List<Float> lengths) {
        return lengths.get(5);
    }
}
