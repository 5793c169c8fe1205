package helpers;

import unnamed.SelectedPlane;

/**
 * Limits and comparisons for the measured surface: the camera should be 0.7 to 1.7 m from the
 * floor or ceiling it measures on.
 */
public final class PlaneUtils {
    private PlaneUtils() { }

    public static float minPlaneDistance() {
        return 0.7f;
    }

    public static float maxPlaneDistance() {
        return 1.7f;
    }

    /** Same rule as measure_ar.utils.PlaneUtils.is_equal on the two picked planes. */
    public static boolean isSamePlane(SelectedPlane a, SelectedPlane b) {
        return com.alreno.arplan.measure_ar.utils.PlaneUtils.is_equal(a == null ? null : a.plane, b == null ? null : b.plane);
    }
}
