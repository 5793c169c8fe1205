/*
 * Turns single-finger drags on a floor plan into edits of a closed polygon of floor corners and of
 * the doors and windows lying on its edges. onTouch finds the nearest corner, door or window end,
 * or door or window midpoint at ACTION_DOWN and keeps it in a TouchModel; each ACTION_MOVE turns
 * screen deltas into plan units and passes them to ObservableArray.change_position, which moves
 * the grabbed item and then snaps and re-projects the items around it. In FLAT mode, floor-corner
 * moves are first limited through a ConnectionsAnalyzer built by init, and rooms joined by doors
 * are realigned after the edit. The mode, the thresholds and the analyzer are static, so they are
 * shared by every instance and by the static nested ObservableArray. Separate hit tests find value
 * labels and door rectangles under a screen point.
 */
package com.alreno.arplan.room.editor.floorplan;

import android.graphics.Matrix;
import android.util.Log;
import android.view.MotionEvent;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.editor.ConnectionsAnalyzer;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.utils.Chain;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaFloor;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PlanEditorTouchManager {

    /**
     * PLAN edits one room on its own; FLAT also keeps rooms joined by doors in line and puts
     * ConnectionsAnalyzer limits on corner moves.
     */
    public enum TYPE{
        PLAN, FLAT
    }

    /**
     * Guards valueAreas in setValuesAreas and doorsRectFMap in hitTestDoor.
     */
    private final Object lock_values = new Object();
    private static final String TAG = "||||"+PlanEditorTouchManager.class.getSimpleName()+" :";
    /**
     * Holds the drag in progress; it is created on ACTION_DOWN, or on a first ACTION_MOVE with no
     * DOWN before it, and set to null on ACTION_UP.
     */
    private TouchModel touchModel;
    /**
     * Holds the geometry being edited; setNodes or init must set it before onTouch or the
     * nearest-node search runs.
     */
    private ObservableArray nodes_array;

    /**
     * Static, so the analyzer built by the most recent init is the one every ObservableArray uses;
     * FLAT edits need init to have run first.
     */
    private static ConnectionsAnalyzer connectionsAnalyzer;

    /**
     * Door rectangles in plan coordinates keyed by door id, used only by hitTestDoor.
     */
    private Map<Integer, Rect2D_custom_extended> doorsRectFMap;

    public void setDoorsRectFMap(Map<Integer, Rect2D_custom_extended> doorsRectFMap) {
        this.doorsRectFMap = doorsRectFMap;
    }
    /**
     * Returns the list last given to setValuesAreas, or null before that.
     */
    public List<ValueActiveAreaFloor> getValueAreas() {
        return valueAreas;
    }

    private List<ValueActiveAreaFloor> valueAreas;

    /**
     * Screen size in pixels, used only to size the hitTestText radius.
     */
    private float width, height;
    public void setDimensions(int w, int h){
        this.width = w;
        this.height = h;
    }

    /**
     * Static and overwritten by each constructor call, so the mode of the most recently built
     * manager applies to all instances.
     */
    private static TYPE type;
    /**
     * Tolerance in degrees for check_horiz_angle and check_vert_angle.
     */
    private static final float ANGLE_CRIT = 3f;
    /**
     * Snap tolerance in screen pixels at the default screen width; reinit_screen_dependable_pars
     * rescales it.
     */
    private static final float DIST_CRIT_DEFAULT = 30f;
    /**
     * Largest screen distance, one eighth of the default screen width, at which check_touch_begin
     * accepts a touch.
     */
    private static final float MIN_DIST_TOUCH_DEFAULT = AppData.default_screen_size.x/8f;
    /**
     * dist_crit is the snap tolerance in plan units, recomputed from the current zoom on every
     * change_position call.
     */
    private static float dist_crit,
                        min_dist_touch = MIN_DIST_TOUCH_DEFAULT;
    /**
     * Snap tolerance in screen pixels for the current screen width.
     */
    private static float dist_crit_scr_indep = DIST_CRIT_DEFAULT;
    /**
     * Unit axes used to snap a corner onto a horizontal or vertical line through a neighbour.
     */
    private static final Vector2fl xAxis = new Vector2fl(1,0),
                                   yAxis = new Vector2fl(0,1);
    /**
     * Shared scratch buffer for Matrix.getValues, overwritten on each change_position call.
     */
    private static final float[] st_matrix_values=new float[9];
    private static final float MIN_DOOR_WIDTH = 0.1f;

    public ObservableArray getData(){
        return nodes_array;
    }

    /**
     * Writes the static mode, so building a second manager of the other type changes the mode of
     * this one too.
     */
    public PlanEditorTouchManager(TYPE type){
        PlanEditorTouchManager.type = type;
    }

    /**
     * Returns the node closest to the touch, measured in screen pixels after mapping each plan
     * point through st, while start_p stays in plan coordinates. Candidates are checked in this
     * order: floor corners, door ends, door midpoints, window ends, window midpoints. A strict
     * less-than is used, so on a tie the earlier category and lower index win. WALL_CENTER is
     * never chosen by the search. No distance limit is applied here.
     */
    private NearestNodeInfo get_nearest_node_info(MotionEvent event, Matrix st, Matrix st_inv){
        Vector2fl touch_p = new Vector2fl(event.getX(), event.getY());
        NearestNodeInfo nearest_node_info;
        int id_floor_node = -1;
        int[] window_ids = new int[2], door_ids = new int[2];
        NODE_TYPE type_of_nearest_node = NODE_TYPE.FLOOR_CORNER;


        // d0 holds the best distance so far across all five loops, so each loop only replaces the
        // result when it beats every earlier one.
        float d0 = Float.MAX_VALUE;
        Vector2fl start_p = null;
        // Every floor node is tried, including the closing node that repeats node 0.
        for(int i=0; i<nodes_array.get_size(); i++){
            Vector2fl node = nodes_array.get(i).apply_matrix(st);
            float d = node.distanceTo(touch_p);
            if(d < d0){
                d0 = d;
                start_p = nodes_array.get(i);
                type_of_nearest_node = NODE_TYPE.FLOOR_CORNER;
                id_floor_node = i;
            }
        }

        // Doors Corners
        for (int i = 0; i < nodes_array.doors.size(); i++) {
            List<Vector2fl> door = nodes_array.doors.get(i).contour;
            float d1 = door.get(0).apply_matrix(st).distanceTo(touch_p),
                    d2 = door.get(1).apply_matrix(st).distanceTo(touch_p);
            // A door wins if either end beats the current best; the closer of its two ends is then
            // the grabbed point.
            if(d1 < d0 || d2 < d0 ) {
                type_of_nearest_node = NODE_TYPE.DOOR_CORNER;
                start_p = d1 < d2 ? door.get(0) : door.get(1);
                d0 = Math.min(d1, d2);
                door_ids[0] = i;
                // Index 1 records which contour end (0 or 1) was grabbed, so the corner edit knows
                // which end to move.
                door_ids[1] = d1 < d2 ? 0 : 1;
            }
        }

        // Doors Centers
        for (int i = 0; i < nodes_array.doors.size(); i++) {
            List<Vector2fl> door = nodes_array.doors.get(i).contour;
            float d_center = touch_p.distanceTo(Vector2fl.ratioPoint(door.get(0).apply_matrix(st),
                                                                     door.get(1).apply_matrix(st),0.5f));
            // The midpoint is computed in screen space for the distance test and again in plan
            // space for start_p.
            if(d_center < d0 ) {
                type_of_nearest_node = NODE_TYPE.DOOR_CENTER;
                start_p = Vector2fl.ratioPoint(door.get(0), door.get(1),0.5f);
                d0 = d_center;
                door_ids[0] = i;
                // For a midpoint the second index is 0 and is not used; a midpoint drag moves the
                // whole contour.
                door_ids[1] = 0;
            }
        }

        // Windows Corners
        for (int i = 0; i < nodes_array.windows.size(); i++) {
            List<Vector2fl> window = nodes_array.windows.get(i).contour;
            float d1 = window.get(0).apply_matrix(st).distanceTo(touch_p),
                    d2 = window.get(1).apply_matrix(st).distanceTo(touch_p);
            if(d1 < d0 || d2 < d0 ) {
                type_of_nearest_node = NODE_TYPE.WINDOW_CORNER;
                start_p = d1 < d2 ? window.get(0) : window.get(1);
                d0 = Math.min(d1, d2);
                window_ids[0] = i;
                window_ids[1] = d1 < d2 ? 0 : 1;
            }
        }

        // Windows Centers
        for (int i = 0; i < nodes_array.windows.size(); i++) {
            List<Vector2fl> window = nodes_array.windows.get(i).contour;
            float d_center = touch_p.distanceTo(Vector2fl.ratioPoint(window.get(0).apply_matrix(st),
                                                                     window.get(1).apply_matrix(st),0.5f));
            if(d_center < d0 ) {
                type_of_nearest_node = NODE_TYPE.WINDOW_CENTER;
                start_p = Vector2fl.ratioPoint(window.get(0), window.get(1),0.5f);
                d0 = d_center;
                window_ids[0] = i;
                window_ids[1] = 0;
            }
        }

        // Only the id array for the chosen category is passed on; the others stay null or -1, so
        // later code must read the array matching node_type.
        switch (type_of_nearest_node){
            default:
            case FLOOR_CORNER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, id_floor_node, null, null, type_of_nearest_node);
                break;
            case WALL_CENTER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, -1, null, null, type_of_nearest_node);
                break;
            case DOOR_CORNER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, -1, null, door_ids, type_of_nearest_node);
                break;
            case DOOR_CENTER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, -1, null, door_ids, type_of_nearest_node);
                break;
            case WINDOW_CORNER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, -1, window_ids, null, type_of_nearest_node);
                break;
            case WINDOW_CENTER:
                nearest_node_info = new NearestNodeInfo(start_p, d0, -1, window_ids, null, type_of_nearest_node);
                break;
        }

        return nearest_node_info;
    }

    /**
     * Scales the pixel thresholds by the ratio of the new width to the default width. For a screen
     * twice as wide, 30 becomes 60 and min_dist_touch doubles. dist_crit is also reset, but
     * change_position replaces it from the zoom on the next drag.
     */
    public static void reinit_screen_dependable_pars(int new_screen_width, int new_screen_height){
        float k1 = new_screen_width/AppData.default_screen_size.x;

        dist_crit_scr_indep = DIST_CRIT_DEFAULT*k1;
        min_dist_touch = MIN_DIST_TOUCH_DEFAULT*k1;

        dist_crit = dist_crit_scr_indep;
    }

    /**
     * Decides whether a touch is close enough to start an edit: true only when the nearest node
     * lies strictly within min_dist_touch screen pixels of the touch.
     */
    public boolean check_touch_begin(MotionEvent event, Matrix st, Matrix st_inv) {
        NearestNodeInfo nnif = get_nearest_node_info(event, st, st_inv);
        if(nnif!=null){
            if (nnif.min_d < min_dist_touch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Result of the nearest-node search. start_p is in plan coordinates, and min_d is the
     * screen-pixel distance that decided the choice.
     */
    public static class NearestNodeInfo{
        public Vector2fl start_p;
        /**
         * Index into nodes_floor for FLOOR_CORNER; otherwise -1.
         */
        public int id_floor_node;
        /**
         * Each holds an index into the door or window list and a contour end (0 or 1), and is
         * non-null only for its own node types.
         */
        public int[] window_ids, door_ids;
        public NODE_TYPE node_type;


        public float min_d;

        public NearestNodeInfo(Vector2fl start_p, float min_d, int id_floor_node, int[] window_ids, int[] door_ids, NODE_TYPE node_type){
            this.start_p = new Vector2fl(start_p);
            this.min_d = min_d;
            this.id_floor_node = id_floor_node;
            this.window_ids = window_ids;
            this.door_ids = door_ids;
            this.node_type = node_type;
        }

        @Override
        public String toString() {
            return "NearestNodeInfo{" +
                    "start_p=" + start_p +
                    ", id_floor_node=" + id_floor_node +
                    ", window_ids=" + Arrays.toString(window_ids) +
                    ", door_ids=" + Arrays.toString(door_ids) +
                    ", node_type=" + node_type +
                    ", min_d=" + min_d +
                    '}';
        }
    }

    /**
     * State of one drag. p_start and p are screen coordinates at touch-down and at the last move.
     */
    public static class TouchModel{
        /**
         * p starts as a separate vector from p_start, so moving p never shifts the start point
         * used for delta_from_start.
         */
        public Vector2fl p_start, p;
        public NearestNodeInfo nearest_node_info;
        public long start_time;
        public boolean is_active;

        public TouchModel(Vector2fl p_start, NearestNodeInfo nearest_node_info, long start_time, boolean is_active){
            this.p_start = p_start;
            this.p = new Vector2fl(this.p_start);
            this.nearest_node_info = nearest_node_info;
            this.start_time = start_time;
            this.is_active = is_active;
        }
    }

    /**
     * WALL_CENTER can be carried here but is never produced by get_nearest_node_info, and
     * change_position ignores it.
     */
    public enum NODE_TYPE{
        FLOOR_CORNER,
        WALL_CENTER,
        DOOR_CORNER,
        DOOR_CENTER,
        WINDOW_CORNER,
        WINDOW_CENTER
    }

    //region observables

    public ObservableArray createObservableArray(List<Vector2fl> nodes_floor,
                                                 List<Contour2D> windows,
                                                 List<Contour2D> doors,
                                                 OnNodePositionChangeListener changeListener,
                                                 OnActivationListener activationListener,
                                                 OnDeactivationListener deactivationListener){
        return new ObservableArray(nodes_floor, windows, doors, changeListener, activationListener, deactivationListener);
    }

    /**
     * Edits the floor polygon, doors and windows in place. It stores the caller's lists as
     * references, so every change shows up in the lists the caller passed in. nodes_floor is
     * treated as closed: its last entry mirrors the first, and edge k runs from node k to node
     * k+1.
     */
    public static class ObservableArray{

        private final List<Vector2fl> nodes_floor;
        private final List<Contour2D> windows, doors;

        private final OnNodePositionChangeListener changeListener;
        private final OnActivationListener activationListener;
        private final OnDeactivationListener deactivationListener;

        public ObservableArray(List<Vector2fl> nodes_floor,
                               List<Contour2D> windows,
                               List<Contour2D> doors,
                               OnNodePositionChangeListener changeListener,
                               OnActivationListener activationListener,
                               OnDeactivationListener deactivationListener){
            this.nodes_floor = nodes_floor;
            this.windows = windows;
            this.doors = doors;
            this.changeListener = changeListener;
            this.activationListener = activationListener;
            this.deactivationListener = deactivationListener;
        }

        /**
         * Turns the screen deltas into plan units, applies them to the grabbed item and then
         * notifies changeListener. The listener fires even when a check rejects the move or the
         * node type has no handler. delta and delta_from_start are scaled in place.
         */
        public void change_position(NearestNodeInfo nearest_node_info,
                                    Vector2fl delta,
                                    Vector2fl delta_from_start,
                                    Matrix st,
                                    Matrix st_inv,
                                    Matrix flat_st){
            // Entries 0 and 4 are the matrix's x and y scale; they equal the zoom only while st
            // has no rotation or skew.
            st.getValues(st_matrix_values);
            float scale_x = 1 / st_matrix_values[0],
                  scale_y = 1 / st_matrix_values[4];


            // With a zoom of 2, scale_x is 0.5, so a 10-pixel drag becomes 5 plan units. Both
            // modes scale the same way.
            if(type == TYPE.PLAN) {
                delta.scale(scale_x, scale_y);
                delta_from_start.scale(scale_x, scale_y);
            }
            else if(type == TYPE.FLAT) {
                delta.scale(scale_x, scale_y);
                delta_from_start.scale(scale_x, scale_y);
            }

            // Keeps snapping at a constant on-screen size: 30 pixels at zoom 2 gives a dist_crit
            // of 15 plan units.
            dist_crit = dist_crit_scr_indep * scale_x;

            switch (nearest_node_info.node_type){
                case FLOOR_CORNER:
                    change_floor_node_position(nearest_node_info,
                                               delta,
                                               delta_from_start);
                    break;

                case DOOR_CORNER:
                    if(type == TYPE.PLAN)
                        change_door_corner(nearest_node_info, delta, null);
                    else if(type == TYPE.FLAT)
                        change_door_corner(nearest_node_info, delta, flat_st);
                    break;
                case DOOR_CENTER:
                    change_door_center(nearest_node_info, delta);
                    break;
                case WINDOW_CORNER:
                    change_window_corner(nearest_node_info, delta);
                    break;
                case WINDOW_CENTER:
                    change_window_center(nearest_node_info, delta);
                    break;
                default:
                    break;
            }

            if(changeListener!=null)
                changeListener.onPositionChangeRegistered(nearest_node_info);
        }

        /**
         * Re-projects every door and window on edge id onto the line through that edge's two
         * nodes. An id below 0 wraps to the last edge (size-2), and an id past the last edge wraps
         * to 0. With 5 nodes (4 corners plus the closing copy), -1 becomes 3 and 4 becomes 0.
         */
        public void correct_doors_windows(int id){
            if(id<0)
                id = nodes_floor.size()-2;
            else if(id>nodes_floor.size()-2)
                id = 0;

            // Needs at least two nodes, and P1 is read at id+1, which the wrapping above keeps
            // inside the list.
            Vector2fl P0 = nodes_floor.get(id), P1 = nodes_floor.get(id + 1);
            Vector2fl direction = P1.sub(P0);
            direction.normalize();

            List<Contour2D> doors = collect_objs_on_edge(this.doors, id),
                            windows = collect_objs_on_edge(this.windows, id);

            for(Contour2D door:doors)
                correct_door_window(door, P0, P1, direction);
            for(Contour2D window:windows)
                correct_door_window(window, P0, P1, direction);
        }

        /**
         * Matches on exact equality of seleted_edge_id, so an item whose edge index is out of step
         * with the polygon is never corrected.
         */
        public List<Contour2D> collect_objs_on_edge(List<Contour2D> doors_windows, int id){
            List<Contour2D> res_doors_windows = new ArrayList<>();
            for(Contour2D door_or_window:doors_windows)
                if(door_or_window.seleted_edge_id == id)
                    res_doors_windows.add(door_or_window);
            return res_doors_windows;
        }

        public List<TypedNode> get_nodes_including_doors_windows(){
            return Contour2D.get_all_nodes_including_door_windows(nodes_floor, windows, doors);
        }

        /**
         * Moves each contour point to its foot on the wall line: P0 +
         * direction·((p−P0)·direction). With P0=(0,0), P1=(10,0) and p=(3,2), p becomes (3,0).
         * Points are changed in place, and a point beyond the segment stays beyond it.
         */
        private void correct_door_window(Contour2D door_window, Vector2fl P0, Vector2fl P1, Vector2fl direction){
            for(Vector2fl p :door_window.contour){
                Vector2fl p_corrected = P0.add(direction.scale_ret_2(p.sub(P0).dot(direction)));
                p.set(p_corrected);
            }
        }

        /**
         * Sets the corner to start_p plus the total drag rather than adding the step delta, so
         * each move is measured from the touch-down position. It then snaps the corner to its
         * neighbours, keeps the closing node equal to node 0, re-projects the doors and windows on
         * both adjacent edges, and in FLAT mode realigns connected rooms.
         */
        private void change_floor_node_position(NearestNodeInfo nearest_node_info,
                                                Vector2fl delta,
                                                Vector2fl delta_from_start){
            Vector2fl dr_general_mod = null;

            // In FLAT mode the analyzer may refuse the move entirely (null node) or fail to
            // produce a limited offset; either way nothing changes, but the listener still fires
            // in change_position.
            if(type == TYPE.FLAT){
                ConnectionsAnalyzer.ConstrainedNode constrainedNode = connectionsAnalyzer.analyze_floor_node_movement(nearest_node_info);
                if(constrainedNode == null) {
                    Log.e(TAG, "change_floor_node_position :: node is fully-constrained");
                    return;
                }
                else dr_general_mod = constrainedNode.apply_constrain(delta_from_start, delta);
                if(dr_general_mod == null) {
                    Log.e(TAG, "change_floor_node_position :: dr_general_mod == null");
                    return;
                }
            }

            Vector2fl floor_node_to_change = nodes_floor.get(nearest_node_info.id_floor_node);

            // PLAN uses the raw total drag; FLAT uses the offset returned by apply_constrain.
            if(type == TYPE.PLAN)
                floor_node_to_change.set(nearest_node_info.start_p.add(delta_from_start));
            else if(type == TYPE.FLAT) {
                floor_node_to_change.set(nearest_node_info.start_p.add(dr_general_mod));
            }

            int id_last = nodes_floor.size()-1;

            // Snapping runs before the closing node is synced, so node 0 and the last node end up
            // with the same snapped position.
            correct_node_horiz_vert(nearest_node_info.id_floor_node);

            // Keeps the polygon closed: a move of either copy of the first corner is mirrored onto
            // the other.
            if(nearest_node_info.id_floor_node == id_last)
                nodes_floor.get(0).set(nodes_floor.get(id_last));
            else if(nearest_node_info.id_floor_node == 0)
                nodes_floor.get(id_last).set(nodes_floor.get(0));

            // correct doors and windows
            int left_id = nearest_node_info.id_floor_node==id_last?0:nearest_node_info.id_floor_node,
                right_id = nearest_node_info.id_floor_node==0?id_last-1:nearest_node_info.id_floor_node-1;
            // Edge indices follow the closing rule: node k touches edges k and k-1, and node 0 and
            // the last node both touch edges 0 and size-2.
            correct_doors_windows(left_id);
            correct_doors_windows(right_id);


            // Only edges the analyzer reports as having door connections trigger a realignment of
            // the connected rooms.
            if(type == TYPE.FLAT) {
                if(connectionsAnalyzer.have_connections(right_id))
                    correct_connected_rooms(right_id);
                if(connectionsAnalyzer.have_connections(left_id))
                    correct_connected_rooms(left_id);
            }
        }

        /**
         * Snaps a corner so an adjacent edge becomes exactly horizontal or vertical when it is
         * within dist_crit of that. The next node (node+1) is tried before the previous one, and
         * one snap per axis at most is applied. For example, with dist_crit 1, a corner at (5,
         * 10.2) and a next node at (20, 10), |dy| is 0.2, so the corner becomes (5, 10).
         */
        private void correct_node_horiz_vert(int node_id){
            int id_last = nodes_floor.size()-1;
            Vector2fl node = nodes_floor.get(node_id);
            // The wrap skips the closing duplicate: the last node's next is 1, and node 0's
            // previous is size-2.
            int left_id  = node_id==id_last?1:node_id+1,
                    right_id = node_id==0?id_last-1:node_id-1;
            Vector2fl left_dr = nodes_floor.get(left_id).sub(node),
                    right_dr = nodes_floor.get(right_id).sub(node);

            // correct horizontal position
            if(check_horiz_dist(left_dr)){
                // neighbour + xAxis·(−dx) gives (corner.x, neighbour.y): x is kept and y is copied
                // from the neighbour.
                Vector2fl n_p = nodes_floor.get(left_id).add(xAxis.scaled(-left_dr.dot(xAxis)));
                node.set(n_p);
            }
            else if(check_horiz_dist(right_dr)){
                Vector2fl n_p = nodes_floor.get(right_id).add(xAxis.scaled(-right_dr.dot(xAxis)));
                node.set(n_p);
            }
            // correct vertical position
            left_dr = nodes_floor.get(left_id).sub(node);
            right_dr = nodes_floor.get(right_id).sub(node);
            // The offsets are recomputed after the horizontal snap so that the vertical test sees
            // the corner's new position; this snap copies the neighbour's x.
            if(check_vert_dist(left_dr)){
                Vector2fl n_p = nodes_floor.get(left_id).add(yAxis.scaled(-left_dr.dot(yAxis)));
                node.set(n_p);
            }
            else if(check_vert_dist(right_dr)){
                Vector2fl n_p = nodes_floor.get(right_id).add(yAxis.scaled(-right_dr.dot(yAxis)));
                node.set(n_p);
            }

        }

        /**
         * For a unit vector this is true when its angle to the x axis is under ANGLE_CRIT (|x| >
         * cos 3°, about 0.9986); it is not scale-free for vectors of other lengths.
         */
        private boolean check_horiz_angle(Vector2fl dr){
            return Math.abs(dr.x) > Math.cos(Math.toRadians(ANGLE_CRIT));
        }
        /**
         * True when the vertical gap to a neighbour is under dist_crit plan units, which makes the
         * edge a candidate for horizontal snapping.
         */
        private boolean check_horiz_dist(Vector2fl dr){
            return Math.abs(dr.y) < dist_crit;
        }
        private boolean check_vert_angle(Vector2fl dr){
            return Math.abs(dr.y) > Math.cos(Math.toRadians(ANGLE_CRIT));
        }
        private boolean check_vert_dist(Vector2fl dr){
            return Math.abs(dr.x) < dist_crit;
        }

        /**
         * Slides the grabbed door end along the door's own line. The move is dropped if the mode's
         * range check fails or if the step would reverse the door's direction. In FLAT mode the
         * door it is connected to in the other room is then updated.
         */
        private void change_door_corner(NearestNodeInfo nearest_node_info,
                                        Vector2fl delta,
                                        Matrix flat_st){
            int door_id = nearest_node_info.door_ids[0];
            Contour2D door_to_change = doors.get(door_id);
            Vector2fl fp = door_to_change.contour.get(0),
                    sp = door_to_change.contour.get(1);
            // fp and sp are the live contour points, so sp.sub(fp) read after the move reflects
            // the moved corner.
            Vector2fl door_dr = sp.sub(fp);
            door_dr.normalize();
            // The drag is reduced to its signed length delta·door_dr along door_dr, so sideways
            // finger motion never pulls the door off its wall.
            Vector2fl delta_proj = door_dr.normalize_ret(delta.dot(door_dr));

            boolean check_res = false;
            if(type == TYPE.PLAN)
                check_res = check_door_window_dr(door_to_change, delta_proj);
            else if(type == TYPE.FLAT)
                check_res = check_door_window_corner_dr(door_to_change, delta_proj, nearest_node_info.door_ids[1]);
            if(!check_res)
                return;


            // door_ids[1] picks which end moves: 0 is fp and 1 is sp.
            Vector2fl connected_corner = door_to_change.contour.get(nearest_node_info.door_ids[1]);
            connected_corner.addVoid(delta_proj);


            // undo the move if it flipped the door direction
            if(!door_dr.equals(sp.sub(fp).normalize_ret()))
                connected_corner.subVoid(delta_proj);


            // Uses flat_st, the matrix passed from onTouch, as the space transform for updating
            // the other room's door.
            if(type == TYPE.FLAT){
                if(connectionsAnalyzer.have_connection(door_id)) {
                    DoorConnection connection = connectionsAnalyzer.getConnectionFor(door_id);
                    correct_connected_room_door(connection, flat_st);
                }
            }
        }


        /**
         * Moves the whole door along its line by the projected drag, keeping its width; the move
         * is dropped as a whole if the check fails.
         */
        private void change_door_center(NearestNodeInfo nearest_node_info,
                                        Vector2fl delta){
            Contour2D door_to_change = doors.get(nearest_node_info.door_ids[0]);
            Vector2fl fp = door_to_change.contour.get(0),
                    sp = door_to_change.contour.get(1);
            Vector2fl door_dr = sp.sub(fp);
            door_dr.normalize();
            Vector2fl delta_proj = door_dr.normalize_ret(delta.dot(door_dr));

            boolean check_res = false;
            if(type == TYPE.PLAN)
                check_res = check_door_window_dr(door_to_change, delta_proj);
            else if(type == TYPE.FLAT)
                check_res = check_door_window_center_dr(door_to_change, delta_proj);
            if(!check_res)
                return;

            for(Vector2fl p : door_to_change.contour)
                p.addVoid(delta_proj);
        }

        /**
         * Same corner slide as for doors, using window_ids; windows have no connected-room step.
         */
        private void change_window_corner(NearestNodeInfo nearest_node_info,
                                          Vector2fl delta){
            Contour2D window_to_change = windows.get(nearest_node_info.window_ids[0]);
            List<Vector2fl> contour = window_to_change.contour;
            Vector2fl fp = contour.get(0),
                    sp = contour.get(1);
            Vector2fl door_dr = sp.sub(fp);
            door_dr.normalize();
            Vector2fl delta_proj = door_dr.normalize_ret(delta.dot(door_dr));

            boolean check_res = false;
            if(type == TYPE.PLAN)
                check_res = check_door_window_dr(window_to_change, delta_proj);
            else if(type == TYPE.FLAT)
                check_res = check_door_window_corner_dr(window_to_change, delta_proj, nearest_node_info.window_ids[1]);
            if(!check_res)
                return;


            Vector2fl connected_corner = contour.get(nearest_node_info.window_ids[1]);
            connected_corner.addVoid(delta_proj);


            // undo the move if it flipped the window direction
            if(!door_dr.equals(sp.sub(fp).normalize_ret()))
                connected_corner.subVoid(delta_proj);
        }
        /**
         * Moves both window ends by the same projected step, so the width is kept.
         */
        private void change_window_center(NearestNodeInfo nearest_node_info,
                                          Vector2fl delta){
            Contour2D window_to_change = windows.get(nearest_node_info.window_ids[0]);
            Vector2fl fp = window_to_change.contour.get(0),
                    sp = window_to_change.contour.get(1);
            Vector2fl door_dr = sp.sub(fp);
            door_dr.normalize();
            Vector2fl delta_proj = door_dr.normalize_ret(delta.dot(door_dr));

            boolean check_res = false;
            if(type == TYPE.PLAN)
                check_res = check_door_window_dr(window_to_change, delta_proj);
            else if(type == TYPE.FLAT)
                check_res = check_door_window_center_dr(window_to_change, delta_proj);
            if(!check_res)
                return;

            for(Vector2fl p : window_to_change.contour)
                p.addVoid(delta_proj);
        }

        /**
         * Rejects a corner move if either end node of the host edge would lie strictly between the
         * moved free corner and the fixed other corner. For example, with P0=(0,0), the fixed
         * corner at (2,0) and the moved corner at (-1,0), the dot product is -2, so the move is
         * refused.
         */
        private boolean check_door_window_corner_dr(Contour2D door_window,
                                                    Vector2fl dr,
                                                    int free_corner_id){
            Vector2fl P0 = nodes_floor.get(door_window.seleted_edge_id),
                    P1 = nodes_floor.get(door_window.seleted_edge_id+1);
            // The fixed corner is the one not being dragged: index 1 when free_corner_id is 0,
            // otherwise 0.
            return !check_point_inside_edge(door_window.contour.get(free_corner_id).add(dr),
                                            door_window.contour.get(free_corner_id==0?1:0),
                                            P0) &&
                   !check_point_inside_edge(door_window.contour.get(free_corner_id).add(dr),
                                            door_window.contour.get(free_corner_id==0?1:0),
                                            P1);
        }

        /**
         * PLAN-mode check. For each end node of the host edge, at least one shifted door or window
         * end must be farther from it than the current width. A width of 1 with ends at 0.5 and
         * 1.5 from P0 passes for P0. dr is added to both ends, even for a corner drag.
         */
        private boolean check_door_window_dr(Contour2D door_window,
                                             Vector2fl dr){
            Vector2fl P0 = nodes_floor.get(door_window.seleted_edge_id),
                    P1 = nodes_floor.get(door_window.seleted_edge_id+1);
            float door_size = door_window.contour.get(0).distanceTo(door_window.contour.get(1));
            return  (door_window.contour.get(0).add(dr).distanceTo(P0) > door_size ||
                    door_window.contour.get(1).add(dr).distanceTo(P0) > door_size)
                    &&  (door_window.contour.get(0).add(dr).distanceTo(P1) > door_size ||
                    door_window.contour.get(1).add(dr).distanceTo(P1) > door_size);
        }

        /**
         * FLAT-mode check for a midpoint drag: both ends shift, and the move is refused if either
         * edge end node would fall strictly between them.
         */
        private boolean check_door_window_center_dr(Contour2D door_window,
                                                    Vector2fl dr){
            Vector2fl P0 = nodes_floor.get(door_window.seleted_edge_id),
                    P1 = nodes_floor.get(door_window.seleted_edge_id+1);
            return !check_point_inside_edge(door_window.contour.get(0).add(dr),
                                            door_window.contour.get(1).add(dr),
                                            P0) &&
                   !check_point_inside_edge(door_window.contour.get(0).add(dr),
                                            door_window.contour.get(1).add(dr),
                                            P1);
        }
        /**
         * The dot product is negative when this_p and other_p lie on opposite sides of edge_p,
         * meaning the angle between the two offsets exceeds 90°. For collinear points this means
         * edge_p sits strictly between them; touching edge_p gives 0 and is allowed.
         */
        private boolean check_point_inside_edge(Vector2fl this_p, Vector2fl other_p, Vector2fl edge_p){
            Vector2fl dr0 = this_p.sub(edge_p),
                    dr1 = other_p.sub(edge_p);
            float dot = dr0.dot(dr1);
            return dot<0;
        }



        /**
         * Accepts any strictly positive length; zero and negative lengths are refused.
         */
        public boolean check_edge_length(float length_edge, int edge_id){
            return length_edge > 0;
        }

        /**
         * Index and size cover nodes_floor, including the closing copy of node 0.
         */
        public Vector2fl get(int i){
            return nodes_floor.get(i);
        }

        public int get_size(){
            return nodes_floor.size();
        }


        /**
         * Realigns every room linked by a door connection on the given edge after that edge has
         * moved.
         */
        private void correct_connected_rooms(int node_id){
            List<DoorConnection> list = connectionsAnalyzer.getConnections(node_id);
            for(DoorConnection connection : list)
                correct_connected_room(connection);
        }
        /**
         * Builds, from the opposite room, this room and the two door ids, a transform that brings
         * the opposite room back into line with this room's door, and applies it to the whole
         * chain of rooms beyond that connection.
         */
        private void correct_connected_room(DoorConnection connection){
            Chain chain_for_room = connectionsAnalyzer.getChainForConnectedRoom(connection);
            RoomDataModel thisRoom = connectionsAnalyzer.getThisRoom();
            String thisRoomId = thisRoom.getFolder_name();
            String oppositeRoomId = connection.getOppositeId(thisRoomId);
            int thisDoorId = connection.getDoorIdFor(thisRoomId),
                    oppositeDoorId = connection.getDoorIdFor(oppositeRoomId);
            Matrix animation_transform = DoorMergeviewConnection.get_transformation_matrix_static(
                    DoorMergeviewConnection.getAnimationDataStatic(connectionsAnalyzer.getFlat().getRoom(oppositeRoomId),
                    thisRoom, oppositeDoorId, thisDoorId, new Matrix(), new Matrix()));
            chain_for_room.applyTransform(animation_transform);
        }
        /**
         * Updates the door in the opposite room from this room's edited door, using the opposite
         * room's floor and the given space transform.
         */
        private void correct_connected_room_door(DoorConnection connection, Matrix space_transform){
            RoomDataModel thisRoom = connectionsAnalyzer.getThisRoom();
            String thisRoomId = thisRoom.getFolder_name();
            String oppositeRoomId = connection.getOppositeId(thisRoomId);
            int thisDoorId = connection.getDoorIdFor(thisRoomId),
                    oppositeDoorId = connection.getDoorIdFor(oppositeRoomId);
            RoomDataModel oppositeRoom = connectionsAnalyzer.getFlat().getRoom(oppositeRoomId);
            Contour2D thisDoor = thisRoom.getPlanData().getDoors().get(thisDoorId),
                      oppositeDoor = oppositeRoom.getPlanData().getDoors().get(oppositeDoorId);
            // Door ids index each room's getDoors() list, the same indexing used by door_ids[0].
            DoorMergeviewConnection.update_door_static(oppositeDoor, thisDoor, oppositeRoom.getPlanData().getFloor(), space_transform);
        }
    }

    /**
     * Called after every change_position, whether or not the geometry changed.
     */
    public interface OnNodePositionChangeListener{
        void onPositionChangeRegistered(NearestNodeInfo nearest_node_info);
    }
    public interface OnActivationListener{
        void onActivationRegistered(NearestNodeInfo nearest_node_info);
    }
    public interface OnDeactivationListener{
        void onDectivationRegistered(NearestNodeInfo nearest_node_info);
    }

    //endregion





    //region processing touch


    public boolean onTouch(MotionEvent event, Matrix st, Matrix st_inv, Matrix flat_st){
        // x and y are screen pixels of the primary pointer; getAction() is compared whole, so
        // other pointers' actions fall through to return false.
        float x = event.getX(), y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The nearest node is grabbed however far away it is; callers that need a distance
                // limit check check_touch_begin first.
                touchModel = new TouchModel(new Vector2fl(x, y), get_nearest_node_info(event, st, st_inv), System.currentTimeMillis(), true);
                if(nodes_array.activationListener!=null)
                    nodes_array.activationListener.onActivationRegistered(touchModel.nearest_node_info);
                return true;
            // If DOWN was never seen, the first MOVE starts the drag and still applies this move,
            // with both deltas zero.
            case MotionEvent.ACTION_MOVE:
                if(touchModel == null) {
                    touchModel = new TouchModel(new Vector2fl(x, y), get_nearest_node_info(event, st, st_inv), System.currentTimeMillis(), true);
                    if (nodes_array.activationListener != null)
                        nodes_array.activationListener.onActivationRegistered(touchModel.nearest_node_info);
                }
                if(touchModel.is_active) {
                    Vector2fl cur_p = new Vector2fl(x, y);
                    // delta is the step since the last event, used for door and window slides;
                    // delta_from_start is the total since touch-down, used for floor corners.
                    Vector2fl delta = cur_p.sub(touchModel.p);
                    Vector2fl delta_from_start = cur_p.sub(touchModel.p_start);
                    // p is updated before the edit so that the next event's delta starts from
                    // here.
                    touchModel.p.set(cur_p);
                    if(type == TYPE.PLAN) {
                        nodes_array.change_position(touchModel.nearest_node_info,
                                delta,
                                delta_from_start,
                                st,
                                st_inv,
                                null);
                    }
                    else if(type == TYPE.FLAT)
                        nodes_array.change_position(touchModel.nearest_node_info,
                                delta,
                                delta_from_start,
                                st,
                                st_inv,
                                flat_st);
                }
                return true;
            // Marks the drag inactive, notifies, and drops the model, so the next DOWN or MOVE
            // picks a fresh node.
            case MotionEvent.ACTION_UP:

                if(touchModel!=null) {

                    touchModel.is_active = false;
                    if (nodes_array.deactivationListener != null)
                        nodes_array.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);
                }
                touchModel = null;

                return true;
            // Unlike ACTION_UP, this neither marks the model inactive nor clears it.
            case MotionEvent.ACTION_CANCEL:
                if(nodes_array.deactivationListener!=null)
                    nodes_array.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);
                return true;
        }
        // Returns false for unhandled actions, such as ACTION_POINTER_DOWN.
        return false;
    }

    //endregion


    public void setNodes(ObservableArray nodes_array){
        this.nodes_array = nodes_array;
    }

    public void setValuesAreas(List<ValueActiveAreaFloor> valueAreas){
        synchronized (lock_values){
            this.valueAreas = valueAreas;
        }
    }

    /**
     * Returns the first value area, in list order, whose centre is within min(width, height)/20
     * screen pixels of the point; for a 1080×1920 view that is 54 pixels. Returns null when none
     * qualifies.
     */
    public ValueActiveAreaFloor hitTestText(Vector2fl vector2fl, Matrix st){
        float active_area_size = Math.min(width, height) / 20f;
        for(ValueActiveAreaFloor val : valueAreas){
            Vector2fl c = val.getRect().getCenter();
            c.transform_point(st);
            if(vector2fl.distanceTo(c) < active_area_size)
                return val;
        }
        return null;
    }

    /**
     * Maps each door rectangle to screen space and tests whether the point lies inside. A later
     * match in map iteration order replaces an earlier one, so with overlapping rectangles the
     * last one wins. The hit carries the door id, the plan-space rectangle and the touch point
     * mapped back through st's inverse.
     */
    public HitResult hitTestDoor(Vector2fl vector2fl, Matrix st){
        synchronized (lock_values) {
            // A one-element array lets the lambda store a result, since captured locals must be
            // effectively final.
            final HitResult[] res = new HitResult[]{null};
            if (doorsRectFMap != null)
                doorsRectFMap.forEach((id, rect) -> {
                    // The rectangle is copied before the transform so the map keeps plan-space
                    // coordinates.
                    Rect2D_custom rect_copy = new Rect2D_custom(rect);
                    rect_copy.transform(st);
                    if (PolyUtils.isPointInside(rect_copy.getClosedContour(), vector2fl.x, vector2fl.y)) {
                        Matrix inv = new Matrix();
                        st.invert(inv);
                        res[0] = new HitResult(id, rect, vector2fl.transform_point_ret(inv));
                    }
                });
            return res[0];
        }
    }

    /**
     * Must run before FLAT-mode edits: it replaces the static analyzer for all instances and sets
     * the geometry and the view size.
     */
    public void init(FlatDataModel flatDataModel, RoomDataModel thisRoom, ObservableArray nodes_array,int w,int h){
        connectionsAnalyzer = new ConnectionsAnalyzer(flatDataModel, thisRoom);
        this.nodes_array = nodes_array;
        width = w;
        height = h;
    }


}
