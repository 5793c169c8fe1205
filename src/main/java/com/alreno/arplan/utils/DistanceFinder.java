/*
 * Takes the absolute dot product of point minus line_p1 with a vector derived from line_p2 alone.
 */
package com.alreno.arplan.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class DistanceFinder {
    public static float distFromPointToLine(Vector2fl point, Vector2fl line_p1, Vector2fl line_p2){
        return Math.abs(point.sub(line_p1).dot(line_p2.normalize_ret().get_normal_to_this()));
    }
}
