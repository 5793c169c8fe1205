/*
 * Models a flat triangle used for ray picking: its drawing and contour vertex lists are null. The
 * constructor stores the three corners in order and computes the face normal once, and both
 * rayIntersection and isPointInside use that normal. rayIntersection finds where a ray meets the
 * triangle's plane. It then confirms the point with isPointInside and returns a RayHit carrying a
 * Plane through that point.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.common.RayHit;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.TextPoint3f;
import com.alreno.arplan.room.threed.opengl_viewer.math.Plane;

import java.util.Arrays;
import java.util.List;

public class Triangle extends Shape {
    public static final float[] TEXTURE_COORDINATE_DATA = new float[]{
            1f, 0f, 0f, 1f, 1f, 1f,
            1f, 0f, 0f, 0f, 0f, 1f
    };

    private final Vector3fl[] points;
    private final Vector3fl normal;

    public Triangle(Vector3fl p0,Vector3fl p1,Vector3fl p2){
        points = new Vector3fl[3]; points[0] = p0; points[1] = p1; points[2] = p2;
        pointsCount = 3;
        normal = Vector3fl.normal(p0,p1,p2);
    }
    public Vector3fl getCenter() {
        return Vector3fl.findCenter(points);
    }
    @Override
    public List<Float> getDrawingListVertices() {
        return null;
    }
    @Override
    public List<Shape> getMesh() {
        return null;
    }

    @Override
    public int getContourPointsCount() {
        return 3;
    }
    @Override
    public List<Float> getContourVertices() {
        return null;
    }
    public int getNormalsPointsCount() {
        return 1;
    }
    @Override
    public List<Float> getNormalsVertices() {
        return null;
    }
    @Override
    public List<TextPoint3f> getTextPoints() {
        return null;
    }
    @Override
    public boolean isComplex() {
        return false;
    }
    public RayHit rayIntersection(Ray ray) {
        final Vector3fl linePoint = ray.origin;
        final Vector3fl lineDir = ray.direction;

        Vector3fl tN = getNormal();
        float denominator = tN.dot(lineDir);
        // Squaring makes the test independent of sign, so any nonzero n·d passes. A ray parallel
        // to the plane (n·d = 0) has no single crossing and falls through to null.
        if (denominator*denominator > 0f){
            Vector3fl temp = points[0].sub(linePoint);
            // Solves n·(p0 − origin) = t·(n·d) for t, in multiples of the ray direction; e.g. p0 =
            // (0,0,0), normal (0,0,1), origin (0,0,2), direction (0,0,−1) gives t = (−2)/(−1) = 2.
            float distance = tN.dot(temp)/denominator;
            // A negative t means the plane lies behind the ray origin, which does not count as a
            // hit.
            if(distance<0f) return null;
            Vector3fl intersectionPoint = ray.getPoint(distance);

            if (isPointInside(intersectionPoint)) {
                // The returned plane passes through the hit point and shares the triangle's
                // normal.
                Plane plane = new Plane(intersectionPoint, tN);
                return new RayHit(plane, this);
            }
        }

        return null;
    }

    public Vector3fl getNormal() {
        return normal;
    }

    public Vector3fl[] getPoints() {
        return points;
    }

    /**
     * Assumes p already lies in the triangle's plane, which rayIntersection ensures before
     * calling.
     */
    public boolean isPointInside(Vector3fl p){
        final Vector3fl p0 = points[0];
        final Vector3fl p1 = points[1];
        final Vector3fl p2 = points[2];

        // Each value gives the side of one edge that p lies on, measured against the normal. For
        // corners (0,0,0), (1,0,0), (0,1,0) and p = (0.25,0.25,0), the three cross products have z
        // = 0.25, 0.5 and 0.25, so all three share a sign.
        float dp1 = p0.sub(p1).cross(p0.sub(p)).dot(normal);
        float dp2 = p1.sub(p2).cross(p1.sub(p)).dot(normal);
        float dp3 = p2.sub(p0).cross(p2.sub(p)).dot(normal);

        // Accepting all non-negative or all non-positive values makes the test work for either
        // winding order. A zero counts as inside, so points on an edge or corner are hits.
        return (dp1>=0 && dp2>=0 && dp3>=0) || (dp1<=0 && dp2<=0 && dp3<=0);
    }

    @Override
    public String toString() {
        return "Triangle3f{" +
                Arrays.toString(points) +
                '}';
    }
}
