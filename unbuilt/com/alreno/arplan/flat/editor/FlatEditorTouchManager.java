/*
 * Turns single-finger touches on a floor-plan editor into edits of one room's outline, doors and
 * windows. On a press, the floor corner, door or window end, or door or window midpoint nearest
 * the finger in screen space is picked and stored in a TouchModel. Each move converts the screen
 * drag into plan units through the scale of st_matrix and hands it to ObservableArray, which moves
 * the picked element by rules for its kind. Floor-corner moves are filtered by
 * ConnectionsAnalyzer, snapped to the neighbours' axes and kept equal to the closing point; doors
 * and windows on the touched walls are then re-projected, and rooms joined through doors are
 * transformed. createObservableArray and init must run before onTouch, because the touch path
 * reads nodes_array and connectionsAnalyzer.
 */
package com.alreno.arplan.flat.editor;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.alreno.arplan.AppData;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.utils.Chain;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaFloor;

import java.util.ArrayList;
import java.util.List;

public class FlatEditorTouchManager {

    /**
     * Snap threshold in screen pixels at the default screen width; reinit_screen_dependable_pars
     * rescales it to the device.
     */
    private static final float dist_crit_default = 30;
    /**
     * Snap threshold in plan units. Every drag recomputes it as dist_crit_scr_indep divided by the
     * current horizontal zoom. It stays 0 until reinit_screen_dependable_pars or the first drag
     * sets it.
     */
    private static float dist_crit;
    private static float dist_crit_scr_indep = dist_crit_default;
    /**
     * Angle tolerance in degrees, used by check_horiz_angle and check_vert_angle.
     */
    private static final float angle_crit = 3;
    /**
     * Largest screen distance in pixels at which check_touch_begin treats a press as grabbing an
     * element: an eighth of the default screen width.
     */
    private static final float min_dist_touch_default = AppData.default_screen_size.x / 8;
    private static float min_dist_touch = min_dist_touch_default;

    /**
     * Scratch buffer for Matrix.getValues. It is static, so every instance shares it.
     */
    private static float[] st_matrix_values = new float[9];

    /**
     * Guards valueAreas so setValuesAreas cannot replace the list while testHitText is iterating
     * it.
     */
    private final Object lock_values = new Object();

    /**
     * Scales both screen thresholds by the ratio of the given width to the default width, so a
     * screen half the default width halves them (30 px becomes 15). h_dst is not used. Also resets
     * dist_crit to the screen value until the next drag divides it by the zoom.
     */
    public static void reinit_screen_dependable_pars(int w_dst, int h_dst){
        float ratio = (float)w_dst/ AppData.default_screen_size.x;
        dist_crit_scr_indep = dist_crit_default * ratio;
        min_dist_touch = min_dist_touch_default * ratio;
        dist_crit = dist_crit_scr_indep;
    }

    /**
     * Set by init and edited in place by every drag.
     */
    private ObservableArray nodes_array;
    private List<ValueActiveAreaFloor> valueAreas;
    /**
     * View size; in this class only testHitText reads it, to size its hit radius.
     */
    private float w, h;
    /**
     * State of the current gesture; null after ACTION_UP until the next press or move creates one.
     */
    private TouchModel touchModel;
    private ConnectionsAnalyzer connectionsAnalyzer;

    public ObservableArray getData(){
        return nodes_array;
    }

    /**
     * Must run before onTouch or check_touch_begin, which dereference nodes_array. Floor-corner
     * and door-corner drags also need connectionsAnalyzer.
     */
    public void init(FlatDataModel flat_data_model, RoomDataModel selected_room, ObservableArray obs_arr, int w, int h){
        this.connectionsAnalyzer = new ConnectionsAnalyzer(flat_data_model, selected_room);
        this.nodes_array = obs_arr;
        this.w = w; this.h = h;
    }

    /**
     * Builds the editable outline as an inner-class instance bound to this manager, so its edits
     * use this manager's connectionsAnalyzer. Pass the result to init.
     */
    public ObservableArray createObservableArray(
            List<Vector2f_custom> nodes_floor, List<Contour2D> windows, List<Contour2D> doors,
            OnNodePositionChangeListener position_change_listener,
            OnActivationListener activation_listener,
            OnDeactivationListener deactivation_listener
    ){
        return new ObservableArray(nodes_floor, windows, doors, position_change_listener, activation_listener, deactivation_listener);
    }

    /**
     * Replaces the tappable value labels; the lock makes the swap wait for any testHitText in
     * progress.
     */
    public void setValuesAreas(List<ValueActiveAreaFloor> areaFloors){
        synchronized (lock_values) {
            valueAreas = areaFloors;
        }
    }

