package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import com.alreno.math.Vector3f;

import java.util.ArrayList;
import java.util.List;

/** A flat polygon in the room (a ceiling part): its corners in order. */
public class PolygonShape {
    public final List<Vector3f> points;

    public PolygonShape(List<Vector3f> points) {
        this.points = new ArrayList<>(points);
    }

    /** Twice the area vector (Newell's method): its length is twice the area, for any plane. */
    private Vector3f areaVector() {
        Vector3f sum = new Vector3f(0, 0, 0);
        int n = points.size();
        for (int i = 0; i < n; i++) {
            Vector3f a = points.get(i), b = points.get((i + 1) % n);
            sum.addToThis(Vector3f.cross(a, b));
        }
        return sum;
    }

    /** The polygon's area (square metres for a plan in metres). */
    public float area() {
        if (points.size() < 3) return 0;
        return areaVector().length() * 0.5f;
    }

    /** Unit normal of the polygon's plane. */
    public Vector3f normal() {
        Vector3f v = areaVector();
        v.normalize();
        return v;
    }
}
