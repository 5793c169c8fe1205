/*
 * Measures a polygon or polyline on a chosen AR plane. Nodes are kept in a local coordinate system
 * in nodes_3D, and nodes_2D holds their screen projections at the same indices. After init there
 * are two coincident nodes. The last node is the moving end that update_end drags, and each
 * create_node freezes it by appending a copy as the new end. finish either drops that end (open
 * contour) or snaps it onto the first node (closed contour). Each frame, draw projects the nodes,
 * rebuilds the path, and paints fill, outline, node circles and edge labels.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Log;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.utils.ChangeBaseNodePositionInterface;
import com.alreno.arplan.measure_ar.utils.opengl.UI_GL_renderer;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.VibrationUtil;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ContourType;

public class PolygonAR_GL extends RulerType {
    public static final String TAG = "||||" + "PolygonAR_GL" + " :";
    /**
     * Hard ceiling for nodes_number_limit; set_limit_number_nodes rejects anything larger and
     * keeps the previous limit.
     */
    static final int critical_nodes_number = 200;

    private OnEventListener OnCreateNodeListener = null;
    protected ChangeBaseNodePositionInterface changeBaseNodePositionListener = null;
    private OnEventListener thirdNodeListener;
    private OnEventListener firstNodeListener;
    private OnEventListener onUpdateEndListener = null;

    /**
     * While true, anchor creation, deletion and the anchor-driven node refresh in
     * update_camera_pars are all skipped, so nodes move only when this class writes their local
     * coordinates.
     */
    private boolean test_dont_use_nodes_anchors = true;

    /* nodes in local coordinate system */
    public List<Vector3fl> nodes_3D;
    /* nodes in screen coordinate system */
    public List<From3Dto2D.ScreenPoint> nodes_2D;
    /**
     * Keyed by the node index at the moment the anchor was made; filled only when anchors are
     * enabled.
     */
    private final Map<Integer, Anchor> nodes_anchors = new HashMap<>();

    /**
     * A closed contour finishes when a created node pushes the count past this value. An open
     * contour finishes when create_node is called at this count.
     */
    private int nodes_number_limit = critical_nodes_number;
    /* actual area of the polygon contour */
    public float area = -1;

    public boolean is_closed;

    public ARBaseActivity baseActivity;
    public Session session;

    public PolygonAR_GL(Activity activity, int ordered_num_for_instance) {
        super(ordered_num_for_instance);
        if(activity instanceof ARBaseActivity) session = ((ARBaseActivity)activity).session;
        baseActivity = (ARBaseActivity) activity;
        nodes_number_limit = critical_nodes_number;
        is_closed = true;
        type = TYPE.POLYGON;
        is_finished = false;
        is_draw_inside = true;
        name = AppData.floor;
    }

    public void reinit(Pose pose){
        init(new Vector3fl(pose.tx(), pose.ty(), pose.tz()));
    }
    /**
     * Starts the contour with two nodes at the same spot: node 0 is the fixed base and node 1 is
     * the moving end that update_end will drag. Both screen points start empty until
     * update_screen_nodes fills them.
     */
    private void init(Vector3fl first_vec){
        nodes_3D = new ArrayList<>();
        nodes_3D.add(new Vector3fl(first_vec.x, first_vec.y, first_vec.z));
        nodes_3D.add(new Vector3fl(nodes_3D.get(nodes_3D.size()-1)));

        fromWorldToLocalCS(nodes_3D.get(0));
        fromWorldToLocalCS(nodes_3D.get(1));


        // Only the base node gets an anchor here; the moving end gets one when create_node freezes
        // it.
        create_new_anchor_for_node(0);

        nodes_2D = new ArrayList<>();
        nodes_2D.add(new From3Dto2D.ScreenPoint());
        nodes_2D.add(new From3Dto2D.ScreenPoint());
    }
    public void setOnFirstNodeListener(OnEventListener listener){
        this.firstNodeListener = listener;
    }
    public void setOnThirdNodeListener(OnEventListener listener){
        this.thirdNodeListener = listener;
    }
    public void setOnCreateNodeListener(OnEventListener listener){
        OnCreateNodeListener = listener;
    }
    public void setChangeBaseNodePositionListener(ChangeBaseNodePositionInterface listener){
        this.changeBaseNodePositionListener = listener;
    }

    @Override
    public void update_end(Pose pose){
        update_end(new Vector3fl(pose.tx(), pose.ty(), pose.tz()));
    }
    @Override
    public void update_end(Vector3fl end_vec){
            // Only the trailing node moves, converted from world to local coordinates; the fixed
            // nodes before it are untouched.
            nodes_3D.get(nodes_3D.size() - 1).set(fromWorldToLocalCSRet(end_vec));

        if (onUpdateEndListener != null) onUpdateEndListener.event();
    }
    /* ---- #represent_module ---- */

    public void find_path(){
        // Reads nodes_2D, so update_screen_nodes has to run first, as draw does.
        poly_draw_path = find_poly_path(nodes_3D, nodes_2D, w, h);
    }

    public Path poly_draw_path;
    public boolean is_draw_inside;

    public void setIs_draw_inside(boolean is_draw_inside) {
        this.is_draw_inside = is_draw_inside;
    }

    public void draw_contour(Canvas canvas, List<Vector3fl> nodes_vec, List<From3Dto2D.ScreenPoint> screen_nodes){
        if(canvas == null) return;

        // nodes_2D are in a w by h screen space; these ratios map them onto the canvas size. For
        // example, a 1080-wide canvas with w of 540 gives c_kx of 2.
        float c_kx = (float) canvas.getWidth() / w, c_ky = (float) canvas.getHeight() / h;
        Vector3fl poly_start, poly_end;
        String str_meas;
        Vector2fl edge_dir;


        for (int i = 0; i < nodes_vec.size() - 1; i++) {

            poly_start = nodes_vec.get(i);
            poly_end = nodes_vec.get(i+1);

            float length = poly_start.distanceTo(poly_end);
            // Edge length in local units times get_coeff, the same scaling getLength uses, so the
            // label matches the total.
            float val = length * get_coeff();

            From3Dto2D.ScreenPoint pt_i, pt_i1;
            pt_i = screen_nodes.get(i);
            pt_i1 = screen_nodes.get(i+1);


            edge_dir = Vector2fl.dir(pt_i.coords, pt_i1.coords);

            // draw nodes
            canvas.save();
            canvas.scale(c_kx, c_ky);
            // Marks the final edge, whose end node is the trailing node of nodes_vec.
            boolean is_last = i == nodes_vec.size() - 2;
            try {
                // Each edge draws its start node, so every node except the very last is drawn once
                // as a start. The end node is drawn as well on the first edge, on every edge while
                // unfinished, and on the last edge of a finished open contour. A finished closed
                // contour skips its last node because it coincides with node 0.
                if (pt_i.is_front)
                    canvas.drawCircle(pt_i.coords.x, pt_i.coords.y, RulerType.node_medium_radius, RulerType.nodesPaint);
                if (i == 0) {
                    if (pt_i1.is_front)
                        canvas.drawCircle(pt_i1.coords.x, pt_i1.coords.y, RulerType.node_medium_radius, RulerType.nodesPaint);
                }
                else if (!is_finished) {
                    if (pt_i1.is_front)
                        canvas.drawCircle(pt_i1.coords.x, pt_i1.coords.y, RulerType.node_medium_radius, RulerType.nodesPaint);
                }
                else if (!is_closed) {
                    if (is_finished && is_last && pt_i1.is_front)
                        canvas.drawCircle(pt_i1.coords.x, pt_i1.coords.y, RulerType.node_medium_radius, RulerType.nodesPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();

            // When both endpoints are behind the camera, the length label is skipped, but the node
            // circles above were already handled.
            if (!pt_i.is_front && !pt_i1.is_front)
                continue;

            str_meas = convertDefineLengthToString(val) + getPostfix();

            // draw length text info
            Vector2fl pos = new Vector2fl();
            // Label anchor point on the edge, computed in world coordinates and so projected with
            // vpm rather than the mvpm used for local nodes.
            Vector3fl seg_mid_point = RulerType.get_cut_edge_by_screen_center_3D(fromLocalToWorldCSRet(poly_start), fromLocalToWorldCSRet(poly_end));
            From3Dto2D.ScreenPoint from3Dto2D = From3Dto2D.get(vpm, seg_mid_point, w, h);
            pos.set(from3Dto2D.coords);
            float x = pos.x;
            float y = pos.y;
            canvas.save();
            canvas.scale(c_kx, c_ky);
            try {
                float angle_deg = (float) (Math.atan2(edge_dir.y, edge_dir.x) * 180. / Math.PI);
                // Folds the edge angle into [-90, 90] so text never reads upside down. For
                // example, an edge at 135 degrees becomes -45 and one at -120 becomes 60.
                if (angle_deg > 90.f) angle_deg -= 180.f;
                else if (angle_deg < -90.f) angle_deg += 180.f;
                boolean skip_draw = false;

                // For contours named as a door or window, edges 0 and 3 get no length label.
                if ( (name.contentEquals(AppData.door) || name.contentEquals(AppData.window)) && ((i == 0) || (i == 3))) {
                    skip_draw = true;
                }

                if (!skip_draw) {
                    // Edges at 45 degrees or steeper get the label to the RIGHT. Flatter edges get
                    // it UP, or DOWN for window and door types.
                    boolean too_shallow_edge = !(Math.abs(angle_deg) < 45.f);
                    TEXT_POSITION text_pos = TEXT_POSITION.RIGHT;
                    if (!too_shallow_edge)
                        text_pos = type == TYPE.WINDOW || type == TYPE.DOOR ? TEXT_POSITION.DOWN : TEXT_POSITION.UP;

                    // Labels are hidden while edit_state is ON.
                    if(edit_state != EDIT_STATE.ON) {
                        if (AppSettings.is_special_landscape_version) {
                            canvas.rotate(-90, x, y);
                        }
                        draw_text(canvas, x, y, str_meas, text_pos);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }
    /**
     * Needs poly_draw_path from find_path. The fill appears only on a finished closed contour with
     * is_draw_inside set, while the outline is always drawn.
     */
    public void draw_path(Canvas canvas){
        if (canvas == null) return;

        canvas.save();
        canvas.scale((float) canvas.getWidth() / w, (float) canvas.getHeight() / h);

        if(is_finished && is_closed)
            if (is_draw_inside) canvas.drawPath(poly_draw_path, insidePaint);

        canvas.drawPath(poly_draw_path, line_paint);
        canvas.restore();
    }
    @Override
    public void draw_runtime_ui(Canvas canvas){
         draw_contour(canvas, nodes_3D, nodes_2D);
    }
    @Override
    public void draw(UI_GL_renderer ui_gl_renderer) {
        // Order matters: project nodes, rebuild the path from those projections, let the pre-draw
        // callback paint first, then fill and outline, and finally nodes and labels on top.
        update_screen_nodes();
        find_path();
        if(onPreDrawCallback!=null) onPreDrawCallback.onDraw(ui_gl_renderer.getCanvas());
        draw_path(ui_gl_renderer.getCanvas());
        draw_runtime_ui(ui_gl_renderer.getCanvas());
    }

    /* ---- #general_module ---- */
    public void offset(List<Vector3fl> nodes_offset_vec_list, Vector3fl first_node_point){
        // Rebuilds every node as first_node_point plus its offset, so the offset list needs at
        // least as many entries as nodes_3D.
        for (int i = 0; i< nodes_3D.size(); i++) nodes_3D.set(i,first_node_point.add(nodes_offset_vec_list.get(i)));
    }
    public void create_new_anchor_for_node(int node_ind){
        // WindowAR instances never get node anchors; the same check guards delete_node_anchor and
        // update_camera_pars.
        if(this instanceof WindowAR) return;
        // (doors: DoorAR stands on ArWallObject in this package, so no PolygonAR_GL is a door)
        Pose new_pose;
        Anchor anchor;
        try {
            if(!test_dont_use_nodes_anchors) {
                // Anchor pose takes the node's world position and the target plane's rotation.
                new_pose = new Pose(fromLocalToWorldCSRet(nodes_3D.get(node_ind)).extract(), target_plane.getCenterPose().getRotationQuaternion());
                anchor = session.createAnchor(new_pose);
                if(anchor!=null){
                    nodes_anchors.put(node_ind, anchor);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // A failed anchor is reported by toast and an event, and the node stays without an
            // anchor.
            AlrenoToast.showNewToastUI(baseActivity, "Failed creation of Anchor", 0);
            baseActivity.firebase_event("create_new_anchor_for_node_exception");
        }
    }
    public void delete_node_anchor(int node_ind){
        if(this instanceof WindowAR) return;
        // (doors: DoorAR stands on ArWallObject in this package, so no PolygonAR_GL is a door)
        try {
            if(!test_dont_use_nodes_anchors) {
                Anchor anchor = nodes_anchors.remove(node_ind);
                if (anchor != null) anchor.detach();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            baseActivity.firebase_event("delete_node_anchor_exception");
        }
    }

    @Override
    public void update_camera_pars(){
        super.update_camera_pars();
        if(this instanceof WindowAR) return;
        // (doors: DoorAR stands on ArWallObject in this package, so no PolygonAR_GL is a door)
        // Anchors are only read when test_dont_use_nodes_anchors is false. Otherwise, nodes keep
        // their local positions.
        if(is_initiated) {
            // With anchors disabled, nothing more happens after the base class update.
            if (test_dont_use_nodes_anchors) return;
            if (nodes_3D != null) {
                Anchor anchor;
                for (int i = 0; i < nodes_3D.size(); i++) {
                    anchor = nodes_anchors.get(i);
                    // Each anchored node is pulled back to its anchor's current pose in local
                    // coordinates; nodes without an anchor keep their values.
                    if (anchor != null) nodes_3D.set(i, fromWorldToLocalCSRet(anchor.getPose().getTranslation()));
                }
                // set the pose of last point by first
                if(is_finished) nodes_3D.set(nodes_3D.size()-1, new Vector3fl(nodes_3D.get(0)));
            }
        }
    }
    @Override
    public boolean create_node(Pose pose) {
        return create_node(new Vector3fl(pose.tx(), pose.ty(), pose.tz()));
    }
    @Override
    public boolean create_node(Vector3fl last_vec){
        // Open contour reached the nodes limit: finish it
        if (nodes_3D.size()>=nodes_number_limit && !is_closed){
            is_finished = true;
            state = STATE.END;
            return true;
        }

        // Otherwise create new node
        Vector3fl last_pos_loc = nodes_3D.get(nodes_3D.size()-1);

        // Freezes the current moving end by anchoring it before a new end is appended after it.
        create_new_anchor_for_node(nodes_3D.size()-1);

        // The new end starts as a copy at the same position, so a fresh segment has zero length
        // until update_end moves it.
        nodes_3D.add(new Vector3fl(last_pos_loc));

        nodes_2D.add(new From3Dto2D.ScreenPoint());


        // Worked example with a limit of 4 on a closed contour: sizes go 2, 3, 4, then 5. At 5 the
        // contour finishes and node 4 is snapped onto node 0, leaving 4 distinct corners. For an
        // open contour the early return keeps the size at or below the limit, so this is never
        // true there.
        boolean is_last_node = nodes_3D.size() > nodes_number_limit;

        // If last node, mark as finished
        if(is_closed && is_last_node){
            is_finished = true;
            state = STATE.END;

            Vector3fl last = nodes_3D.get(nodes_3D.size()-1);
            last.set(nodes_3D.get(0));
        }
        // Size 3 is reached on the second create_node, when two nodes are fixed and the third is
        // the moving end.
        if(nodes_3D.size()==3){
            if(thirdNodeListener!=null) thirdNodeListener.event();
        }
        if(OnCreateNodeListener!=null) OnCreateNodeListener.event();
        // True only when this call finished a closed contour.
        return is_last_node;
    }
    private OnEventListener destroyListener;
    public void setOnDestroyListener(OnEventListener event){
        this.destroyListener = event;
    }
    @Override
    public void destroy() {
        // Releases anchors for every index currently in nodes_3D before notifying the listener.
        for (int i = 0 ; i < nodes_3D.size(); i++){
            delete_node_anchor(i);
        }
        if(destroyListener!=null) destroyListener.event();
    }
    public void check_zero_area_case() {
        // Also recomputes when area is still the initial -1.
        if(area<1e-05f) calculate_area();
    }

    public void set_limit_number_nodes(int num_nodes_limit){
        // The toast is posted to the UI thread because this may be called from the render thread.
        if(num_nodes_limit>critical_nodes_number) baseActivity.runOnUiThread( () -> AlrenoToast.showNewToast(baseActivity, "Cross limit of nodes number"));
        else nodes_number_limit = num_nodes_limit;
    }
    // update nodes coordinates for screen drawing:
    @Override
    public void update_screen_nodes(){
        if(!is_initiated) return;
        // Projects local nodes with mvpm into w by h screen space. nodes_2D must already have one
        // entry per node, which init and create_node maintain.
        for (int i=0; i<nodes_3D.size(); i++) nodes_2D.set(i, From3Dto2D.get(mvpm, nodes_3D.get(i), w, h));
    }
    public void calculate_area(){
        // Absolute value of the area of the local projection, so the result is always
        // non-negative.
        area = Math.abs(PolyUtils.getArea(get_nodes_projection()));
    }
    public List<Vector2fl> get_nodes_projection(){
        return get_nodes_projections_local(nodes_3D);
    }
    /* ---- #api_module ---- */
    @Override
    public void change_base_node_position(int index, Vector3fl new_position){
        if(!is_initiated) return;
        // The new position arrives in world coordinates; the screen point is refreshed at once so
        // it stays in step without waiting for the next frame.
        nodes_3D.get(index).set(fromWorldToLocalCSRet(new_position));
        nodes_2D.get(index).set(fromLocal3DtoScreen(nodes_3D.get(index)));

        // On a finished closed contour, nodes 0 and size-1 are the same corner, so moving either
        // one copies it onto the other before the area is recomputed.
        if(is_closed && is_finished) {
            if (index == nodes_3D.size() - 1) {
                nodes_3D.get(0).set(nodes_3D.get(index));
                nodes_2D.get(0).set(nodes_2D.get(index));
            } else if (index == 0) {
                nodes_3D.get(nodes_3D.size() - 1).set(nodes_3D.get(index));
                nodes_2D.get(nodes_3D.size() - 1).set(nodes_2D.get(index));
            }
            calculate_area();
        }

        // The listener receives the world position, not the local one.
        if(changeBaseNodePositionListener!=null) changeBaseNodePositionListener.change_base_node_position(new_position, index);
    }
    public void finish(boolean is_closed) {
        this.is_closed = is_closed;
        if (!is_closed) {
            // An open contour drops the trailing moving end, keeping only placed nodes.
            nodes_3D.remove(nodes_3D.size() - 1);
            nodes_2D.remove(nodes_2D.size() - 1);
        } else {
            // A closed contour snaps the moving end onto node 0 to close the ring.
            nodes_3D.get(nodes_3D.size() - 1).set(nodes_3D.get(0));
            // Signed area from the global y projection, so its sign depends on winding order.
            area = PolyUtils.getArea(get_nodes_projections_y_global(nodes_3D));
            if (AppSettings.draw_logs_permission) Log.e("TEST", "Gauss area = " + area);
            // signed area gives the orientation of the contour
            if (area > 0) Collections.reverse(nodes_3D);
            else area = area * -1;
        }
        is_finished = true;
    }
    @Override
    public float get_dimensions() {
        // getLength already multiplies by get_coeff, so dividing returns the raw local length. For
        // example, coeff 100 and raw 2.5 give 250 from getLength and 2.5 here.
        return  getLength() / get_coeff();
    }

    @Override
    public Contour2D generate_contour_for_plan() {
            List<Vector2fl> nodes_projections = get_nodes_projections_y_global(nodes_3D);
            float[] bounds = PolyUtils.calculate_bounds(nodes_projections);
            List<Float> lengths_el = get_lengths(nodes_3D);

            // Lengths list layout: one entry per edge, then area, then dimensions. reverse_lengths
            // relies on the last two positions.
            lengths_el.add(area);
            lengths_el.add(get_dimensions());

            // An edge value of -1 is passed for every polygon contour.
            return planContour(type, lengths_el, bounds, nodes_projections, -1, is_closed, is_finished);
    }

    /**
     * The plan contour of a measured object: its TYPE under the same ContourType name and its
     * points as com.alreno.math.Vector2f. Units come from the global setting, which is what the
     * object measured in (room.data_format.Contour2D reads them there).
     */
    protected static Contour2D planContour(TYPE type, List<Float> lengths, float[] bounds, List<Vector2fl> points, int edge, boolean closed, boolean finished) {
        List<com.alreno.math.Vector2f> plan_points = new ArrayList<>();
        for (Vector2fl p : points) plan_points.add(new com.alreno.math.Vector2f(p.x, p.y));
        // Enum.valueOf throws IllegalArgumentException if ContourType has no constant with this
        // TYPE's name.
        return new Contour2D(ContourType.valueOf(type.name()), lengths, bounds, plan_points, edge, closed, finished);
    }

    public float getLength() {
        if(nodes_3D == null) return 0;
        float sum = 0.f;
        float segment_length;
        for (int i = 0; i < nodes_3D.size() - 1; i++){
            segment_length = nodes_3D.get(i).distanceTo(nodes_3D.get(i + 1));
            sum += segment_length;
        }
        // For a finished closed contour the closing edge is included, because the last node equals
        // node 0.
        return sum * get_coeff();
    }

    public List<Vector3fl> getNodes_3D() {
        return nodes_3D;
    }

    public void setOnUpdateEndListener(OnEventListener onUpdateEndListener) {
        this.onUpdateEndListener = onUpdateEndListener;
    }
    @Override
    public void init(ARBaseActivity.InfinityPlane chosen_plane, Pose base_node_pose) {
        super.init(chosen_plane, base_node_pose);
        init(new Vector3fl(base_node_pose.tx(), base_node_pose.ty(), base_node_pose.tz()));
        if(firstNodeListener!=null) firstNodeListener.event();
    }

    public void setIs_closed(boolean is_closed) {
        this.is_closed = is_closed;
    }

    // Area value may be signed
    public float getAbsoluteArea() {
        return Math.abs(area);
    }

    private OnEventListener onDeleteLastNodeListener = null;

    public void setOnDeleteLastNodeListener(OnEventListener onDeleteLastNodeListener) {
        this.onDeleteLastNodeListener = onDeleteLastNodeListener;
    }

    public boolean delete_last_node() {
        // Refuses when only the base node and moving end remain.
        if(nodes_3D.size()<=2) return false;

        VibrationUtil.start_vibration_UI_thread(baseActivity, 3);

        // Delete last node and 2D representation
        int ind = nodes_3D.size() - 2;
        // Removes the last fixed node at size-2, not the moving end, so dragging continues from
        // the node before it. For example, with 5 nodes, index 3 is removed.
        nodes_3D.remove(ind);
        nodes_2D.remove(ind);

        // Remove anchor for delete node
        delete_node_anchor(ind);

        if (onDeleteLastNodeListener != null) onDeleteLastNodeListener.event();

        return true;
    }

    public boolean isFinished() {
        return is_finished;
    }
    @Override
    public Vector3fl get_end_local(){
        if(!is_initiated) return null;
        // Returns the live node object, so changes to it move the moving end directly.
        return nodes_3D.get(nodes_3D.size()-1);
    }
    @Override
    public Vector3fl get_end_world() {
        if(!is_initiated) return null;
        return fromLocalToWorldCSRet(nodes_3D.get(nodes_3D.size()-1));
    }
    @Override
    public List<Vector3fl> get_nodes_local() {
        if(!is_initiated) return null;
        return nodes_3D;
    }
    @Override
    public List<Vector3fl> get_nodes_world() {
        if(!is_initiated) return null;
        List<Vector3fl> world_nodes = new ArrayList<>();
        for (int i = 0; i< nodes_3D.size(); i++)
            world_nodes.add(fromLocalToWorldCSRet(nodes_3D.get(i)));
        return world_nodes;
    }
    @Override
    public List<From3Dto2D.ScreenPoint> get_screen_nodes() {
        if(!is_initiated) return null;
        return nodes_2D;
    }
    @Override
    public Vector3fl getPreLastNodeWorld() {
        // Node just before the moving end, in world coordinates; assumes at least two nodes.
        if (nodes_3D != null) return fromLocalToWorldCSRet(nodes_3D.get(nodes_3D.size()-2));
        else return null;
    }
    // reverse the edge lengths, keeping the two trailing values at the end
    public static void reverse_lengths(List<Float> lengths){
        // Pulls off the trailing area and dimensions, reverses only the edge lengths, then appends
        // those two back in their original order. For example, [a, b, c, area, dim] becomes [c, b,
        // a, area, dim]. Needs at least two entries.
        int l1 = lengths.size()-1, l2 = lengths.size()-2;
        float t1 = lengths.remove(l1), t2 = lengths.remove(l2);
        Collections.reverse(lengths);
        lengths.add(t2);
        lengths.add(t1);
    }
}
