/*
 * Builds and draws a polygon or polyline measured on an AR plane, one node per user tap. Node
 * positions live in nodes_3D in the ruler's local frame, and nodes_2D holds their screen
 * projections at the same indices. The last entry of nodes_3D is always a live end node that
 * update_end drags after the cursor; create_node fixes it in place by appending a copy. finish
 * either drops the live node or snaps it onto the first node to close the shape and compute the
 * area. Each draw call projects the nodes, rebuilds the path, fills and strokes it, then draws
 * node markers and edge length labels.
 */
package com.alreno.arplan.realtime.ForRuler.AR;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Log;
import android.widget.Toast;

import com.google.ar.core.Anchor;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.realtime.UI_GL_renderer;
import com.alreno.arplan.settings.AppSettings;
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

public class PolygonAR_GL extends RulerType {
    /**
     * Hard upper bound for nodes_number_limit; set_limit_number_nodes refuses anything larger.
     */
    static final int critical_nodes_number = 200;

    public ARBaseActivity activity_context;
    /**
     * Holds at least two entries once init has run: the fixed nodes followed by the live end node.
     */
    public List<Vector3f_custom> nodes_3D; // local CS
    /**
     * Kept the same size as nodes_3D, because draw_contour and change_base_node_position index
     * both lists with the same i.
     */
    public List<From3Dto2D.ScreenPoint> nodes_2D;
    public Path poly_draw_path;
    public boolean is_closed;

    private OnEventListener
            OnCreateNodeListener = null,
            firstNodeListener, thirdNodeListener,
            destroyListener;

    private ChangeBaseNodePositionInterface changeBaseNodePositionListener = null;

    private OnEventListener onUpdateEndListener = null;

    /**
     * This field is private and nothing here assigns it, so it stays true and every anchor branch
     * below is skipped.
     */
    private boolean test_dont_use_nodes_anchors = true;
    /**
     * Keyed by node index in nodes_3D; removing a node does not renumber the keys.
     */
    private Map<Integer, Anchor> nodes_anchors = new HashMap<>();

    private int nodes_number_limit = critical_nodes_number;

    /**
     * Stays -1 until finish or calculate_area sets it, so check_zero_area_case treats the unset
     * value as a zero area.
     */
    public float area = -1;
    private OnEventListener onDeleteLastNodeListener = null;

    public Session session;


    public boolean is_draw_inside;

