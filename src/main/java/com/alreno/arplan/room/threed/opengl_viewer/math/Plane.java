/*
 * Describes a plane by a point on it and its normal. On construction and on set, it derives a 3x3
 * rotation whose rows are an in-plane horizontal axis, the normal and an in-plane vertical axis.
 * Projection moves points along the normal onto the plane.
 */
package com.alreno.arplan.room.threed.opengl_viewer.math;

import android.util.Log;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

import java.util.ArrayList;
import java.util.List;

public class Plane {
    public static final String TAG = "||||" + "Plane" + " :";

    /**
     * These are the vectors passed to the constructor, not copies, so set writes into the caller's
     * vectors.
     */
    public final Vector3fl normal, point;
    public final float[] rotation = new float[9];

    public Plane(Vector3fl point, Vector3fl normal) {
        this.point = point;
        this.normal = normal;
        getRotationFromNormal();
    }

    public float[] getRotationFromNormal() {
        // The horizontal axis is normal × up. When the normal is parallel to up this has zero
        // length, so the one() vector is crossed instead.
        Vector3fl horizontal = normal.cross(Vector3fl.up()).normalized();
        if (MathHelper.almostZero(horizontal.lengthSquared()))
            horizontal = normal.cross(Vector3fl.one()).normalized();
        // horizontal × normal gives the third axis, so the three rows are mutually perpendicular.
        Vector3fl vertical = horizontal.cross(normal).normalized();

        rotation[0 * 3] = horizontal.x;
        rotation[0 * 3 + 1] = horizontal.y;
        rotation[0 * 3 + 2] = horizontal.z;

        rotation[1 * 3] = normal.x;
        rotation[1 * 3 + 1] = normal.y;
        rotation[1 * 3 + 2] = normal.z;

        rotation[2 * 3] = vertical.x;
        rotation[2 * 3 + 1] = vertical.y;
        rotation[2 * 3 + 2] = vertical.z;

        return rotation;
    }

    public void set(Plane from) {
        // Copies values into the existing vectors and then recomputes the rotation so it matches
        // the new normal.
        this.normal.set(from.normal);
        this.point.set(from.point);
        getRotationFromNormal();
    }

    // <editor-fold desc="Equals override">
    @Override
    public boolean equals(Object obj) { // equality by value
        if (super.equals(obj)) return true; //same links => true

        if (obj instanceof Plane) {
            Plane p = (Plane) obj;
            return point.equals(p.point) && normal.equals(p.normal);
        }

        return false;
    }

    // </editor-fold>


    public Vector3fl projectPoint(Vector3fl point) {
        // t is the signed offset along the normal, and the step assumes a unit normal. For
        // example, with plane point (0,0,0), normal (0,1,0) and point (2,3,5), t = -3, giving
        // (2,0,5).
        float t = this.point.sub(point).dot(normal);
        return point.add(normal.scaled(t));
    }

    public Vector3fl[] projectPoints(Vector3fl[] points) {
        // Both list and array forms log and return null for null input. An empty input gives an
        // empty result.
        if (points == null) {
            Log.e(TAG, "projectPoints :: points is NULL");
            return null;
        }

        final Vector3fl[] res_points = new Vector3fl[points.length];
        for (int i = 0; i < res_points.length; i++) res_points[i] = projectPoint(points[i]);
        return res_points;
    }

    public List<Vector3fl> projectPoints(List<Vector3fl> points) {
        if (points == null) {
            Log.e(TAG, "projectPoints :: points is NULL");
            return null;
        }

        List<Vector3fl> res = new ArrayList<>(points.size());

        for (int i = 0; i < points.size(); i++) res.add(projectPoint(points.get(i)));

        return res;
    }

    @Override
    public String toString() {
        return "Plane{" +
                "normal=" + normal.toString() +
                ", point=" + point.toString() +
                '}';
    }
}
