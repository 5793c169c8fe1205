/*
 * Builds and holds the placement of a window or door opening in a wall of a scaled floor polygon.
 * generateOne takes the plan contour's floor edge, scales its lengths and derives a Pose whose
 * origin sits on that edge at the opening's offsets. The other methods read only that Pose plus
 * width and height to make a world-space corner contour, a Sceneform Node and a mesh for the
 * opening's inner sides. That mesh method also adds frame rings on both wall faces to a list the
 * caller passes in.
 */
package com.alreno.arplan.room.utils.threed;

import androidx.annotation.NonNull;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.WindowAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.SceneformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// class represents data which is applied for generating the hole in wall
public class SceneformHoleInWall {
    /**
     * Index of the floor point where the hole's edge starts; the edge ends at the next point, and
     * collect_windows_on_selected_edge groups holes by this value.
     */
    private int selected_edge_id;
    private Pose localCS;         // local coordinate system of the geometry, which represents the wall hole is drawn on
    private float width, height,  // size of the hole, related to the local coordinate system
                  horiz_offset,   // hole's offsets relative to its wall
                  vert_offset;

    public SceneformHoleInWall(int selected_edge_id, Pose localCS, float width, float height, float horiz_offset, float vert_offset) {
        this.selected_edge_id = selected_edge_id;
        this.localCS = localCS;
        this.width = width;
        this.height = height;
        this.horiz_offset = horiz_offset;
        this.vert_offset = vert_offset;
    }

    // func generates one SceneformHoleInWall object
    @NonNull
    public static SceneformHoleInWall generateOne(
            @NonNull List<Vector2f_custom> floor_scaled,
            @NonNull Contour2D window_door_original,
            float length_scale_factor)
    {
        // get selected_edge based on window_door's `seleted_edge_id`
        Vector2f_custom selected_edge__begin      = floor_scaled.get(window_door_original.seleted_edge_id);
        // The edge runs from point id to point id+1 with no wrap to the first point, so get throws
        // unless id is below floor_scaled.size()-1.
        Vector2f_custom selected_edge__vector     = floor_scaled.get(window_door_original.seleted_edge_id + 1).sub(selected_edge__begin);

        // extract lengths
        float _w_hole_width     = WindowAR.extract_width_from_plandata(window_door_original.lengths) * length_scale_factor;
        float _w_hole_height    = WindowAR.extract_height_from_plandata(window_door_original.lengths) * length_scale_factor;
        float _w_hole_offset    = WindowAR.extract_offset_from_left(window_door_original.lengths) * length_scale_factor;
        // Only windows get a vertical offset; every other type starts at y = 0.
        float _w_hole_vert_offset = 0;
        if(window_door_original.type == RulerType.TYPE.WINDOW)
            _w_hole_vert_offset  = WindowAR.extract_vert_offset_from_plandata(window_door_original.lengths) * length_scale_factor;

        // col1 is the edge direction in the XZ plane (plan x to X, plan y to Z), col2 is up, and
        // col3 = col1 × col2 = (-z, 0, x) is horizontal and perpendicular to the wall, e.g. an
        // edge along plan +x gives col1 (1,0,0) and col3 (0,0,1).
        Vector3f_custom _col1 = new Vector3f_custom(selected_edge__vector.x, 0, selected_edge__vector.y).normalize_ret(),
                        _col2 = new Vector3f_custom(0, 1.f, 0),
                        _col3 = _col1.cross(_col2);

        // determine hole's origin
        Vector2f_custom _w_hole_center__2d = selected_edge__begin.add(selected_edge__vector.normalize_ret(_w_hole_offset));  // 2d position of window's origin
        // Example: edge (0,0) to (4,0) with a scaled offset of 1 gives the 2D origin (1,0); a
        // window with vertical offset 0.9 then gets origin (1, 0.9, 0).
        Vector3f_custom _w_hole_center =  new Vector3f_custom(
                _w_hole_center__2d.x,
                _w_hole_vert_offset,
                _w_hole_center__2d.y);

        // generate hole's local CS
        Pose  _cs = new Pose(_w_hole_center.extract(), SceneformUtils.convertQuaternion(Quaternion.lookRotation(SceneformUtils.convertVector(_col1.scale_ret(-1)), SceneformUtils.convertVector(_col3) )));

        // The Pose built with lookRotation(-col1, col3) is used later with local X as height,
        // local Z as width and local Y as the thickness direction; the stored offsets are already
        // encoded in its origin, and only the getters read them.
        return new SceneformHoleInWall(
                window_door_original.seleted_edge_id,
                _cs,
                _w_hole_width, _w_hole_height,
                _w_hole_offset, _w_hole_vert_offset);
    }

