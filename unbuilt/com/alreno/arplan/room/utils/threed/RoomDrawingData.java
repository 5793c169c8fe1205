/*
 * Holds one room's scaled floor outline and a copy grown by the wall width, the wall height,
 * doors, windows and a list for wall skeleton triangles. The grown outline and its ratio to the
 * floor are computed once, in the constructor, from the floor and the width.
 */
package com.alreno.arplan.room.utils.threed;

import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomDrawingData {

    private float inflate_coeff;
    private List<Vector2f_custom> floor, inflated_floor;
    /**
     * Empty lists by default, so the getters return a list before setWindows or setDoors run.
     */
    private List<SceneformHoleInWall> windows = new ArrayList<>();
    private List<SceneformDoor> doors = new ArrayList<>();

    private float wall_width, height;

    private List<Triangle3D> trianglesForWallsSkeleton;

    public RoomDrawingData(List<Vector2f_custom> floor_contour, float wall_width, float wall_height_meters){
        floor = floor_contour;
        this.wall_width = wall_width;
        height = wall_height_meters;
        trianglesForWallsSkeleton = new ArrayList<>();
        initInflatedDeflatedFloor();
    }

    public void initInflatedDeflatedFloor(){
        inflated_floor = PolyUtils.inflate(floor, wall_width);

        Vector2f_custom center = PolyUtils.centerOfMass(floor);
        // The ratio of the first grown vertex's distance from the floor's centre of mass to the
        // first original vertex's distance. Example: centre (0,0) and first vertex (2,0) grown to
        // (3,0) give 1.5. A first vertex lying on the centre gives an infinite or NaN ratio.
        inflate_coeff = inflated_floor.get(0).sub(center).length()/floor.get(0).sub(center).length();
    }

    public float getInflate_coeff() {
        return inflate_coeff;
    }

    public List<Vector2f_custom> getFloor() {
        return floor;
    }

    public List<SceneformHoleInWall> getWindows() {
        return windows;
    }

    public List<SceneformDoor> getDoors() {
        return doors;
    }

    public void setWindows(List<SceneformHoleInWall> windows) {
        this.windows = windows;
    }

    public void setDoors(List<SceneformDoor> doors) {
        this.doors = doors;
    }

    public List<Vector2f_custom> getInflated_floor() {
        return inflated_floor;
    }

    public List<Triangle3D> getSkeletonTriangles() {
        return trianglesForWallsSkeleton;
    }

    public float getWall_width() {
        return wall_width;
    }

    public float getHeight() {
        return height;
    }

}
