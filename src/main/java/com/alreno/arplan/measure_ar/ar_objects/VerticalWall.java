package com.alreno.arplan.measure_ar.ar_objects;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.google.ar.core.Pose;

/**
 * A wall standing on one edge of a measured floor: its pose sits at the edge start with Y the wall
 * normal, Z along the edge (0..width) and X up (0..height); toLocal is the inverse pose.
 */
public class VerticalWall {
    public Pose pose;
    public Pose toLocal;
    public float width;
    public float height;

    public VerticalWall(Pose pose, float width, float height) {
        this.pose = pose;
        this.toLocal = pose.inverse();
        this.width = width;
        this.height = height;
    }

    /** True when the point lies outside the wall's rectangle (or on its border). */
    public boolean not_contain_pos(Vector3fl point) {
        float[] local = toLocal.transformPoint(point.extract());
        return local[2] < 1e-5f || local[2] > width - 1e-5f || local[0] < 1e-5f || local[0] > height - 1e-5f;
    }
}
