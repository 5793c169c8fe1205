/*
 * Sums distances between consecutive 3D polyline points using distanceTo; null, empty or
 * single-point lists give 0.
 */
package com.alreno.math;

import java.util.List;

public class Vector3fHelper {

    public static float getLength(List<Vector3f> polyline) {
        if (polyline == null || polyline.isEmpty()) {
            return 0f;
        }

        float length = 0f;
        for (int i = 0; i < polyline.size() - 1; i++) {
            Vector3f v1 = polyline.get(i);
            Vector3f v2 = polyline.get(i + 1);
            length += v1.distanceTo(v2);
        }

        return length;
    }

}
