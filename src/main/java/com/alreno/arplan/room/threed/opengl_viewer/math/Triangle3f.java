/*
 * A triangle of three vertex references with a normal computed once at construction. It gives
 * area, inside tests in 3D and on the xy plane, and ray hits reported as a Plane at the hit point.
 * The vertices and normal are not recomputed, so changing a vertex through getPoints leaves the
 * normal stale.
 */
package com.alreno.arplan.room.threed.opengl_viewer.math;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

import java.util.Arrays;

public class Triangle3f {
    public static final float MAX_DISTANCE = 1000;
    private static final String TAG = "||||" + "Triangle3f" + " :";
    private final Vector3fl normal;
    private final Vector3fl[] points = new Vector3fl[3];

    public Triangle3f(Vector3fl p1, Vector3fl p2, Vector3fl p3) {
        this.points[0] = p1;
        this.points[1] = p2;
        this.points[2] = p3;
        this.normal = Vector3fl.normal(p2, p1, p3);
    }

    public Vector3fl getNormal() {
        return this.normal;
    }

    public float getArea() {
        Vector3fl p1 = this.points[0];
        Vector3fl p2 = this.points[1];
        Vector3fl p3 = this.points[2];
        Vector3fl v1 = p2.sub(p1);
        Vector3fl v2 = p3.sub(p1);
        return v1.cross(v2).length() * 0.5f;
    }

    /**
     * Each edge's cross product with the vector to p is dotted with the normal. The point is
     * inside when all three signs agree, and zero counts, so edges and vertices are inside. An
     * offset along the normal cancels out, so an off-plane point is tested by its projection.
     */
    public boolean isPointInside(Vector3fl p) {
        Vector3fl p1 = this.points[0];
        Vector3fl p2 = this.points[1];
        Vector3fl p3 = this.points[2];
        boolean res;

        float s1 = p1.sub(p2).cross(p1.sub(p)).dot(normal);
        float s2 = p2.sub(p3).cross(p2.sub(p)).dot(normal);
        float s3 = p3.sub(p1).cross(p3.sub(p)).dot(normal);

        res = s1 >= 0 && s2 >= 0 && s3 >= 0 || s1 <= 0 && s2 <= 0 && s3 <= 0;
        return res;
    }

    public boolean isPointInside2d(Vector3fl p) {
        // Copies the vertices so that zeroing their z does not alter the triangle. The sign test
        // still uses the stored 3D normal.
        Vector3fl p1 = new Vector3fl(this.points[0]);
        Vector3fl p2 = new Vector3fl(this.points[1]);
        Vector3fl p3 = new Vector3fl(this.points[2]);
        p1.z = p2.z = p3.z = p.z = 0;
        boolean res;

        float s1 = p1.sub(p2).cross(p1.sub(p)).dot(normal);
        float s2 = p2.sub(p3).cross(p2.sub(p)).dot(normal);
        float s3 = p3.sub(p1).cross(p3.sub(p)).dot(normal);

        res = s1 >= 0 && s2 >= 0 && s3 >= 0 || s1 <= 0 && s2 <= 0 && s3 <= 0;
        return res;
    }

    /**
     * Returns a plane at the hit point with the triangle's normal, or null when the distance along
     * the ray is negative or exceeds 100, or the hit falls outside the triangle.
     */
    public Plane rayIntersection(Ray ray) {
        final Vector3fl rayOrigin = ray.origin;
        float dot = normal.dot(ray.direction);
        // d is the ray parameter where the ray meets the triangle's plane. Example: normal
        // (0,1,0), a vertex at y = 0, origin (0,2,0) and direction (0,-1,0) give dot = -1 and d =
        // 2, so p = (0,0,0).
        float d = points[0].sub(rayOrigin).dot(normal) / dot;
        if (d < 0 || d > 100) return null;
        Vector3fl p = ray.getPoint(d);
        // The returned Plane holds this triangle's normal vector itself, so calling set on that
        // plane rewrites the triangle's normal.
        return isPointInside(p) ? new Plane(p, normal) : null;
    }

    public Vector3fl[] getPoints() {
        return points;
    }

    @Override
    public String toString() {
        return "Triangle3f{" +
                Arrays.toString(points) +
                '}';
    }
}
