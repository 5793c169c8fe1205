/*
 * Models a rectangular window measured on a vertical wall in AR: the user places two corners, and
 * these are expanded into a closed set of corner nodes kept in three coordinate spaces at once.
 * nodes_3D holds plane-local points, nodes_2D holds screen points, and nodes_wall_local holds
 * wall-frame points. Each edit rewrites the wall-frame copy and rebuilds nodes_3D from it, so the
 * rectangle stays aligned with the wall. Corners snap to horizontal baselines within 0.03, and a
 * static listener is told the new bottom and top heights. Static helpers read and write the
 * seven-value plan list that generate_contour_for_plan emits.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Corner indices follow the layout used throughout: 0 and 1 are the bottom pair, 2 and 3 are the
 * top pair, and 4 repeats corner 0 to close the outline.
 */
public class WindowAR extends QuadrangleOnWallAR {

    private static final String TAG = "||||"+"WindowAR"+" :";

    /**
     * Scales the canvas so that path coordinates in the w by h space fill it; for example, a
     * canvas 1080 wide with w of 540 gives ratio_x 2. save and restore keep this scale from
     * leaking into later drawing on the same canvas.
     */
    @Override
    public void draw_path(Canvas canvas){
        if(canvas==null)return;
        canvas.save();
        float ratio_x = (float)canvas.getWidth() / w;
        float ratio_y = (float)canvas.getHeight() / h;
        canvas.scale(ratio_x, ratio_y);

        // While the window is unfinished, the in-progress path is closed on every draw so that the
        // fill covers a polygon. A finished window draws the parent's path instead.
        if(!is_finished)poly_draw_path.close();
        // Fill is drawn before the outline, so the stroke stays visible on top of the translucent
        // fill.
        canvas.drawPath(is_finished ? super.getParentPath() : poly_draw_path, window_fill_paint);
        canvas.drawPath(is_finished ? super.getParentPath() : poly_draw_path, line_paint);

        canvas.restore();
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////// Indexes for float (height), vertical_offset variables /////////////
    public static final int INDEX_WIDTH = 0, INDEX_OFFSET_LEFT = 1, INDEX_OFFSET_RIGHT = 2,
            INDEX_OFFSET_VERTICAL=6;

    //////////////////////////////////////////////////////////////////////////////
    /////////// Paint objects /////////////
    private final Paint window_fill_paint;

    /**
     * Returns the magnitude only, because the stored area can come out negative depending on the
     * order of the corners.
     */
    public float getArea(){
        return Math.abs(area);
    }

    public float getWindowHeight() {
        // Projects the vector from the wall's start_base_edge to corner 2 onto the vertical axis,
        // which gives the height of that top corner above the wall's base point.
        return nodes_3D.get(2).sub(selected_wall.start_base_edge).dot(vert_world);
    }

    public float getWindowWidth() {
        // Uses the same corner and origin as getWindowHeight, but projects onto the wall's
        // horizontal axis instead.
        return nodes_3D.get(2).sub(selected_wall.start_base_edge).dot(horiz_world);
    }

    /**
     * Builds a fresh list by taking each node from local space to world space and then into the
     * wall frame; nodes_3D itself is left unchanged.
     */
    public List<Vector3fl> getNodesInWallCS(){
        Pose pose_W_to_Local = selected_wall.toLocal;
        final List<Vector3fl> nodes_in_wall_cs = new ArrayList<>();
        for (int i=0; i<nodes_3D.size();++i) {
            //START: From local CS to world CS position transition
            Vector3fl point = fromLocalToWorldCSRet(nodes_3D.get(i));
            //END

            nodes_in_wall_cs.add( new Vector3fl(pose_W_to_Local.transformPoint(point.extract())) );
        }
        return nodes_in_wall_cs;
    }


    // For door/window creation----
    public WindowAR(final Activity activity, int base_glsurface) {
        super(activity, base_glsurface);

        // Only two nodes are placed by the user; the remaining corners are derived by
        // quadrangleExpander from nodes 0 and 1.
        this.set_limit_number_nodes(2);
        setIs_closed(false);
        setIs_draw_inside(true);

        // Paints (2D) initialization
        window_fill_paint = new Paint();
        window_fill_paint.setColor(AppData.window_plan_color); // Window
        window_fill_paint.setStyle(Paint.Style.FILL);
        // Alpha 100 out of 255 keeps the window fill translucent over the plan.
        window_fill_paint.setAlpha(100);
        window_fill_paint.setAntiAlias(true);
        // The type tag is what planContour later receives to choose the window layout.
        this.type = RulerType.TYPE.WINDOW;

        // Initial values, changed by external data
        was_attached_to_bottom_baseline=false;
        was_attached_to_top_baseline=false;
    }
    @Override
    public void init(final ARBaseActivity.InfinityPlane new_hit_wall, Pose new_base_pose){
        // super.init runs first, so the name set below replaces whatever the parent assigned.
        super.init(new_hit_wall, new_base_pose);
        name = AppData.window;
    }

    //listener for baseline changes
    private static OnChangeBaselines onChangeBaselinesListener = null;

    /**
     * Предназначено для создания контуров объекта и их дальнейшего вывода на рендер CAD дизайнера.
     * @return контур двери/окна in 2D в мировой СК
     */
    @Override
    public Contour2D generate_contour_for_plan(){
        // Returns null until the window has been initiated, so callers must handle a missing
        // contour.
        if(!is_initiated)return null;
        List<Vector3fl> nodes;
        // A finished window already has all its corners; an unfinished one expands its two placed
        // nodes into four and normalises their order first.
        if(is_finished)nodes = nodes_3D;
        else{
            List<Vector3fl> nodes_temp = quadrangleExpander(nodes_3D.get(0), nodes_3D.get(1));
            nodes = check_final_nodes_order(nodes_temp);
        }

        // Only the two bottom corners are projected onto the floor, so the plan shows the window
        // as a segment along the wall.
        List<Vector3fl> nodes_half = new ArrayList<>();
        nodes_half.add(nodes.get(0));
        nodes_half.add(nodes.get(1));
        List<Vector2fl> projections_on_scheme = get_nodes_projections_y_global(nodes_half); // получаю точки в мировой СК по оси x проекции двух нижних углов проёма на пол

        // и уже по этим точкам в мировой СК можно посчитать размеры границы охвата фигуры
        float[] bounds = PolyUtils.calculate_bounds(projections_on_scheme);

        List<Float> plandata = new ArrayList<>(); // окно/дверь имеет такой массив данных
        // 0 - ширина окна, 1 - смещение от левого края, 2 - смещение от правого края, 3 - площадь, 4 - периметр, 5 - высота, 6 - смещение по высоте от пола
        float dw = nodes.get(0).distanceTo(nodes.get(1));
        // Width is measured along the bottom edge, 0 to 1, and height along the side edge, 0 to 3.
        // For example, corners at (0,0,0), (1.2,0,0) and (0,1.5,0) give dw 1.2, dh 1.5 and area
        // 1.8.
        float dh = nodes.get(0).distanceTo(nodes.get(3));
        float area = Math.abs(dw*dh);
        plandata.add(dw); // 0 - ширина окна
        Vector3fl node0_world = fromLocalToWorldCSRet(nodes.get(0));
        // Offsets from the wall ends are measured from world positions, so the local corners are
        // converted first.
        plandata.add(selected_wall.get_left_offset_horiz(node0_world)); // 1 - смещение от левого края
        Vector3fl node1_world = fromLocalToWorldCSRet(nodes.get(1));
        plandata.add(selected_wall.get_right_offset_horiz(node1_world)); // 2 - смещение от правого края
        plandata.add(area); // 3 - площадь
        plandata.add(get_dimensions()); // 4 - периметр
        plandata.add(dh); // 5 - высота

        // нижний угол
        Vector3fl start_corner = nodes.get(0);
        Vector3fl start_corner_world = fromLocalToWorldCSRet(start_corner);
        Pose pose_wall_to_world=selected_wall.pose;
        Pose pose_world_to_wall = pose_wall_to_world.inverse();
        // The wall frame treats x as the vertical axis, so start_corner_wall.x is the bottom
        // corner's height above the wall origin.
        Vector3fl start_corner_wall = new Vector3fl(pose_world_to_wall.transformPoint(start_corner_world.extract())); // получаю положение нижнего угла окна в СК стены

        //6 - смещение по высоте (если норма направлена вниз, то от потолка)
        float h = target_plane.is_downward_facing_considering_reverse_flag() ? (selected_wall.height - start_corner_wall.x - dh) : start_corner_wall.x;
        plandata.add(h); // 6 - смещение по высоте

        // plandata now holds exactly seven values, in the index order that the static extract
        // helpers below read.
        return planContour(type, plandata, bounds, projections_on_scheme, selected_wall.base_edge_id, is_closed, is_finished);
    }

    /**
     * @return поза плоскости стены, на которой редактируется окно
     */
    @Override
    public Pose getEditingPlanePose() {
        // Editing happens on the wall's own pose rather than on target_plane.
        return selected_wall.pose;
    }

    public float getVerticalOffsetBottom() {
        // World y of corner 0, the bottom edge. While unfinished, the corners are rebuilt from the
        // two placed nodes on each call.
        return fromLocalToWorldCSRet((is_finished ? nodes_3D : quadrangleExpander(nodes_3D.get(0), nodes_3D.get(1))).get(0)).y;
    }

    public float getVerticalOffsetTop() {
        // World y of corner 3, the top edge, derived the same way as the bottom.
        return fromLocalToWorldCSRet((is_finished ? nodes_3D : quadrangleExpander(nodes_3D.get(0), nodes_3D.get(1))).get(3)).y;
    }

    public boolean is_attaching_to_bottom_baseline(float y) {
        // True when the bottom edge lies within 0.03, which is 3 cm in ARCore metre units, of the
        // given height.
        return Math.abs(fromLocalToWorldCSRet((is_finished ? nodes_3D : quadrangleExpander(nodes_3D.get(0), nodes_3D.get(1))).get(0)).y - y) < 0.03f;
    }
    public boolean is_attaching_to_top_baseline(float y) {
        // Same 0.03 test as the bottom check, but applied to corner 3.
        return Math.abs(fromLocalToWorldCSRet((is_finished ? nodes_3D : quadrangleExpander(nodes_3D.get(0), nodes_3D.get(1))).get(3)).y - y) < 0.03f;
    }

    /**
     * These flags decide whether change_base_node_position notifies the static baseline listener
     * after an edit.
     */
    private boolean was_attached_to_bottom_baseline;
    private boolean was_attached_to_top_baseline;

    public boolean was_attached_to_bottom_baseline() {
        return was_attached_to_bottom_baseline;
    }
    public boolean was_attached_to_top_baseline() {
        return was_attached_to_top_baseline;
    }

    public void set_was_attached_to_bottom_baseline(boolean was_attached_to_bottom_baseline) {
        this.was_attached_to_bottom_baseline=was_attached_to_bottom_baseline;
    }
    public void set_was_attached_to_top_baseline(boolean was_attached_to_top_baseline) {
        this.was_attached_to_top_baseline=was_attached_to_top_baseline;
    }

    /**
     * Moves corners 0, 4 and 1 to the new bottom height and then rewrites every wall-frame entry.
     * nodes_3D must have at least five nodes, and nodes_wall_local must already be the same size,
     * because set() is used rather than add().
     */
    public void updateBottomBaseline(float bottomOffset) {
        set_world_y(nodes_3D.get(0),bottomOffset);
        set_world_y(nodes_3D.get(4),bottomOffset);
        set_world_y(nodes_3D.get(1),bottomOffset);
        for (int i = 0; i < nodes_3D.size(); i++) {
            Pose pose_W_to_Local = selected_wall.toLocal;
            nodes_wall_local.set(
                    i,
                    new Vector3fl(pose_W_to_Local.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract()))
            );
        }
    }