    // get collection of Hole-In-Walls, which are placed on selected_edge
    public static List<SceneformHoleInWall> collect_windows_on_selected_edge(@NonNull List<SceneformHoleInWall> windows, int selected_edge_id){
        // Keeps input order in a new list; the result is empty when no hole matches.
        List<SceneformHoleInWall> windows_on_selected_edge = new ArrayList<>();
        for (SceneformHoleInWall hole_wall : windows)
            if(hole_wall.getSelectedEdgeId() == selected_edge_id)
                windows_on_selected_edge.add(hole_wall);
        return windows_on_selected_edge;
    }

    /**
     * Midpoint of the generateContourWorld rectangle, local (height/2, 0, width/2), mapped to
     * world.
     */
    private Vector3f_custom getCenter(){
        return new Vector3f_custom(localCS.transformPoint(new float[]{height*.5f, 0, width*.5f}));
    }

    public Node generateNode(float room_height){
        Node _node = new Node();
        _node.setLocalScale(new Vector3(width, height, 1.f));
        _node.setLocalPosition(SceneformUtils.convertVector(getCenter()));
        _node.setLocalRotation(SceneformUtils.convertQuaternion(localCS.getRotationQuaternion()));
        return _node;
    }

    /**
     * Returns only the eight triangles of the opening's inner sides; the two frame rings are
     * appended to skeleton_triangles, so that list must be mutable.
     */
    public List<Triangle3D> generate_wall_cross_section_mesh(float thickness, List<Triangle3D> skeleton_triangles){
        Vector3f_custom
                _dir = new Vector3f_custom(localCS.getYAxis()).scale_ret(-1.f);
        // _dir points against local Y with its size set by thickness, so the inner contour is the
        // outer one pushed through the wall.
        _dir.normalize(thickness);

        // obtain cross-section outer-contour
        List<Vector3f_custom> _cross_section_contour = generateContourWorld();
        // close the contour and obtain inner-contour
        _cross_section_contour.add(_cross_section_contour.get(0));
        // The outer contour now has five points with the first repeated, so side i runs from point
        // i to i+1 for i in 0..3, and the inner copy matches it point for point.
        List<Vector3f_custom> _cross_section_inner_contour = new ArrayList<>();
        for(Vector3f_custom v: _cross_section_contour){
            _cross_section_inner_contour.add(v.add(_dir));
        }
        // get face normals
        Vector3f_custom
                _face_normal_outer = new Vector3f_custom(localCS.getZAxis());
        Vector3f_custom _face_normal_inner = _face_normal_outer.scale_ret(-1.f);
        Vector3f_custom _face_normal_inner__forBorderQuads = new Vector3f_custom(localCS.getXAxis());
        Vector3f_custom   _face_normal_outer__forBorderQuads = _face_normal_inner__forBorderQuads.scale_ret(-1.f);
        // Normals follow side order: side 0 at local Z = 0 gets +Z, side 1 at X = height gets -X,
        // side 2 at Z = width gets -Z, side 3 at X = 0 gets +X, so each points from its side
        // toward the opening's centre.
        Vector3f_custom[] face_normals_for_contour = new Vector3f_custom[]{
                _face_normal_outer,
                _face_normal_outer__forBorderQuads,
                _face_normal_inner,
                _face_normal_inner__forBorderQuads};

        List<Triangle3D> cross_section_mesh = new ArrayList<>();

        // build mesh of cross-section (hole insets)
        for(int i = 0; i < 4; i++){
            // Each side quad is split along the diagonal from inner point i to outer point i+1.
            cross_section_mesh.add(new Triangle3D(_cross_section_contour.get(i), _cross_section_inner_contour.get(i), _cross_section_contour.get(i+1), face_normals_for_contour[i]));
            cross_section_mesh.add(new Triangle3D(_cross_section_inner_contour.get(i), _cross_section_inner_contour.get(i+1), _cross_section_contour.get(i+1), face_normals_for_contour[i]));
        }

        // generate a skeleton of the wall (a plain face representing a dividing shape between the wall and the hole)
        List<Vector2f_custom> _cross_section_2d_face_contour = generate2DContourWorld();
        // The ring is the closed hole contour inflated by half the thickness and tessellated with
        // the original contour passed as a hole.
        List<Triangle2D> _cross_section_2d_face_skeleton  = PolyUtils.tesselate_face(PolyUtils.inflate(_cross_section_2d_face_contour, thickness*0.5f), Arrays.asList(new List[]{_cross_section_2d_face_contour}));
        // A 0.0001 step against local Y: the first ring goes at the inner face plus this step, the
        // second at the outer face minus it, so both lie just off the wall faces.
        Vector3f_custom _face_dir__minInf = new Vector3f_custom(localCS.getYAxis()).scale_ret(-.0001f);
        skeleton_triangles.addAll(Triangle3D.make(new Pose(new float[]{localCS.tx()+_dir.x+_face_dir__minInf.x, localCS.ty()+_dir.y+_face_dir__minInf.y, localCS.tz()+_dir.z+_face_dir__minInf.z}, localCS.getRotationQuaternion()), _cross_section_2d_face_skeleton));
        skeleton_triangles.addAll(Triangle3D.make(new Pose(new float[]{localCS.tx()-_face_dir__minInf.x, localCS.ty()-_face_dir__minInf.y, localCS.tz()-_face_dir__minInf.z}, localCS.getRotationQuaternion()), _cross_section_2d_face_skeleton));
        return cross_section_mesh;
    }