    public void delete_node_anchor(int index)
    {
        // Subclasses WindowAR and DoorAR keep no per-node anchors.
        if(this instanceof WindowAR)return;
        if(this instanceof DoorAR)return;

        try {
            if (!test_dont_use_nodes_anchors) {
                Anchor anchor = nodes_anchors.remove(index);
                if (anchor != null) anchor.detach();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            activity_context.firebase_event("delete_node_anchor_exception");
        }
    }
    public void create_new_anchor_for_node(int index)
    {
        if(this instanceof WindowAR)return;
        if(this instanceof DoorAR)return;

        try {
            if (!test_dont_use_nodes_anchors) {
                // The anchor takes the node's world position together with the plane's rotation,
                // so it sits flat on the measured plane.
                Anchor anchor = session.createAnchor(new Pose(fromLocalToWorldCSRet(nodes_3D.get(index)).extract(),
                        target_plane.getCenterPose().getRotationQuaternion()));
                if (anchor != null) nodes_anchors.put(index, anchor);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            AlrenoToast.showNewToastUI(activity_context, activity_context.getString(R.string.failed_creation_of_anchor), Toast.LENGTH_SHORT);
            activity_context.firebase_event("create_new_anchor_for_node_exception");
        }
    }

    @Override
    public void update_camera_pars() {
        super.update_camera_pars();

        if(this instanceof WindowAR)return;
        if(this instanceof DoorAR)return;

        // Refreshes each anchored node from its anchor's current world pose, converted back to the
        // local frame.
        if(is_initiated && !test_dont_use_nodes_anchors && nodes_3D !=null) {
            for(int i=0; i<nodes_3D.size(); i++)
            {
                Anchor anchor = nodes_anchors.get(i);
                if(anchor!=null) {
                    nodes_3D.set(i, fromWorldToLocalCSRet(anchor.getPose().getTranslation()));
                }
            }
            // A closed, finished shape must keep its last node equal to the first, so the closing
            // node is copied again after the refresh.
            if(is_finished){
                nodes_3D.set(nodes_3D.size()-1, new Vector3f_custom(nodes_3D.get(0)));
            }
        }
    }

    public void setOnDeleteLastNodeListener(OnEventListener onDeleteLastNodeListener) {
        this.onDeleteLastNodeListener = onDeleteLastNodeListener;
    }

    /**
     * Removes the last fixed node, not the live end node at the end of the list. With two or fewer
     * entries only the start node and the live node remain, so the call refuses and returns false.
     */
    public boolean delete_last_node()
    {
        if(nodes_3D.size()<=2) return false;

        VibrationUtil.start_vibration_UI_thread(activity_context, 3);

        // Example: nodes [A, B, C, live] have size 4, so index 2 (C) is removed and the list
        // becomes [A, B, live].
        int pre_last_node_number = nodes_3D.size() - 2;
        nodes_3D.remove(pre_last_node_number);
        nodes_2D.remove(pre_last_node_number);
        delete_node_anchor(pre_last_node_number);

        if (onDeleteLastNodeListener!=null)
            onDeleteLastNodeListener.event();

        return true;
    }

    /**
     * Callers must pass an ARBaseActivity. The check only guards reading the session, and the cast
     * below throws for any other activity.
     */
    public PolygonAR_GL(Activity activity_context, int color)
    {
        super(color);

        if(activity_context instanceof ARBaseActivity)
        {
            session = ((ARBaseActivity) activity_context).mSession;
        }
        this.activity_context = (ARBaseActivity) activity_context;

        nodes_number_limit = critical_nodes_number;

        is_closed = true;
        type = RulerType.TYPE.POLYGON;
        is_finished = false;
        is_draw_inside = true;

        name = AppData.floor;
    }

    public void destroy()
    {
        // Anchors are detached before the listener runs, so the listener sees the nodes already
        // released.
        for(int i=0; i<nodes_3D.size(); i++)
            delete_node_anchor(i);

        if(destroyListener!=null)
            destroyListener.event();
    }

    /**
     * The plane and start pose go to the superclass first, so the local frame exists before the
     * private init converts the start point with it.
     */
    public void init(ARBaseActivity.InfinityPlane target_plane, Pose start_hit_pose)
    {
        super.init(target_plane, start_hit_pose);
        init(new Vector3f_custom(start_hit_pose.tx(), start_hit_pose.ty(), start_hit_pose.tz()));

        if(firstNodeListener!=null)
            firstNodeListener.event();
    }

    /**
     * Starts the shape with two equal nodes: node 0 is the fixed start and node 1 is the live end
     * that update_end moves.
     */
    private void init(Vector3f_custom start_hit_point)
    {
        nodes_3D = new ArrayList<>();
        nodes_3D.add(new Vector3f_custom(start_hit_point.x, start_hit_point.y, start_hit_point.z));
        nodes_3D.add(new Vector3f_custom(nodes_3D.get(nodes_3D.size()-1)));

        fromWorldToLocalCS(nodes_3D.get(0));
        fromWorldToLocalCS(nodes_3D.get(1));

        create_new_anchor_for_node(0);

        nodes_2D = new ArrayList<>();

        nodes_2D.add(new From3Dto2D.ScreenPoint());
        nodes_2D.add(new From3Dto2D.ScreenPoint());
    }

    /**
     * Rebuilds the nodes from a new start point without calling the superclass init again, so the
     * earlier plane and frame are kept.
     */
    public void reinit(Pose start_hit_pose)
    {
        init(new Vector3f_custom(start_hit_pose.tx(), start_hit_pose.ty(), start_hit_pose.tz()));
    }

    public void setIs_draw_inside(boolean is_draw_inside)
    {
        this.is_draw_inside = is_draw_inside;
    }

    public void set_limit_number_nodes(int limit_number_nodes)
    {
        // Requests above 200 show a toast on the UI thread and leave the current limit unchanged.
        if(limit_number_nodes>critical_nodes_number)
        {
            activity_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlrenoToast.showNewToast(activity_context, activity_context.getString(R.string.cross_limit_of_nodes_number));
                }
            });
        } else
            this.nodes_number_limit = limit_number_nodes;
    }

    public void setIs_closed(boolean is_closed)
    {
        this.is_closed = is_closed;
    }

    public float get_dimensions()
    {
        return get_length();
    }

    @Override
    public void update_end(Vector3f_custom end_point) {
        // Moves only the live end node; fixed nodes are untouched.
        nodes_3D.get(nodes_3D.size()-1).set(fromWorldToLocalCSRet(end_point));
        if(onUpdateEndListener!=null)
            onUpdateEndListener.event();
    }

    @Override
    public void update_end(Pose end_world_point) {
        update_end(new Vector3f_custom(end_world_point.tx(), end_world_point.ty(), end_world_point.tz()));
    }

    /**
     * Call only while nodes_3D still ends with the live node. An open shape drops that node; a
     * closed one turns it into the closing node.
     */
    public void finish(boolean is_cycled)
    {
        this.is_closed = is_cycled;
        if(!is_cycled)
        {
            nodes_3D.remove(nodes_3D.size()-1);
            nodes_2D.remove(nodes_2D.size()-1);
        }
        else
        {
            nodes_3D.get(nodes_3D.size()-1).set(nodes_3D.get(0));
            // getArea returns a signed area here, and the sign follows the winding order of the
            // projected nodes.
            this.area = PolyUtils.getArea(get_nodes_projections_y_global(nodes_3D));
            if(AppSettings.draw_logs_permission)
                Log.e("TEST", "Gauss area = "+this.area);
            // A positive area reverses the node order and keeps the value; a negative one keeps
            // the order and flips the sign. For example, -3.5 becomes 3.5 with nodes unchanged,
            // while +3.5 stays 3.5 with nodes reversed, so the stored area is never negative.
            if(area>0)
                Collections.reverse(nodes_3D);
            else this.area*=-1;
        }
        this.is_finished = true;
    }

    public boolean isFinished(){
        return  is_finished;
    }

    /**
     * Recomputes through calculate_area when the area is unset (-1) or almost zero, below 1e-5.
     */
    public void check_zero_area_case()
    {
        if (area < 1e-5f)
        {
            calculate_area();
        }
    }


    /**
     * original_nodes_projection must have at least as many entries as nodes_3D; each node is
     * replaced by offset_vector.add of the matching original point.
     */
    public void offset(List<Vector3f_custom> original_nodes_projection, Vector3f_custom offset_vector)
    {
        for(int i=0; i<nodes_3D.size(); i++) {
            nodes_3D.set(i, offset_vector.add(original_nodes_projection.get(i)));
        }
    }


    public Contour2D generate_contour_for_plan()
    {
        List<Vector2f_custom> nodes_projection = get_nodes_projections_y_global(nodes_3D);
        float[] bounds = calculate_bounds(nodes_projection);

        // The list holds the edge lengths, then the area, then the total length. get_dimensions
        // already multiplies by get_coeff, so dividing by it gives the raw total again.
        List<Float> lengths = get_lengths(nodes_3D);
        lengths.add(area);
        lengths.add(get_dimensions()/get_coeff());

        return new Contour2D(type, meas_units, lengths, bounds, nodes_projection, -1, is_closed, is_finished);
    }

    /**
     * Reverses the edge lengths but keeps the last two entries (area and total, as appended in
     * generate_contour_for_plan) at the end. Example: [a, b, c, area, len] becomes [c, b, a, area,
     * len]. The list needs at least two entries.
     */
    public static void reverse_lengths(List<Float> lengths_list)
    {
        int location_for_first = lengths_list.size()-1;
        float temp1 = lengths_list.remove(location_for_first);
        float temp11 = lengths_list.remove(location_for_first-1);
        Collections.reverse(lengths_list);
        lengths_list.add(temp11);
        lengths_list.add(temp1);
    }

    public List<Vector2f_custom> get_nodes_projection()
    {
        return get_nodes_projections_local(nodes_3D);
    }

    @Override
    public boolean create_node(Pose end_world_point)
    {
        return create_node(new Vector3f_custom(end_world_point.tx(), end_world_point.ty(), end_world_point.tz()));
    }

    @Override
    public boolean create_node(Vector3f_custom end_point) {

        // An open shape that has reached the limit is finished without adding a node, and true is
        // returned.
        if(nodes_3D.size()>=nodes_number_limit && !is_closed)
        {
            is_finished = true;
            state = STATE.END;
            return true;
        }

        Vector3f_custom last_node = nodes_3D.get(nodes_3D.size()-1);
        // The current last node becomes fixed, so it is the one that gets an anchor before the
        // copy is appended.
        create_new_anchor_for_node(nodes_3D.size()-1);

        nodes_3D.add(new Vector3f_custom(last_node));
        nodes_2D.add(new From3Dto2D.ScreenPoint());

        // Example with limit 4: a closed shape of size 4 grows to 5, which is above 4. The closing
        // node is then snapped onto node 0, leaving four distinct vertices.
        boolean to_finish = nodes_3D.size()>nodes_number_limit;
        if(is_closed && to_finish)
        {
            is_finished = true;
            state = STATE.END;
            nodes_3D.get(nodes_3D.size()-1).set(nodes_3D.get(0));
        }

        // Size 3 means two fixed nodes plus the live node, the first point at which a second edge
        // exists.
        if(nodes_3D.size()==3)
            if(thirdNodeListener!=null)
                thirdNodeListener.event();

        if(OnCreateNodeListener!=null)
            OnCreateNodeListener.event();

        return to_finish;
    }

    /**
     * Sums consecutive node distances, including the edge to the live node, then scales by
     * get_coeff. A closed shape's closing node makes the closing edge count as well.
     */
    public float get_length()
    {
        if(nodes_3D==null) return 0.0f;
        float res = 0.0f;
        for(int i=0; i<nodes_3D.size()-1; i++)
        {
            res+= nodes_3D.get(i).distance(nodes_3D.get(i+1));
        }
        return res*get_coeff();
    }

    public Vector3f_custom getPreLastNodeWorld()
    {
        // Index size-2 is the last fixed node, because the last entry is the live node.
        return nodes_3D !=null ? fromLocalToWorldCSRet(nodes_3D.get(nodes_3D.size()-2)) : null;
    }

    public void find_path()
    {
        poly_draw_path = find_poly_path(nodes_3D, nodes_2D, w, h);
    }

    public void draw_path(Canvas canvas)
    {
        if(canvas==null)return;

        // Paths and points are in the w by h frame, so the canvas is scaled to its real size
        // before drawing.
        Vector2f_custom scales = new Vector2f_custom((float)canvas.getWidth() / w, (float)canvas.getHeight() / h);
        canvas.save();
        canvas.scale(scales.x, scales.y);

        try {
            // Only a closed shape that finish or create_node has marked finished gets the inside
            // fill; the outline is always stroked.
            if(is_finished && is_closed && is_draw_inside)
                canvas.drawPath(poly_draw_path, insidePaint);

            canvas.drawPath(poly_draw_path, line_paint);
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        canvas.restore();
    }

    @Override
    public void draw(UI_GL_renderer renderer)
    {
        // Screen nodes must be refreshed before find_path, which builds the path from nodes_2D.
        update_screen_nodes();
        find_path();

        if(onPreDrawCallback !=null)
            onPreDrawCallback.onDraw(renderer.getCanvas());

        draw_path(renderer.getCanvas());
        draw_runtime_ui(renderer.getCanvas());
    }

    public void draw_runtime_ui(Canvas canvas)
    {
        draw_contour(canvas, nodes_3D, nodes_2D);
    }

    public void draw_contour(Canvas canvas, List<Vector3f_custom> nodes_3D, List<From3Dto2D.ScreenPoint> nodes_2D)
    {
        if(canvas==null)return;

        Vector2f_custom scales = new Vector2f_custom((float)canvas.getWidth() / w, (float)canvas.getHeight() / h);

        // Runs once per edge, from node i to node i+1.
        for(int i=0; i<nodes_3D.size()-1; i++)
        {
            Vector3f_custom p3_1 = nodes_3D.get(i), p3_2 = nodes_3D.get(i+1);

            float edge_3D_len = p3_1.distance(p3_2)*get_coeff();
            From3Dto2D.ScreenPoint point1 = nodes_2D.get(i), point2 = nodes_2D.get(i+1);
            Vector2f_custom dir = Vector2f_custom.dir(point1.coords, point2.coords);

            canvas.save();
            canvas.scale(scales.x, scales.y);

            boolean is_last_node = (i==nodes_3D.size()-2);
            try {
                // The first edge draws both of its endpoints. Later edges draw their start, and
                // draw their end only while the shape is unfinished or for the final end of a
                // finished open polyline. This way the closing node of a finished closed shape
                // does not draw a second marker over node 0.
                if (i == 0) {
                    if (point1.is_front) draw_node(canvas, point1.coords);
                    if (point2.is_front) draw_node(canvas, point2.coords);
                } else {
                    if (point1.is_front) draw_node(canvas, point1.coords);

                    if(!is_finished)
                    {
                        if (point2.is_front) draw_node(canvas, point2.coords);
                    }
                    else if(!is_closed && is_finished && is_last_node && point2.is_front) draw_node(canvas, point2.coords);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }
            canvas.restore();

            // A label is drawn when at least one endpoint faces the camera.
            if(point1.is_front || point2.is_front)
            {
                String edge_3D_len_text = convertLengthToString(edge_3D_len) + getPostfix();
                Vector2f_custom text_pos = new Vector2f_custom();
                Vector3f_custom draw_n = RulerType.get_cut_edge_by_screen_center_3D(fromLocalToWorldCSRet(p3_1),
                        fromLocalToWorldCSRet(p3_2));

                // Label anchors are in world coordinates, so they are projected with vpm, while
                // update_screen_nodes projects local nodes with mvpm.
                text_pos.set(From3Dto2D.get(vpm, draw_n, w, h).coords);

                float angle_screen = text_pos.x, text_position_vertical = text_pos.y;

                canvas.save();
                canvas.scale(scales.x, scales.y);
                try {
                    float angle = (float) (Math.atan2(dir.y, dir.x) * 180.0 / Math.PI);
                    // Folds the edge angle into -90..90 so text never reads upside down. For
                    // example, 135 degrees becomes -45.
                    if (angle > 90.0f) angle -= 180.0f;
                    else if (angle < -90.0f) angle += 180.0f;

                    // doors and windows skip the labels of edges 0 and 3
                    boolean to_draw_2_rooms = name.contentEquals(AppData.door) || name.contentEquals(AppData.window);
                    if (!to_draw_2_rooms || (i != 0 && i != 3)) {
                        // Edges steeper than 45 degrees on screen count as vertical and take a
                        // label on the right. Other edges put it below for window and door types
                        // and above for all others.
                        boolean is_parallel_to_y = Math.abs(angle) >= 45.0f;

                        TEXT_POSITION text_position = is_parallel_to_y ? RulerType.TEXT_POSITION.RIGHT
                                : (type == TYPE.WINDOW || type == TYPE.DOOR) ? RulerType.TEXT_POSITION.DOWN : RulerType.TEXT_POSITION.UP;

                        // Labels are hidden while editing is on.
                        if(edit_state!= EDIT_STATE.ON) {
                            if (AppSettings.is_special_landscape_version)
                                canvas.rotate(-90.0f, angle_screen, text_position_vertical);
                            draw_text(canvas, angle_screen, text_position_vertical, edge_3D_len_text, text_position);
                        }
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                canvas.restore();
            }
        }
    }

    @Override
    public void change_base_node_position(int index, Vector3f_custom new_world_point) {
        if(!is_initiated)return;

        // The moved node is converted to local coordinates and re-projected at once, so the
        // on-screen node matches before the next draw.
        nodes_3D.get(index).set(fromWorldToLocalCSRet(new_world_point));
        nodes_2D.get(index).set(fromLocal3DtoScreen(nodes_3D.get(index)));

        if(is_closed)
        {
            if(is_finished)
            {
                // In a finished closed shape node 0 and the last node are the same point, so
                // moving either one copies it onto the other.
                if(index==nodes_3D.size()-1)
                {
                    nodes_3D.get(0).set(nodes_3D.get(nodes_3D.size()-1));
                    nodes_2D.get(0).set(nodes_2D.get(nodes_2D.size()-1));
                }
                else if(index==0)
                {
                    nodes_3D.get(nodes_3D.size()-1).set(nodes_3D.get(0));
                    nodes_2D.get(nodes_2D.size()-1).set(nodes_2D.get(0));
                }
                // The area is recomputed only for finished closed shapes; open or unfinished ones
                // keep their earlier value.
                calculate_area();
            }
        }


        if(changeBaseNodePositionListener!=null)
            changeBaseNodePositionListener.change_base_node_position(new_world_point, index);
    }

    public void calculate_area()
    {
        // Uses the local projections and takes the absolute value, so the node order and sign are
        // left as they are, unlike in finish.
        area = Math.abs(PolyUtils.getArea(get_nodes_projection()));
    }


    @Override
    public void update_screen_nodes()
    {
        if(!is_initiated)return;

        for(int i=0; i<nodes_3D.size(); i++) {
            // Each entry is replaced with a new ScreenPoint instead of being updated in place.
            nodes_2D.set(i, From3Dto2D.get(mvpm, nodes_3D.get(i), w, h));
        }
    }

    @Override
    public List<Vector3f_custom> get_nodes_world() {
        // Returns a new list of world-space copies; null before init.
        if(!is_initiated) return null;
        List<Vector3f_custom> res = new ArrayList<>();
        for(int i=0; i<nodes_3D.size(); i++)
            res.add(fromLocalToWorldCSRet(nodes_3D.get(i)));
        return res;
    }

    @Override
    public List<From3Dto2D.ScreenPoint> get_screen_nodes() {
        if(!is_initiated)return null;
        // Returns the live list itself, so changes made by callers affect drawing.
        return nodes_2D;
    }

    @Override
    public List<Vector3f_custom> get_nodes_local() {
        if(!is_initiated)return null;
        // Returns nodes_3D itself, not a copy, and it includes the live end node.
        return nodes_3D;
    }

    @Override
    public Vector3f_custom get_end_world() {
        if(!is_initiated)return null;
        return fromLocalToWorldCSRet(nodes_3D.get(nodes_3D.size()-1));
    }

    @Override
    public Vector3f_custom get_end_local() {
        if(!is_initiated)return null;
        // The live end node, or the closing node once a closed shape is finished.
        return nodes_3D.get(nodes_3D.size()-1);
    }

    public float getAbsoluteArea(){
        return Math.abs(area);
    }

    public List<Vector3f_custom> getNodes_3D() {
        return nodes_3D;
    }

    public void setChangeBaseNodePositionListener(ChangeBaseNodePositionInterface clb){
        changeBaseNodePositionListener = clb;
    }

    public void setOnUpdateEndListener(OnEventListener onUpdateEndListener) {
        this.onUpdateEndListener = onUpdateEndListener;
    }

    public void setOnCreateNodeListener(OnEventListener onCreateNodeListener) {
        this.OnCreateNodeListener = onCreateNodeListener;
    }

    public void setOnFirstNodeListener(OnEventListener firstNodeListener) {
        this.firstNodeListener = firstNodeListener;
    }
    public void setOnThirdNodeListener(OnEventListener secondNodeListener) {
        this.thirdNodeListener = secondNodeListener;
    }

    public void setOnDestroyListener(OnEventListener destroyListener) {
        this.destroyListener = destroyListener;
    }
}