    public void updateTopBaseline(float topOffset) {
        // Moves only the top corners, 2 and 3; the wall-frame copy is then refreshed the same way
        // as for the bottom.
        set_world_y(nodes_3D.get(2),topOffset);
        set_world_y(nodes_3D.get(3),topOffset);
        for (int i = 0; i < nodes_3D.size(); i++) {
            Pose pose_W_to_Local = selected_wall.toLocal;
            nodes_wall_local.set(
                    i,
                    new Vector3fl(pose_W_to_Local.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract()))
            );
        }
    }

    /**
     * Round-trips local to world to local so that only the world height changes. The point is
     * mutated in place, so the node object inside nodes_3D is updated directly.
     */
    private void set_world_y(Vector3fl localPoint, float worldY){
        Vector3fl worldPoint = fromLocalToWorldCSRet(localPoint);
        worldPoint.y = worldY;
        localPoint.set(fromWorldToLocalCSRet(worldPoint));
    }

    public interface OnChangeBaselines{
        void onChange(float bottomOffset, float topOffset);
    }

    /**
     * The listener is static, so it is shared by every WindowAR instance and the last registration
     * replaces any earlier one.
     */
    public static void setOnChangeBaselineListener(OnChangeBaselines onChangeListener){
        onChangeBaselinesListener=onChangeListener;
    }

    public CustomHitResult hitTest(Vector2fl screen_point) {
        // Intersects the screen ray with the wall plane; the pose can be null when there is no
        // hit, and it is wrapped as is.
        Pose hit_result_pose = hitTest(selected_wall, screen_point); // с поиском пересечения
        return new CustomHitResult(hit_result_pose, null, null, true) /* selected_wall is the older VerticalWall, not a WallEdge */;
    }

    public CustomHitResult hitTest(float offset_bottom, float offset_top) {
        // Aims from the screen centre, as used while placing with a crosshair.
        Pose hit_result_pose = hitTest(selected_wall, RulerType.screen_center); // с поиском пересечения
        // Snapping runs only when the ray actually hit the wall.
        if(hit_result_pose!=null)hit_result_pose = consider_baseline(selected_wall, hit_result_pose, offset_bottom, offset_top);
        return new CustomHitResult(hit_result_pose, null, null, true) /* selected_wall is the older VerticalWall, not a WallEdge */;
    }

    // Snaps the hit position to a nearby baseline and aligns the pose rotation with the wall
    private Pose consider_baseline(VerticalWall vertical_wall, Pose hit_result_pose, float baseline_bottom, float baseline_top){
        final Vector3fl pos = new Vector3fl(hit_result_pose.getTranslation());
        // The bottom baseline is tested first, so when both lie within 0.03 the bottom wins. For
        // example, y 0.915 with a bottom baseline of 0.9 snaps to 0.9.
        if(Math.abs(pos.y - baseline_bottom)<0.03f){
            pos.y = baseline_bottom;
        } else if(Math.abs(pos.y - baseline_top)<0.03f){
            pos.y = baseline_top;
        }
        // The hit's rotation is replaced with the wall's rotation, so the returned pose lies flat
        // on the wall whatever surface normal the hit reported.
        return new Pose(pos.extract(), vertical_wall.pose.getRotationQuaternion());
    }

    @Override
    public void change_base_node_position(int node_id, Vector3fl world_p){
        if(!is_initiated)return;
        // Positions outside the wall are ignored, and nothing is changed.
        if(selected_wall.not_contain_point_for_window(world_p)){
            Log.e(TAG, "change_base_node_position :: "+"selected_wall.not_contain_pos(world_p) = "+selected_wall.not_contain_pos(world_p));
            return;
        }

        Vector3fl new_node = fromWorldToLocalCSRet(world_p);
        // The constraint check runs on the local candidate before any node is written, so a
        // rejected move leaves every coordinate list untouched.
        if(!isNewNodesInConstraints(node_id, new_node)){
            Log.e(TAG, "change_base_node_position :: "+"isNewNodesInConstraints(node_id, newNode)");
            return;
        }

        nodes_3D.get(node_id).set(fromWorldToLocalCSRet(world_p)); // Local point (in plane's CS)
        nodes_2D.get(node_id).set(fromLocal3DtoScreen(nodes_3D.get(node_id)));

        // When closed and finished, the first and last nodes are the same corner, so moving either
        // one copies it to the other before the area is recomputed.
        if(is_closed&&is_finished) {
            final int last_node_id=nodes_3D.size() - 1;
            if(node_id==last_node_id){
                nodes_3D.get(0).set(nodes_3D.get(last_node_id));
                nodes_2D.get(0).set(nodes_2D.get(last_node_id));
            } else if(node_id==0){
                nodes_3D.get(last_node_id).set(nodes_3D.get(0));
                nodes_2D.get(last_node_id).set(nodes_2D.get(0));
            }
            calculate_area();
        }
        // The external listener receives the raw world point, before the wall-aligned correction
        // below adjusts the neighbouring corners.
        if(changeBaseNodePositionListener!=null){changeBaseNodePositionListener.change_base_node_position(world_p,node_id);}

        //START: From local CS to world CS position transition
        Vector3fl point = fromLocalToWorldCSRet(nodes_3D.get(node_id));
        //END

        Pose pose_W_to_Local = selected_wall.toLocal;
        // The moved node's position expressed in the wall frame, where x is height and z is
        // position along the wall.
        Vector3fl node_position_in_wall_cs_as_point = new Vector3fl(pose_W_to_Local.transformPoint(point.extract()));

        nodes_wall_local.get(node_id).set(node_position_in_wall_cs_as_point);

        // Keep the neighbouring corners aligned with the moved one (wall CS)
        switch (node_id) {
            // Each case keeps the shape rectangular in the wall frame: corners on the same
            // horizontal edge share x, corners on the same vertical edge share z, and corner 4
            // mirrors corner 0.
            case 0: {
                nodes_wall_local.get(3).z=node_position_in_wall_cs_as_point.z;          // this.z
                nodes_wall_local.get(1).x=node_position_in_wall_cs_as_point.x;          // this.x
                nodes_wall_local.get(4).set(node_position_in_wall_cs_as_point);         // this.(x,z)
                break;
            }
            // Corner 4 copies only x here because it duplicates corner 0, which shares the bottom
            // height with corner 1.
            case 1: {
                nodes_wall_local.get(2).z=node_position_in_wall_cs_as_point.z;          // this.z
                nodes_wall_local.get(0).x=node_position_in_wall_cs_as_point.x;          // this.x
                nodes_wall_local.get(4).x=node_position_in_wall_cs_as_point.x;          // this.x
                break;
            }
            case 2: {
                nodes_wall_local.get(1).z=node_position_in_wall_cs_as_point.z;          // this.z
                nodes_wall_local.get(3).x=node_position_in_wall_cs_as_point.x;          // this.x
                break;
            }
            // Corner 3 sits above corner 0, so corner 0 and its duplicate, corner 4, take its z.
            case 3: {
                nodes_wall_local.get(2).x=node_position_in_wall_cs_as_point.x;          // this.x
                nodes_wall_local.get(0).z=node_position_in_wall_cs_as_point.z;          // this.z
                nodes_wall_local.get(4).z=node_position_in_wall_cs_as_point.z;          // this.z
                break;
            }
            // Corner 4 is treated exactly like corner 0 and also drags corner 0 along with it.
            case 4: {
                nodes_wall_local.get(3).z=node_position_in_wall_cs_as_point.z;          // this.z
                nodes_wall_local.get(1).x=node_position_in_wall_cs_as_point.x;          // this.x
                nodes_wall_local.get(0).set(node_position_in_wall_cs_as_point);         // this.(x,z)
                break;
            }
        }

        // nodes_3D is rebuilt from the corrected wall-frame copy through the wall pose, so every
        // list entry is replaced with a new object rather than mutated.
        for (int i = 0; i < nodes_wall_local.size(); ++i) {
            Vector3fl result_vector_3fl = fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract()));
            nodes_3D.set(i, result_vector_3fl);
        }

        // Only a window that was attached to a baseline reports its new bottom and top heights, so
        // that the shared baseline can follow it.
        if((was_attached_to_bottom_baseline || was_attached_to_top_baseline) && onChangeBaselinesListener!=null)
            onChangeBaselinesListener.onChange(getVerticalOffsetBottom(), getVerticalOffsetTop());
    }

    @Override
    public void update_end(Vector3fl new_end){
        // After the parent moves the end node, the wall-frame copy is rebuilt from scratch to
        // match the size of nodes_3D. The index-based set and get calls elsewhere rely on this.
        super.update_end(new_end);
        nodes_wall_local.clear();
        for (int i = 0; i < nodes_3D.size(); i++) {
            final Pose pose_W_to_Local = selected_wall.toLocal;

            //START: From local CS to world CS position transition
            Vector3fl point = fromLocalToWorldCSRet(nodes_3D.get(i));
            //END

            nodes_wall_local.add( new Vector3fl(pose_W_to_Local.transformPoint(point.extract())) );
        }
    }
    @Override
    public boolean create_node(Pose new_target_local_pose) {
        boolean res = super.create_node(new_target_local_pose);
        // The node limit is 2, so a successful second placement completes the window immediately.
        if(res)this.finish(true);
        return res;
    }



    //////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////// SAVING AND LOADING MANAGEMENT ///////////////////////////

    //START Window Parameters packing
    public static void pack_lengths(float width, float height, float offset_left, float offset_right, float offset_vertical, Float[] lengths){
        // lengths must have room for at least seven entries, using the same layout that
        // generate_contour_for_plan produces. For example, width 1.2 and height 1.5 give area 1.8
        // and perimeter 5.4.
        lengths[INDEX_WIDTH] = width;
        lengths[INDEX_OFFSET_LEFT] = offset_left;
        lengths[INDEX_OFFSET_RIGHT] = offset_right;
        lengths[3] = width * height; // area
        lengths[4] = width * 2 + height * 2; // perimeter
        lengths[5] = height; // height
        lengths[INDEX_OFFSET_VERTICAL] = offset_vertical;
    }
    //END Window Parameters packing

    public static float extract_width_from_plandata(List<Float> plandata){
        // Each extractor reads one fixed slot of the seven-value layout; a shorter list throws.
        return plandata.get(INDEX_WIDTH);
    }
    public static float extract_offset_from_left(List<Float> plandata){
        return plandata.get(INDEX_OFFSET_LEFT);
    }
    public static float extract_offset_from_right(List<Float> plandata){
        return plandata.get(INDEX_OFFSET_RIGHT);
    }
    public static float extract_vert_offset_from_plandata(List<Float> plandata){
        return plandata.get(INDEX_OFFSET_VERTICAL);
    }
    public static float extract_area_from_plandata(List<Float> plandata){
        return plandata.get(3);
    }
    public static float extract_perimeter_from_plandata(List<Float> plandata){
        return plandata.get(4);
    }
    public static float extract_height_from_plandata(List<Float> plandata){
        return plandata.get(5);
    }
    public static void change_window_width_in_plandata(List<Float> lengths, float w){
        lengths.set(INDEX_WIDTH, w);
    }
    public static void change_window_left_offset_in_plandata(List<Float> lengths, float off_left){
        lengths.set(INDEX_OFFSET_LEFT, off_left);
    }
    public static void change_window_right_offset_in_plandata(List<Float> lengths, float off_right){
        lengths.set(INDEX_OFFSET_RIGHT, off_right);
    }
    public static float change_window_height_in_plandata(List<Float> lengths, float h){
        // Returns the previous height, since List.set yields the value it replaced.
        return lengths.set(5, h);
    }
    public static void change_door_area_in_plandata(List<Float> lengths, float a){
        lengths.set(3, a);
    }

    /**
     * Mirrors the window along its wall by swapping only the left and right offsets; width, height
     * and vertical offset stay the same.
     */
    static public void reverse_lengths(List<Float> lengths){
        float left_offset = extract_offset_from_left(lengths);
        change_window_left_offset_in_plandata(lengths, extract_offset_from_right(lengths));
        change_window_right_offset_in_plandata(lengths, left_offset);
    }

    static public List<Vector2fl> extract_window_contour(float w_real, Contour2D contour2D, boolean is_horizontally_fliped, float h_real){
        // Corners are laid out with y growing from 0 down to the window height, then shifted
        // together by w_real and the vertical offset.
        Vector2fl top_left = new Vector2fl(extract_offset_from_left(contour2D.lengths), 0),
                bottom_left = new Vector2fl(extract_offset_from_left(contour2D.lengths), extract_height_from_plandata(contour2D.lengths)),
                bottom_right = new Vector2fl(extract_offset_from_left(contour2D.lengths) + extract_width_from_plandata(contour2D.lengths), extract_height_from_plandata(contour2D.lengths)),
                top_right = new Vector2fl(extract_offset_from_left(contour2D.lengths) + extract_width_from_plandata(contour2D.lengths), 0);

        List<Vector2fl> vertices = new LinkedList<>(Arrays.asList(top_left,bottom_left,bottom_right,top_right));
        for (Vector2fl vertex: vertices) {
            vertex.add(w_real, extract_vert_offset_from_plandata(contour2D.lengths));
        }

        // Flipping maps each y to h_real - y; for example, 0.9 with h_real of 2.7 becomes 1.8.
        if(is_horizontally_fliped){
            for (Vector2fl vertex: vertices) {
                vertex.set(vertex.x, h_real - vertex.y);
            }
        }
        return vertices;
    }
    /**
     * Turns the floor segment back into four 3D corners. The contour's first two points give x and
     * z, and y spans from the vertical offset to offset plus height, so the contour needs at least
     * two points.
     */
    static public Vector3fl[] getWindowPointsFromContour2D(Contour2D contour2D){
        float window_height = extract_height_from_plandata(contour2D.lengths);
        float vertical_offset = extract_vert_offset_from_plandata(contour2D.lengths);

        Vector3fl[] res = new Vector3fl[4];
        res[0] = new Vector3fl(contour2D.contour.get(0).x, vertical_offset, contour2D.contour.get(0).y);
        res[1] = new Vector3fl(contour2D.contour.get(0).x, window_height + vertical_offset, contour2D.contour.get(0).y);
        res[2] = new Vector3fl(contour2D.contour.get(1).x, window_height + vertical_offset, contour2D.contour.get(1).y);
        res[3] = new Vector3fl(contour2D.contour.get(1).x, vertical_offset, contour2D.contour.get(1).y);
        return res;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////// END SAVING AND LOADING MANAGEMENT ///////////////////////////

}
