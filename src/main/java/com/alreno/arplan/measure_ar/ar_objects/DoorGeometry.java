package com.alreno.arplan.measure_ar.ar_objects;

import com.alreno.math.Vector2f;

import java.util.List;

/**
 * A door in the plan: its two points on the wall (contour) and its plan data list, laid out as
 * 0 width, 1 offset from the wall's start, 2 offset from the wall's end, 3 area, 4 perimeter,
 * 5 height, 6 door type code (see room.door_type.DoorDeserializer).
 */
public final class DoorGeometry {
    public static final int INDEX_TYPE = 6;

    private DoorGeometry() {
    }

    public static float getWidth(List<Float> lengths) {
        return lengths.get(0);
    }

    public static float getStartOffset(List<Float> lengths) {
        return lengths.get(1);
    }

    public static float getEndOffset(List<Float> lengths) {
        return lengths.get(2);
    }

    public static float getHeight(List<Float> lengths) {
        return lengths.get(5);
    }

    /** Stores the door type code picked for the door. */
    public static void applyLength(float typeCode, List<Float> lengths) {
        lengths.set(INDEX_TYPE, typeCode);
    }

    /** Middle of the door's two wall points. */
    public static Vector2f doorCenter(List<Vector2f> contour) {
        return Vector2f.ratioPoint(contour.get(0), contour.get(1), 0.5f);
    }

    /** Unit direction from the door's first wall point to its second. */
    public static Vector2f doorDirection(List<Vector2f> contour) {
        return Vector2f.dir(contour.get(0), contour.get(1));
    }
}
