/*
 * A wall opening that is a door. It reuses the hole's data with its last constructor argument set
 * to 0f, can be filtered by wall edge, and builds the side faces of the opening across the wall's
 * thickness. RoomMeshCreator uses the edge filter to cut doors into the wall outline and the side
 * faces to build the opening tape.
 */
package com.alreno.arplan.room.utils.threed;

import com.google.ar.core.Pose;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;

import java.util.ArrayList;
import java.util.List;

public class SceneformDoor extends SceneformHoleInWall {

    public SceneformDoor(int selectedEdgeId, Pose localCS, float width, float height, float offset) {
        super(selectedEdgeId, localCS, width, height, offset, 0f);
    }
    /**
     * Copies edge id, pose, width, height and horizontal offset from the given hole, and sets the
     * last argument to 0f whatever the source held.
     */
    public SceneformDoor(SceneformHoleInWall data) {
        super(data.getSelectedEdgeId(), data.getLocalCS(), data.getWidth(), data.getHeight(), data.getHoriz_offset(), 0f);
    }

    public static SceneformDoor generateOne(List<Vector2f_custom> floor_scaled, Contour2D window_door_original, float length_scale_factor) {
        return new SceneformDoor(SceneformHoleInWall.generateOne(floor_scaled, window_door_original, length_scale_factor));
    }
    /**
     * Returns a new list in the input order, so the caller can sort it without changing the
     * original list.
     */
    public static List<SceneformDoor> collect_doors_on_selected_edge(List<SceneformDoor> doors, int edge_id) {
        List<SceneformDoor> doors_on_selected_edge = new ArrayList<>();
        for(SceneformDoor d: doors){
            if (d.getSelectedEdgeId() == edge_id)
                doors_on_selected_edge.add(d);
        }
        return doors_on_selected_edge;
    }

    @Override
    public List<Triangle3D> generate_wall_cross_section_mesh(float wall_thickness, List<Triangle3D> skeletonTriangles){
        // Points along the negative local Y axis, through the wall, with its length set by
        // normalize(wall_thickness).
        Vector3f_custom deflation_vec = new Vector3f_custom(getLocalCS().getYAxis()).scale_ret(-1f);
        deflation_vec.normalize(wall_thickness);

        List<Vector3f_custom> contour_door_bottom = generateContourWorld();
        // Appends the first point again to close the loop, so index j = i + 1 is always valid.
        contour_door_bottom.add(contour_door_bottom.get(0));
        List<Vector3f_custom> contour_door_top = new ArrayList<>();

        for(Vector3f_custom p : contour_door_bottom){
            contour_door_top.add(p.add(deflation_vec));
        }

        final Vector3f_custom[] haft_planes_normals = {
                new Vector3f_custom(getLocalCS().getZAxis()),
                new Vector3f_custom(getLocalCS().getXAxis()).scale_ret(-1f),
                new Vector3f_custom(getLocalCS().getZAxis()).scale_ret(-1f)};
        List<Triangle3D> haft_planes = new ArrayList<>();

        // Only segments 0–1, 1–2 and 2–3 get faces, two triangles each, with normals local Z, −X
        // and −Z in that order. No face is built for segments from the fourth point onward,
        // including the closing one.
        for(int i=0, j; i<3; i++){
            j = i + 1;
            haft_planes.add(new Triangle3D(  contour_door_bottom.get(i),
                    contour_door_top.get(i),
                    contour_door_bottom.get(j),
                    haft_planes_normals[i]));
            haft_planes.add(new Triangle3D(  contour_door_top.get(i),
                    contour_door_top.get(j),
                    contour_door_bottom.get(j),
                    haft_planes_normals[i]));
        }

        return haft_planes;
    }
}
