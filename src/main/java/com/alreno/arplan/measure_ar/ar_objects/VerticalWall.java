package com.alreno.arplan.measure_ar.ar_objects;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.google.ar.core.Pose;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall standing on one edge of a measured floor: its pose sits at the edge start with Y the wall
 * normal, Z along the edge (0..width) and X up (0..height); toLocal is the inverse pose.
 */
public class VerticalWall {
    public Pose pose;
    public Pose toLocal;
    public float width;
    public float height;
    /** The floor edge the wall stands on (index of its start node) and that edge's ends. */
    public int base_edge_id;
    public Vector3fl start_base_edge, end_base_edge;
    /** Told each time the wall's pose is updated (wall objects re-place their nodes). */
    public final List<OnEventListener> onUpdateListeners = new ArrayList<>();

    public VerticalWall(Pose pose, float width, float height) {
        this.pose = pose;
        this.toLocal = pose.inverse();
        this.width = width;
        this.height = height;
    }

    public void addOnUpdateListener(OnEventListener onUpdateListener) {
        onUpdateListeners.add(onUpdateListener);
    }

    /** Distance from the wall's start to the point along the wall (local z). */
    public float get_left_offset_horiz(Vector3fl start_world) {
        return toLocal.transformPoint(start_world.extract())[2];
    }

    /** Distance from the point to the wall's end along local z: width 4 and z 3.2 give 0.8. */
    public float get_right_offset_horiz(Vector3fl end_world) {
        return width - toLocal.transformPoint(end_world.extract())[2];
    }

    /** A window corner must lie inside the wall's rectangle: the same test as not_contain_pos. */
    public boolean not_contain_point_for_window(Vector3fl point) {
        return not_contain_pos(point);
    }

    /** True when the point lies outside the wall's rectangle (or on its border). */
    public boolean not_contain_pos(Vector3fl point) {
        float[] local = toLocal.transformPoint(point.extract());
        return local[2] < 1e-5f || local[2] > width - 1e-5f || local[0] < 1e-5f || local[0] > height - 1e-5f;
    }
}
