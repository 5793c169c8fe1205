/*
 * Copies plan contours point by point between com.alreno.math.Vector2f and Vector2fl, so that
 * PolyUtils can find a polygon's centre of mass or the outline of several merged polygons, and
 * converts each result back into a newly built vector or list.
 */
package com.alreno.arplan.flat.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

/**
 * PolyUtils' polygon helpers for plan contours, whose points are com.alreno.math.Vector2f (PolyUtils
 * works on Vector2fl).
 */
public final class PlanGeometry {
    private PlanGeometry() {}

    /**
     * Keeps the order and count of the points, so index i in the copy is point i of the input.
     */
    private static List<Vector2fl> toFl(List<Vector2f> points) {
        List<Vector2fl> res = new ArrayList<>(points.size());
        for (Vector2f p : points) res.add(new Vector2fl(p.x, p.y));
        return res;
    }

    private static List<Vector2f> fromFl(List<Vector2fl> points) {
        List<Vector2f> res = new ArrayList<>(points.size());
        for (Vector2fl p : points) res.add(new Vector2f(p.x, p.y));
        return res;
    }

    public static Vector2f centerOfMass(List<Vector2f> points) {
        Vector2fl c = PolyUtils.centerOfMass(toFl(points));
        return new Vector2f(c.x, c.y);
    }

    /** The outline of the union of the polygons. */
    public static List<Vector2f> merge(List<List<Vector2f>> polygons) {
        List<List<Vector2fl>> fl = new ArrayList<>(polygons.size());
        for (List<Vector2f> p : polygons) fl.add(toFl(p));
        List<Vector2fl> merged = PolyUtils.merge(fl);
        // When PolyUtils.merge gives null, this returns null unchanged, so callers must check for
        // it before using the outline.
        return merged == null ? null : fromFl(merged);
    }
}