    /**
     * Returns the first area in list order, not the nearest, whose rect centre after transform
     * lies within a twentieth of the smaller view side of pos; for an 800 by 1200 view that radius
     * is 40 px. Returns null when no area is that close.
     */
    public ValueActiveAreaFloor testHitText(Vector2f_custom pos, Matrix transform){
        final float rect_dim = Math.min(w, h) / 20;
        synchronized (lock_values) {
            for (ValueActiveAreaFloor area : valueAreas) {
                final Vector2f_custom p = area.getRect().getCenter();
                p.transform_point(transform);
                if (pos.distance(p) < rect_dim) return area;
            }
            return null;
        }
    }

    /**
     * True when the nearest element lies within min_dist_touch screen pixels of the touch.
     */
    public  boolean check_touch_begin(MotionEvent event, Matrix st_matrix, Matrix st_matrix_inverted){
        FlatEditorTouchManager.NearestNodeInfo nearest_node_info = get_nearest_node_info(event, st_matrix, st_matrix_inverted);
        return nearest_node_info.min_d < min_dist_touch;
    }

    public boolean onTouch(View v, MotionEvent event, Matrix st_matrix, Matrix st_matrix_inverted, Matrix toNative) {
        // DOWN picks the target and notifies activation, MOVE applies the step and total drag, and
        // UP notifies deactivation and clears the model. Any other action returns false.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                NearestNodeInfo nearest_node_info = get_nearest_node_info(event, st_matrix, st_matrix_inverted);
                // Records the press point as both the start and the last position; the model
                // copies it, so later moves update p without moving p_start.
                touchModel = new TouchModel(new Vector2f_custom(event.getX(), event.getY()), nearest_node_info, System.currentTimeMillis(), true);

                if(nodes_array.activationListener!=null) nodes_array.activationListener.onActivationRegistered(touchModel.nearest_node_info);

                return true;
            }
            case MotionEvent.ACTION_UP:{
                // Needs a model from DOWN or an earlier MOVE. Clearing it means a later MOVE with
                // no DOWN picks a fresh target.
                touchModel.is_active = false;

                if(nodes_array.deactivationListener!=null) nodes_array.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);

                touchModel = null;