    /**
     * Corners at local Y = 0 with height on X and width on Z, transformed to world in place; the
     * list stays open with four points.
     */
    public List<Vector3f_custom> generateContourWorld(){
        // hole's corners in local coordinates, transformed to world
        List<Vector3f_custom> contour = new ArrayList<>();
        contour.add(new Vector3f_custom(0, 0,       0));
        contour.add(new Vector3f_custom(height,  0, 0));
        contour.add(new Vector3f_custom(height,  0, width));
        contour.add(new Vector3f_custom(0,       0, width));
        for(Vector3f_custom p: contour)
            p.set(localCS.transformPoint(p.extract()));
        return contour;
    }

    /**
     * The same corners in 2D, closed by repeating the first; they are not transformed, and
     * placement comes from the Pose handed to Triangle3D.make.
     */
    public List<Vector2f_custom> generate2DContourWorld(){
        // closed 2d contour of the hole
        List<Vector2f_custom> contour = new ArrayList<>();
        contour.add(new Vector2f_custom(0,      0    ));
        contour.add(new Vector2f_custom(height, 0    ));
        contour.add(new Vector2f_custom(height, width));
        contour.add(new Vector2f_custom(0,      width));
        contour.add(new Vector2f_custom(0,       0   ));
        return contour;
    }

    // ******************************************
    // **************** getters *****************
    // ******************************************

    public Pose getLocalCS() {
        return localCS;
    }
    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
    public float getHoriz_offset() {
        return horiz_offset;
    }
    public float getVert_offset() {
        return vert_offset;
    }
    public int getSelectedEdgeId() {
        return selected_edge_id;
    }
}
