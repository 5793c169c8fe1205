package com.alreno.arplan.room.threed.opengl_viewer.common;

import com.alreno.arplan.room.threed.opengl_viewer.math.Plane;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;

/**
 * Where a pick ray met a shape: the plane through the hit point with the surface's normal, and
 * the shape that was hit.
 */
public class RayHit {
    private final Plane intersection;
    private final Shape intersectionShape;

    public RayHit(Plane intersection, Shape intersectionShape) {
        this.intersection = intersection;
        this.intersectionShape = intersectionShape;
    }

    public Plane getIntersection() {
        return intersection;
    }

    public Shape getIntersectionShape() {
        return intersectionShape;
    }
}