                return true;
            }
            case MotionEvent.ACTION_CANCEL:{
                // Only notifies deactivation; the model is left in place.
                if (nodes_array.deactivationListener != null) nodes_array.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);

                return true;
            }
            case MotionEvent.ACTION_MOVE:{
                // When no model exists, the gesture starts here with the same target search and
                // activation call as ACTION_DOWN.
                if(touchModel==null){
                    NearestNodeInfo nearest_node_info = get_nearest_node_info(event, st_matrix, st_matrix_inverted);
                    touchModel = new TouchModel(new Vector2f_custom(event.getX(), event.getY()), nearest_node_info, System.currentTimeMillis(), true);

                    if(nodes_array.activationListener!=null) nodes_array.activationListener.onActivationRegistered(touchModel.nearest_node_info);
                }

                if(touchModel.is_active) {

                    // Drag since the previous event, in screen pixels; it must be computed before
                    // p is overwritten below.
                    Vector2f_custom dr_curr = new Vector2f_custom(event.getX(),event.getY()).sub(touchModel.p);

                    // Total drag since the gesture began. Floor corners use it with their saved
                    // start position, so a corner lands at start plus total offset instead of a
                    // sum of steps.
                    Vector2f_custom dr_general = new Vector2f_custom(event.getX(),event.getY()).sub(touchModel.p_start);

                    touchModel.p.set(event.getX(), event.getY());

                    nodes_array.change_position(touchModel.nearest_node_info, dr_curr, dr_general, st_matrix, st_matrix_inverted, toNative);
                }



                return true;
            }
        }
        return false;
    }

    /**
     * Searches floor nodes, door ends, door midpoints, window ends and window midpoints, in that
     * order. A later candidate wins only if strictly closer, so a floor corner and a door end both
     * 20 px away leave the floor corner chosen. Distances use points mapped through st_matrix, but
     * the stored node stays in plan coordinates, and for a midpoint it is a newly built point.
     */
    private NearestNodeInfo get_nearest_node_info(MotionEvent event, Matrix st_matrix, Matrix invert_st_matrix){
        Vector2f_custom p = new Vector2f_custom(event.getX(), event.getY());

        //calculate the shortest distance and corresponding node id
        //vertices
        float min_d = Float.MAX_VALUE;
        // Index of the closest floor node seen; it is reported only when a floor corner wins.
        int id_floor_node = -1;
        // [window index, end 0 or 1]; the end is 0 when a midpoint wins.
        int[] wall_ids = new int[2];
        // [door index, end 0 or 1]; the end is 0 when a midpoint wins.
        int[] door_ids = new int[2];
        NODE_TYPE min_d_node_type = NODE_TYPE.FLOOR_CORNER;
        Vector2f_custom min_d_node = null;
        for (int i = 0; i < nodes_array.get_size(); i++) {
            float d = nodes_array.get(i).apply_matrix(st_matrix).distance(p);
            if (d < min_d) {
                min_d = d;
                min_d_node = nodes_array.get(i);
                min_d_node_type = NODE_TYPE.FLOOR_CORNER;
                id_floor_node = i;
            }
        }

        //doors
        for(int i=0; i< nodes_array.doors.size(); i++){
            Contour2D door = nodes_array.doors.get(i);

            List<Vector2f_custom> door_c = door.contour;

            float door_d = door_c.get(0).apply_matrix(st_matrix).distance(p);
            float door_d_2 = door_c.get(1).apply_matrix(st_matrix).distance(p);
            // Only the first two contour points count as the door's ends, and the nearer of the
            // two is kept.
            if (door_d < min_d || door_d_2 < min_d) {
                min_d_node_type = NODE_TYPE.DOOR_CORNER;
                min_d_node = door_d < door_d_2 ? door_c.get(0) : door_c.get(1);
                min_d = Math.min(door_d, door_d_2);
                door_ids[0] = i; door_ids[1] = door_d < door_d_2 ? 0 : 1;
            }
        }
        for(int i=0; i< nodes_array.doors.size(); i++){
            Contour2D door = nodes_array.doors.get(i);

            List<Vector2f_custom> door_c = door.contour;

            // Midpoint of the two mapped ends, so a grab on the centre competes with the ends and
            // the floor corners.
            float door_center_d = p.distance(Vector2f_custom.ratio_point(door_c.get(0).apply_matrix(st_matrix), door_c.get(1).apply_matrix(st_matrix), 0.5f));
            if (door_center_d < min_d) {
                min_d_node_type = NODE_TYPE.DOOR_CENTER;
                min_d_node = Vector2f_custom.ratio_point(door_c.get(0), door_c.get(1), 0.5f);
                min_d = door_center_d;
                door_ids[0] = i; door_ids[1] = 0;
            }
        }
        //windows
        for(int i=0; i< nodes_array.windows.size(); i++){
            Contour2D wind = nodes_array.windows.get(i);

            List<Vector2f_custom> wind_c = wind.contour;

            float window_d = wind_c.get(0).apply_matrix(st_matrix).distance(p);
            float window_d_2 = wind_c.get(1).apply_matrix(st_matrix).distance(p);
            if (window_d < min_d || window_d_2 < min_d) {
                min_d_node = window_d < window_d_2 ? wind_c.get(0) : wind_c.get(1);
                min_d_node_type = NODE_TYPE.WINDOW_CORNER;
                min_d = Math.min(window_d, window_d_2);
                wall_ids[0] = i; wall_ids[1] = window_d < window_d_2 ? 0 : 1;
            }
        }
        for(int i=0; i< nodes_array.windows.size(); i++){
            Contour2D wind = nodes_array.windows.get(i);

            List<Vector2f_custom> wind_c = wind.contour;

            float window_center_d = p.distance(Vector2f_custom.ratio_point(wind_c.get(0).apply_matrix(st_matrix), wind_c.get(1).apply_matrix(st_matrix), 0.5f));
            if (window_center_d < min_d) {
                min_d_node = Vector2f_custom.ratio_point(wind_c.get(0), wind_c.get(1), 0.5f);
                min_d_node_type = NODE_TYPE.WINDOW_CENTER;
                min_d = window_center_d;
                wall_ids[0] = i; wall_ids[1] = 0;
            }
        }



        // Each result carries only the index array for its kind, and the other array is null.
        // id_floor_node is -1 unless a floor corner won.
        switch (min_d_node_type){
            case FLOOR_CORNER:{
                return new NearestNodeInfo(min_d_node, min_d, id_floor_node, null, null, min_d_node_type);
            }
            case DOOR_CORNER:{

                return new NearestNodeInfo(min_d_node, min_d, -1, null, door_ids, min_d_node_type);
            }
            case DOOR_CENTER:{

                return new NearestNodeInfo(min_d_node, min_d, -1, null, door_ids, min_d_node_type);
            }
            case WINDOW_CORNER:{

                return new NearestNodeInfo(min_d_node, min_d, -1, wall_ids, null, min_d_node_type);
            }
            case WINDOW_CENTER:{

                return new NearestNodeInfo(min_d_node, min_d, -1, wall_ids, null, min_d_node_type);
            }
            case WALL_CENTER: {
                return new NearestNodeInfo(min_d_node, min_d, -1, null, null, min_d_node_type);
            }
        }

        return null;
    }

    public TouchModel getTouchModel() {
        return touchModel;
    }

    /**
     * Called after each drag is dispatched, with the picked element.
     */
    public interface OnNodePositionChangeListener{
        void onPositionChangeRegistered(NearestNodeInfo info);
    }
    /**
     * Called when a press, or a move with no prior press, picks an element.
     */
    public interface OnActivationListener{
        void onActivationRegistered(NearestNodeInfo info);
    }
    /**
     * Called on ACTION_UP and on ACTION_CANCEL.
     */
    public interface OnDeactivationListener{
        void onDectivationRegistered(NearestNodeInfo info);
    }

    /**
     * Editable room outline. nodes_floor is a closed polygon whose last point repeats the first.
     * Each door or window is a Contour2D whose first two points are its ends, and whose
     * seleted_edge_id names the wall from that node to the next.
     */
    public class ObservableArray{

        /**
         * Unit axes used to snap a corner onto a neighbour's horizontal or vertical line.
         */
        private final Vector2f_custom horiz_e = new Vector2f_custom(1, 0);
        private final Vector2f_custom vert_e = new Vector2f_custom(0, 1);

        private List<Vector2f_custom> nodes_floor;
        private List<Contour2D> windows;
        private List<Contour2D> doors;
        private OnNodePositionChangeListener changeListener;
        private OnActivationListener activationListener;
        private OnDeactivationListener deactivationListener;

        public ObservableArray(List<Vector2f_custom> nodes_floor, List<Contour2D> windows, List<Contour2D> doors, OnNodePositionChangeListener changeListener, OnActivationListener activationListener, OnDeactivationListener deactivationListener) {
            this.nodes_floor = nodes_floor;
            this.windows = windows;
            this.doors = doors;
            this.changeListener = changeListener;
            this.activationListener = activationListener;
            this.deactivationListener = deactivationListener;
        }

        /**
         * Delegates to Contour2D to list the outline nodes together with the door and window
         * points as typed nodes.
         */
        public List<TypedNode> get_nodes_including_doors_windows(){
            return Contour2D.get_all_nodes_including_door_windows(this.nodes_floor, this.windows, this.doors);
        }

        /**
         * Converts both drags from screen pixels to plan units by dividing by the x and y scale
         * entries of st_matrix. This matches the screen only while st_matrix has no rotation or
         * skew: at zoom 2 a 10 px drag becomes 5 units and dist_crit becomes half of
         * dist_crit_scr_indep. The change listener runs after every dispatch, even when the step
         * was refused or the kind has no case.
         */
        public void change_position(NearestNodeInfo nearest_node_info, Vector2f_custom dr_curr, Vector2f_custom dr_general, Matrix st_matrix, Matrix st_matrix_inverted, Matrix toNative){

            st_matrix.getValues(st_matrix_values);
            Vector2f_custom ratio = new Vector2f_custom(st_matrix_values[Matrix.MSCALE_X], st_matrix_values[Matrix.MSCALE_Y]);

            dr_curr.scalar_mult(1/ratio.x, 1/ratio.y);
            dr_general.scalar_mult(1/ratio.x, 1/ratio.y);

            FlatEditorTouchManager.dist_crit = FlatEditorTouchManager.dist_crit_scr_indep / ratio.x;


            switch (nearest_node_info.node_type){
                case FLOOR_CORNER:{
                    change_floor_node_position(nearest_node_info, dr_curr, dr_general);
                    break;
                }
                case DOOR_CORNER:{
                    change_door_corner(nearest_node_info, dr_curr, toNative);
                    break;
                }
                case DOOR_CENTER:{
                    change_door_center(nearest_node_info, dr_curr);
                    break;
                }
                case WINDOW_CORNER:{
                    change_window_corner(nearest_node_info, dr_curr);
                    break;
                }
                case WINDOW_CENTER:{
                    change_window_center(nearest_node_info, dr_curr);
                    break;
                }
            }

            if(changeListener!=null) {
                changeListener.onPositionChangeRegistered(nearest_node_info);
            }

        }

        /**
         * Slides the whole window along the line through its two ends. A step is refused when a
         * wall endpoint would fall strictly between the window's new ends.
         */
        private void change_window_center(NearestNodeInfo info, Vector2f_custom dr_curr) {
            Contour2D window = windows.get(info.window_ids[0]);

            Vector2f_custom v_window_direction = window.contour.get(0);
            Vector2f_custom v_window_perpendicular = window.contour.get(1).sub(v_window_direction);
            v_window_perpendicular.normalize();

            // The dot product gives the drag's signed length along the unit end-to-end direction,
            // and normalize_ret turns it into the step; a drag (3,4) on a window lying along x has
            // length 3.
            Vector2f_custom dr_corr = v_window_perpendicular.normalize_ret(dr_curr.dot(v_window_perpendicular));

            if(check_door_window_center_dr(window, dr_corr)){
                for (Vector2f_custom pt: window.contour)
                    pt.addVoid(dr_corr);
            }
        }

        /**
         * Moves one end of the window along the window's own line, changing its width while the
         * other end stays.
         */
        private void change_window_corner(NearestNodeInfo info, Vector2f_custom dr_curr) {
            Contour2D window = windows.get(info.window_ids[0]);

            Vector2f_custom v_window_direction = window.contour.get(0);
            Vector2f_custom v_window_perpendicular = window.contour.get(1).sub(v_window_direction);
            v_window_perpendicular.normalize();

            // Live contour point, so addVoid below edits the window in place.
            Vector2f_custom pt_to_change = window.contour.get(info.window_ids[1]);

            Vector2f_custom dr_corr = v_window_perpendicular.normalize_ret(dr_curr.dot(v_window_perpendicular));

            if(check_door_window_corner_dr(window, dr_corr, info.window_ids[1])){
                pt_to_change.addVoid(dr_corr);
            }
        }

        /**
         * Slides the whole door along its end-to-end line, with the same refusal rule as
         * change_window_center.
         */
        private void change_door_center(NearestNodeInfo info, Vector2f_custom dr_curr) {
            int door_id = info.door_ids[0];
            Contour2D door = doors.get(door_id);

            Vector2f_custom v_door_direction = door.contour.get(0);
            Vector2f_custom v_door_perpendicular = door.contour.get(1).sub(v_door_direction);
            v_door_perpendicular.normalize();

            Vector2f_custom dr_corr = v_door_perpendicular.normalize_ret(dr_curr.dot(v_door_perpendicular));

            if(check_door_window_center_dr(door, dr_corr)){
                for (Vector2f_custom pt: door.contour)
                    pt.addVoid(dr_corr);
            }
        }

        /**
         * Same as change_window_corner, and if the door links this room to another, also updates
         * the matching door of the other room.
         */
        private void change_door_corner(NearestNodeInfo info, Vector2f_custom dr_curr, Matrix toNative) {
            int door_id = info.door_ids[0];
            Contour2D door = doors.get(door_id);

            Vector2f_custom v_door_direction = door.contour.get(0);
            Vector2f_custom v_door_perpendicular = door.contour.get(1).sub(v_door_direction);
            v_door_perpendicular.normalize();

            Vector2f_custom pt_to_change = door.contour.get(info.door_ids[1]);

            Vector2f_custom dr_corr = v_door_perpendicular.normalize_ret(dr_curr.dot(v_door_perpendicular));

            if(check_door_window_corner_dr(door, dr_corr, info.door_ids[1])){
                pt_to_change.addVoid(dr_corr);
                // The other room is updated only when the step is accepted; a refused step leaves
                // both rooms unchanged.
                if(connectionsAnalyzer.have_connection(door_id)){
                    correct_connected_room_door(connectionsAnalyzer.getConnectionFor(door_id), toNative);
                }
            }
        }

        /**
         * True when neither end of the object's wall falls strictly inside the shifted span. For
         * wall (0,0)-(5,0) and door (1,0)-(3,0): a shift of (2,0) gives (3,0)-(5,0), and the end
         * test is (3-5)(5-5)=0, so the shift is allowed. A shift of (3,0) gives (4,0)-(6,0), the
         * test is -1, and the shift is refused.
         */
        private boolean check_door_window_center_dr(Contour2D door_window, Vector2f_custom dr_corr){
            // The wall runs from node seleted_edge_id to the next; the repeated closing point
            // gives the last wall its second node.
            Vector2f_custom wall_p_1 = nodes_floor.get(door_window.seleted_edge_id);
            Vector2f_custom wall_p_2 = nodes_floor.get(door_window.seleted_edge_id+1);

            boolean first_point_within_interval = check_point_inside_edge(door_window.contour.get(0).add(dr_corr),
                    door_window.contour.get(1).add(dr_corr),
                    wall_p_1);
            boolean second_point_within_interval = check_point_inside_edge(door_window.contour.get(0).add(dr_corr),
                    door_window.contour.get(1).add(dr_corr),
                    wall_p_2);
            return !first_point_within_interval && !second_point_within_interval;
        }
        /**
         * Same test as check_door_window_center_dr, but the span runs from the moved end c_id to
         * the other end, which does not move.
         */
        private boolean check_door_window_corner_dr(Contour2D door_window, Vector2f_custom dr_corr, int c_id){
            Vector2f_custom wall_p_1 = nodes_floor.get(door_window.seleted_edge_id);
            Vector2f_custom wall_p_2 = nodes_floor.get(door_window.seleted_edge_id+1);

            boolean first_point_within_interval = check_point_inside_edge(door_window.contour.get(c_id).add(dr_corr),
                    c_id == 0? door_window.contour.get(1) : door_window.contour.get(0),
                    wall_p_1);
            boolean second_point_within_interval = check_point_inside_edge(door_window.contour.get(c_id).add(dr_corr),
                    c_id == 0? door_window.contour.get(1) : door_window.contour.get(0),
                    wall_p_2);
            return !first_point_within_interval && !second_point_within_interval;
        }

        /**
         * For p on the line through the two points, the dot product is negative only when p lies
         * strictly between them; landing exactly on an end gives 0 and counts as outside.
         */
        private boolean check_point_inside_edge(Vector2f_custom edge_pt_1, Vector2f_custom edge_pt_2, Vector2f_custom p){
            return edge_pt_1.sub(p).dot(edge_pt_2.sub(p)) < 0;
        }

        /**
         * Floor-corner drag: the analyzer approves and constrains it, then the corner is snapped,
         * the closing point is synced, and doors and windows on both walls meeting at the corner
         * are re-projected. Rooms joined across those walls are repositioned last.
         */
        private void change_floor_node_position(NearestNodeInfo nearest_node_info, Vector2f_custom dr_curr, Vector2f_custom dr_general) {

            // A null node means the analyzer forbids this movement, and a null dr below means the
            // constraint refuses this step; either way the plan is left untouched.
            ConnectionsAnalyzer.ConstrainedNode node = connectionsAnalyzer.analyze_floor_node_movement(nearest_node_info, dr_general);
            if(node==null)
                return;
            Vector2f_custom dr = node.apply_constrain(dr_general, dr_curr);
            if(dr==null)
                return;

            // Absolute placement: the saved start position plus the constrained total drag.
            nodes_floor.get(nearest_node_info.id_floor_node).set(nearest_node_info.start_p.add(dr));

            int last_floor_element_id = nodes_floor.size() - 1;

            // Snapping runs before the closing-point sync, so a snapped last node is what gets
            // copied to node 0. Any exception is only logged, and the edit continues.
            try {
                correct_node_horiz_vert(nearest_node_info.id_floor_node);
            }catch (Exception e){
                e.printStackTrace();
            }

            // The first and last nodes are the same corner, so moving either one copies it to the
            // other.
            if(nearest_node_info.id_floor_node == last_floor_element_id ){
                nodes_floor.get(0).set(nodes_floor.get(last_floor_element_id));
            }
            else if(nearest_node_info.id_floor_node == 0 ){
                nodes_floor.get(nodes_floor.size()-1).set(nodes_floor.get(0));
            }

            // edge_1 leaves the corner and edge_2 arrives at it. With 5 nodes (4 corners plus the
            // repeat), moving node 2 gives edges 2 and 1, and moving node 0 or node 4 gives edges
            // 0 and 3.
            int edge_1 = nearest_node_info.id_floor_node == last_floor_element_id ? 0 :
                    nearest_node_info.id_floor_node;
            int edge_2 = nearest_node_info.id_floor_node == 0 ? last_floor_element_id-1 :
                    nearest_node_info.id_floor_node-1;
            correct_doors_windows(edge_1);
            correct_doors_windows(edge_2);

            if(connectionsAnalyzer.have_connections(edge_2))
                correct_connected_rooms(edge_2);
            if(connectionsAnalyzer.have_connections(edge_1))
                correct_connected_rooms(edge_1);
        }

        /**
         * Passes the opposite room's door, this room's door and the opposite room's floor, with
         * toNative, to DoorMergeviewConnection.update_door_static. The connection maps each room's
         * folder name to that room's door index.
         */
        private void correct_connected_room_door(DoorConnection connection, Matrix toNative){
            RoomDataModel this_rdm = connectionsAnalyzer.getThisRoom();
            String this_rdm_id = this_rdm.getFolder_name();
            String opposite_room_id = connection.getOppositeId(this_rdm_id);

            int door_id = connection.getDoorIdFor(this_rdm_id);
            int door_id_opposite = connection.getDoorIdFor(opposite_room_id);

            RoomDataModel opposite_room = connectionsAnalyzer.getFlat().getRoom(opposite_room_id);
            DoorMergeviewConnection.update_door_static(opposite_room.getPlanData().getDoors().get(door_id_opposite),
                    this_rdm.getPlanData().getDoors().get(door_id), opposite_room.getPlanData().getFloor(), toNative);
        }

        /**
         * Builds a matrix with DoorMergeviewConnection from the opposite room, this room and their
         * door indices. It then applies that matrix to the chain the analyzer returns for this
         * connection.
         */
        private void correct_connected_room(DoorConnection connection){
            Chain broken_chain = connectionsAnalyzer.getChainForConnectedRoom(connection);

            RoomDataModel this_rdm = connectionsAnalyzer.getThisRoom();
            String this_rdm_id = this_rdm.getFolder_name();
            String opposite_room_id = connection.getOppositeId(this_rdm_id);

            int door_id = connection.getDoorIdFor(this_rdm_id);
            int door_id_opposite = connection.getDoorIdFor(opposite_room_id);

            RoomDataModel opposite_room = connectionsAnalyzer.getFlat().getRoom(opposite_room_id);
            Matrix trans_matrix = DoorMergeviewConnection.get_transformation_matrix_static(
                    DoorMergeviewConnection.getAnimationDataStatic(opposite_room, this_rdm, door_id_opposite, door_id,
                    new Matrix(), new Matrix()));
            broken_chain.applyTransform(trans_matrix);
        }

        /**
         * Handles every connection on the wall in list order; an empty list moves nothing.
         */
        private void correct_connected_rooms(int edge_id){
            List<DoorConnection> connections = connectionsAnalyzer.getConnections(edge_id);
            for(DoorConnection conn: connections)
                correct_connected_room(conn);
        }

        /**
         * Snaps the corner onto a neighbour's horizontal line when their y values differ by less
         * than dist_crit, then onto a neighbour's vertical line when their x values do; the next
         * neighbour is tried before the previous one. Example with dist_crit 5: corner (10,52),
         * next (40,50), prev (11,0). The y gap of 2 gives (10,50), then the prev x gap of 1 gives
         * (11,50).
         */
        private void correct_node_horiz_vert(int id){
            Vector2f_custom moved_node = nodes_floor.get(id);

            int last_id = nodes_floor.size()-1;
            // Neighbours skip the repeated closing point: the next node after the last one is node
            // 1, and the node before node 0 is the second-to-last.
            int  next = id == last_id ? 1 : id+1;
            int prev = id == 0 ? last_id-1 : id-1;

            Vector2f_custom v_next = nodes_floor.get(next).sub(moved_node);
            Vector2f_custom v_prev = nodes_floor.get(prev).sub(moved_node);

            if(check_horiz_dist(v_next)){
                moved_node.set(nodes_floor.get(next).add(horiz_e.scale_ret_2((-v_next.dot(horiz_e)))));
            }
            else if(check_horiz_dist(v_prev)){
                moved_node.set(nodes_floor.get(prev).add(horiz_e.scale_ret_2((-v_prev.dot(horiz_e)))));
            }

            v_next = nodes_floor.get(next).sub(moved_node);
            v_prev = nodes_floor.get(prev).sub(moved_node);

            if(check_vert_dist(v_next)){
                moved_node.set(nodes_floor.get(next).add(vert_e.scale_ret_2(-v_next.dot(vert_e))));
            }
            else if(check_vert_dist(v_prev)){
                moved_node.set(nodes_floor.get(prev).add(vert_e.scale_ret_2(-v_prev.dot(vert_e))));
            }
        }

        /**
         * True when the unit direction is within angle_crit degrees of horizontal, that is, when
         * |x| exceeds cos 3°.
         */
        private boolean check_horiz_angle(Vector2f_custom dir_normalized){
            return Math.abs(dir_normalized.x) > Math.cos(Math.toRadians(angle_crit));
        }
        private boolean check_vert_angle(Vector2f_custom dir_normalized){
            return Math.abs(dir_normalized.y) > Math.cos(Math.toRadians(angle_crit));
        }

        /**
         * Counts as horizontal when the vertical gap is under dist_crit plan units.
         */
        private boolean check_horiz_dist(Vector2f_custom dir_not_normalized){
            if(Math.abs(dir_not_normalized.y) < dist_crit)
                return true;
            else
                return false;
        }
        private boolean check_vert_dist(Vector2f_custom dir_not_normalized){
            if(Math.abs(dir_not_normalized.x) < dist_crit)
                return true;
            else
                return false;
        }

        /**
         * Returns a new list, in source order, of the objects whose seleted_edge_id equals
         * id_edge; the source list is not changed.
         */
        public List<Contour2D> collect_objs_on_edge(List<Contour2D> array, int id_edge){
            List<Contour2D> collect = new ArrayList<>();
            for(Contour2D obj : array){
                if(obj.seleted_edge_id == id_edge){
                    collect.add(obj);
                }
            }
            return collect;
        }

        /**
         * After a corner of wall id_edge moved, re-projects every door and window on that wall
         * onto the line through its current endpoints.
         */
        private void correct_doors_windows(int id_edge){
            Vector2f_custom p_1 = nodes_floor.get(id_edge);
            Vector2f_custom p_2 = nodes_floor.get(id_edge + 1);

            Vector2f_custom dr_edge = p_2.sub(p_1);
            dr_edge.normalize();

            List<Contour2D> collect_doors = collect_objs_on_edge(doors, id_edge);
            for(Contour2D d: collect_doors){
                correct_door_window(d, p_1, p_2, dr_edge);
            }

            List<Contour2D> collect_windows = collect_objs_on_edge(windows, id_edge);
            for(Contour2D w: collect_windows){
                correct_door_window(w, p_1, p_2, dr_edge);
            }

        }

        /**
         * Orthogonal projection of each contour point q to p_1 + d((q - p_1)·d). On wall
         * (0,0)-(10,0), (3,2) goes to (3,0); points beyond the wall's ends stay beyond them.
         */
        private void correct_door_window(Contour2D door_window, Vector2f_custom p_1, Vector2f_custom p_2, Vector2f_custom dr_edge_normed){

            for(Vector2f_custom door_window_p: door_window.contour){
                Vector2f_custom dr_door_window_to_first_p = door_window_p.sub(p_1);
                door_window_p.set(p_1.add(dr_edge_normed.scale_ret_2(dr_door_window_to_first_p.dot(dr_edge_normed))));
            }
        }

        public int get_size(){
            return  nodes_floor.size();
        }

        /**
         * Returns the live node, so changing it edits the outline.
         */
        public Vector2f_custom get(int id){
            return nodes_floor.get(id);
        }

        /**
         * True for any length above zero, and also for NaN; id is not used.
         */
        public boolean check_edge_length(float edge_length, int id){
            return !(edge_length <= 0);
        }


    }

    /**
     * Result of the nearest-element search, fixed for the whole gesture.
     */
    public static class NearestNodeInfo{

        /**
         * Copy of the picked point in plan coordinates, taken at press time, so moves of the live
         * node do not shift this anchor.
         */
        public Vector2f_custom start_p;
        /**
         * Screen-pixel distance from the press to the element.
         */
        public float min_d;
        public int id_floor_node;
        /**
         * Each holds [list index, end 0 or 1] and is set only for its own kind; otherwise it is
         * null.
         */
        public int[] door_ids, window_ids;
        public NODE_TYPE node_type;

        public NearestNodeInfo(Vector2f_custom start_p, float min_d, int id_floor_node, int[] window_ids, int[] door_ids, NODE_TYPE type) {
            this.start_p = new Vector2f_custom(start_p);
            this.min_d = min_d;
            this.id_floor_node = id_floor_node;
            this.window_ids = window_ids;
            this.door_ids = door_ids;
            this.node_type = type;
        }
    }

    /**
     * Per-gesture touch state, in screen pixels.
     */
    public class TouchModel{

        public Vector2f_custom p_start;
        public Vector2f_custom p;
        public NearestNodeInfo nearest_node_info;
        public long start_time;
        public boolean is_active;

        public TouchModel(Vector2f_custom p, NearestNodeInfo nearest_node_info, long start_time, boolean is_active){
            // p_start keeps the caller's vector, while p is a copy that every move advances.
            this.p_start = p;
            this.p = new Vector2f_custom(p_start);
            this.nearest_node_info = nearest_node_info;
            this.start_time = start_time;
            this.is_active = is_active;
        }
    }

    /**
     * get_nearest_node_info assigns every kind except WALL_CENTER, and change_position has no case
     * for WALL_CENTER.
     */
    public enum NODE_TYPE{
        FLOOR_CORNER,
        WALL_CENTER,
        DOOR_CORNER,
        DOOR_CENTER,
        WINDOW_CORNER,
        WINDOW_CENTER
    }
}
