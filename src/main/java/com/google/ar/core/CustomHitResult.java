package com.google.ar.core;

import com.alreno.arplan.measure_ar.ar_objects.VerticalWall;
import com.alreno.arplan.measure_ar.ar_objects.WallEdge;

/**
 * Result of the measuring screen's own hit tests: the hit pose, the pose of the plane that was hit
 * (floor hits) or the wall edge that was hit (wall hits), and whether the hit surface is vertical.
 */
public final class CustomHitResult {
    public Pose pose;
    public Pose plane_pose;
    public WallEdge selected_wall;
    /**
     * The wall of a hit made by the older wall objects (WindowAR, QuadrangleOnWallAR), which work
     * on a VerticalWall instead of a WallEdge; set after construction, null otherwise.
     */
    public VerticalWall vertical_wall;
    private final boolean is_vertical_plane;

    public CustomHitResult(Pose pose, Pose plane_pose, WallEdge selected_wall, boolean is_vertical_plane) {
        this.pose = pose;
        this.plane_pose = plane_pose;
        this.selected_wall = selected_wall;
        this.is_vertical_plane = is_vertical_plane;
    }

    public boolean isVerticalPlane() {
        return is_vertical_plane;
    }
}
