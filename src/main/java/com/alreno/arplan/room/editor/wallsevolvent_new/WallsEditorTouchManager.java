/*
 * Turns touches on the unrolled-wall editor into edits of one selected door or window rectangle.
 * On ACTION_DOWN, onTouch finds the nearest handle: the polygon's centre or one of its vertices,
 * measured in screen pixels. On each ACTION_MOVE, it passes the pixel delta to
 * ObservableArray.change_position. That method converts the delta to model units, clamps it to the
 * wall and drops any blocked axis. It then moves the corner or the whole polygon and rewrites the
 * opening's Contour2D. setNodes must supply the ObservableArray before any touch arrives. The
 * screen-dependent thresholds and the matrix-value buffer are static, so every instance shares
 * them.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaEvolvent;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.utils.PolyUtils;

import com.alreno.math.Vector2f;
import unnamed.ContourType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallsEditorTouchManager {
    private static final String TAG = "||||" + WallsEditorTouchManager.class.getSimpleName() + " :";
    /**
     * Margin, in model units, that the clamping methods keep between a moved vertex and the wall
     * or floor/ceiling bound it would otherwise cross.
     */
    static final float eps = 0.0025f;
    /**
     * check_obj_size compares this with the edge from the dragged corner to its next vertex, and
     * min_h with the edge to its previous vertex, whatever their orientation.
     */
    private static final float min_w = 0.1f;
    private static final float min_h = 0.1f;

    /**
     * Handle pick radius in screen pixels: one eighth of the default screen width.
     * reinit_screen_dependable_pars rescales the working copy below.
     */
    private static final float min_dist_touch_default = AppData.default_screen_size.x / 8f;
    private static float min_dist_touch = min_dist_touch_default;

    /**
     * dist_crit_scr_indep is this value scaled to the real screen width. dist_crit additionally
     * divides it by the current view zoom on each change_position call.
     */
    private static final float dist_crit_default = 30;                                     // default (screen width) value
    private static float dist_crit_scr_indep = dist_crit_default;
    private static float dist_crit;
    private static final float angle_crit = 3f;

    /**
     * A single buffer for Matrix.getValues, shared by all instances and overwritten on every
     * change_position call.
     */
    private static final float[] st_matrix_values = new float[9];

    /**
     * View size in pixels, set by setDimensions; testHitText derives its hit radius from the
     * smaller side.
     */
    private float w,h;
    /**
     * Dereferenced by every touch path, so setNodes must be called before onTouch or
     * check_touch_begin.
     */
    private ObservableArray editObj;
    private List<WallsEvolventManager.SelectedObject> selectedObjects;
    /**
     * Guards valueAreas, which setValuesAreas may replace while testHitText iterates it.
     */
    private final Object lock_values = new Object();
    private List<ValueActiveAreaEvolvent> valueAreas;

    /**
     * Which handle a touch grabbed. change_position ignores WALL_CENTER; corner types carry a
     * vertex index, centre types move the whole polygon.
     */
    public enum NODE_TYPE {
        WALL_CENTER,
        DOOR_CORNER,
        DOOR_CENTER,
        WINDOW_CORNER,
        WINDOW_CENTER
    }

    /**
     * Result of the handle search: the object, the screen distance to the handle, the vertex index
     * (-1 when the centre won) and the handle type.
     */
    public static class NearestNodeInfo{
        private final WallsEvolventManager.SelectedObject selectedObject;
        private final float min_d;
        private final int id_node;
        private final NODE_TYPE node_type;

        public int[] window_ids;

        public NearestNodeInfo(WallsEvolventManager.SelectedObject selectedObject, float min_d, int id_node, NODE_TYPE node_type) {
            this.selectedObject = selectedObject;
            this.min_d = min_d;
            this.id_node = id_node;
            this.node_type = node_type;
        }

        public int getNodeID() {
            return id_node;
        }
        public NODE_TYPE getNodeType() {
            return node_type;
        }
        public WallsEvolventManager.SelectedObject getSelectedObject() {
            return selectedObject;
        }
    }
    /**
     * State of one drag. p_start stays at the ACTION_DOWN point, while p is advanced to each
     * processed move so deltas are incremental.
     */
    public static class TouchModel{
        public Vector2fl p_start;
        public Vector2fl p;
        public NearestNodeInfo nearest_node_info;
        public long start_time;
        public boolean is_active;

        public TouchModel(Vector2fl p_start, NearestNodeInfo nearest_node_info, long start_time, boolean is_active) {
            this.p_start = p_start;
            this.p = new Vector2fl(this.p_start);
            this.nearest_node_info = nearest_node_info;
            this.start_time = start_time;
            this.is_active = is_active;
        }
    }
    
    /**
     * Bundles what a drag edits. roomDataModel's plan data and the selected object's contours are
     * changed in place. originalRoomDataModel is only read, for adjacency lookups.
     */
    public static class ObservableArray {
        private final RoomDataModel originalRoomDataModel;
        private final RoomDataModel roomDataModel;
        private final FlatDataModel flatDataModel;
        private final WallsEditorRenderer.TransformData renderTransformer;
        private final WallsEvolventManager.SelectedObject selectedObject;
        private final List<WallsEvolventManager.SelectedObject> selectedObjects;

        private final OnNodePositionChangeListener changeListener;
        private final OnActivationListener activationListener;
        private final OnDeactivationListener deactivationListener;

        public ObservableArray(RoomDataModel originalRoomDataModel, RoomDataModel roomDataModel, FlatDataModel flatDataModel,
                               WallsEditorRenderer.TransformData renderTransformer, WallsEvolventManager.SelectedObject selectedObject, List<WallsEvolventManager.SelectedObject> selectedObjects,
                               OnNodePositionChangeListener changeListener, OnActivationListener activationListener, OnDeactivationListener deactivationListener) {
            this.originalRoomDataModel  = originalRoomDataModel;
            this.roomDataModel          = roomDataModel;
            this.flatDataModel          = flatDataModel;
            this.renderTransformer      = renderTransformer;
            this.selectedObject         = selectedObject;
            this.selectedObjects        = selectedObjects;
            this.changeListener         = changeListener;
            this.activationListener     = activationListener;
            this.deactivationListener   = deactivationListener;
        }

        /**
         * Applies one model-space delta. First it clamps dr to the wall span and room height. Then
         * it tests each axis separately: x against adjacent-room boundaries and other openings, y
         * only against other openings. A blocked axis is zeroed, and if both are blocked nothing
         * changes. Example: dr=(0.2, 0.05) where the x shift would overlap a neighbouring window
         * still moves the object up 0.05. Finally the opening is repacked against its wall section
         * and its derived contours are refreshed.
         */
        private void change_node_position(NearestNodeInfo touch_node, Vector2fl dr) {
            boolean left, bottom;
            WallsEvolventManager.SelectedObject selectedObject = touch_node.getSelectedObject();
            List<Vector2fl> window_polygon = selectedObject.getPoly().getOriginalContour();
            // check_wall_boundaries returns a new vector, so zeroing components below does not
            // touch the caller's dr.
            dr = check_wall_boundaries(touch_node, dr);

            left =  check_adjacent_wall(touch_node, new Vector2fl(dr.x, 0)) ||
                    check_intersections_with(selectedObject, new Vector2fl(dr.x, 0));
            bottom = check_intersections_with(selectedObject, new Vector2fl(0, dr.y));

            // Returning here skips the repack as well, so a fully blocked move leaves the
            // Contour2D untouched.
            if(left && bottom) return;
            if(left)    dr.x = 0;
            if(bottom)  dr.y = 0;

            switch (touch_node.node_type){
                case DOOR_CORNER:
                case WINDOW_CORNER:
                    // A corner move that would make an edge shorter than min_w/min_h is dropped
                    // silently; the repack below still runs.
                    if (!check_obj_size(touch_node, dr)) {
                        List<Vector2fl> polygon = change_window_corner_position(window_polygon, dr, touch_node.getNodeID());
                        selectedObject.getPoly().setOriginalContour(polygon);
                    }
                    break;
                case WINDOW_CENTER:
                case DOOR_CENTER:
                    // Mutates the vertices of the stored contour in place; no size check is needed
                    // because the shape is unchanged.
                    for (Vector2fl p : window_polygon) p.addVoid(dr);
                    break;
            }

            // The wall section sharing seleted_edge_id supplies vertices 0 and 3, used as the
            // wall's start and end x positions in the unrolled view.
            WallsEvolventManager.SelectedObject wallSectionObject = WallsEvolventManager.SelectedObject.getWallWithId(selectedObject.getPoly().getContour2D().seleted_edge_id, selectedObjects);
            pack_contour_to_native_format(wallSectionObject.getPoly().getOriginalContour().get(0), wallSectionObject.getPoly().getOriginalContour().get(3), selectedObject.getPoly().getOriginalContour(), selectedObject.getPoly().getContour2D(), roomDataModel.getPlanData().getHeight());
            selectedObject.getPoly().updateContours(roomDataModel, renderTransformer);
        }
        /**
         * Returns a new list with corner id moved by dr and its two neighbours adjusted so the
         * rectangle stays axis-aligned. The edge from id to its next vertex, taken before the
         * move, decides which neighbour shares x. Example: 0:(0,0) 1:(0,1) 2:(2,1) 3:(2,0), corner
         * 0 moved by (0.5,0.2). Edge 0→1 is vertical, so 1.x becomes 0.5 and 3.y becomes 0.2.
         * Result: (0.5,0.2) (0.5,1) (2,1) (2,0.2).
         */
        private List<Vector2fl> change_window_corner_position(List<Vector2fl> window_polygon, Vector2fl dr, int id){
            List<Vector2fl> polygon = new ArrayList<>();
            for(Vector2fl p : window_polygon) polygon.add(new Vector2fl(p));
            polygon.get(id).addVoid(dr);
            int id_next = id == window_polygon.size()-1 ? 0 : id+1;
            int id_prev = id == 0 ? window_polygon.size()-1 : id-1;
            Vector2fl edge_dir = window_polygon.get(id).sub(window_polygon.get(id_next)).normalize_ret();
            if(Math.abs(edge_dir.x) < Math.abs(edge_dir.y)){
                polygon.get(id_next).x = polygon.get(id).x;
                polygon.get(id_prev).y = polygon.get(id).y;
            }
            else{
                polygon.get(id_next).y = polygon.get(id).y;
                polygon.get(id_prev).x = polygon.get(id).x;
            }
            return polygon;
        }
        /**
         * Returns true when the object's bounding rectangle, shifted by dr, would touch a boundary
         * with an adjacent room on this wall. Each boundary becomes a 0.001-wide strip spanning
         * the full room height, placed at its offset plus this wall's start offset in the unrolled
         * view. check_x strips lie just left of that position, check_y strips just right. Without
         * a flat model or with no connections, the result is false.
         */
        private boolean check_adjacent_wall(NearestNodeInfo touch_node, Vector2fl dr){

            if(flatDataModel != null && flatDataModel.getConnectionsGraph() != null && flatDataModel.getConnectionsGraph().getConnections().size() > 0){
                FlatConnections connectionsGraph = flatDataModel.getConnectionsGraph();
                WallsEvolventManager.SelectedObject obj = touch_node.getSelectedObject();
                RectF windowRect = PolyUtils.convertToRect(obj.getPoly().getOriginalContour());
                windowRect.offset(dr.x, dr.y);
                List<FlatConnections.AdjacentBoundaries> aBoundaries = connectionsGraph.getAdjacentBoundaries(originalRoomDataModel, obj.getPoly().getContour2D().seleted_edge_id, flatDataModel);

                float c_offset = roomDataModel.getPlanData().getOffsetForSelectedEdgeId(obj.getPoly().getContour2D().seleted_edge_id);
                for (FlatConnections.AdjacentBoundaries a_boundary : aBoundaries) {
                    Vector2fl b_offsets = a_boundary.getB_offsets();
                    if(a_boundary.check_x()){
                        RectF r = new RectF(b_offsets.x + c_offset - 0.001f, 0,
                                b_offsets.x + c_offset, roomDataModel.getPlanData().getHeight());

                        if(r.intersect(windowRect)){
                            return true;
                        }
                    }
                    if(a_boundary.check_y()){
                        RectF r = new RectF(b_offsets.y + c_offset, 0,
                                b_offsets.y + c_offset + 0.001f, roomDataModel.getPlanData().getHeight());
                        if(r.intersect(windowRect)){
                            return true;
                        }
                    }
                }
            }

            return false;
        }
        /**
         * Returns true when the shifted bounding rectangle overlaps any other door or window on
         * the same wall; equals() excludes the object itself. RectF.intersect needs a
         * positive-area overlap, so rectangles that only share an edge may still touch.
         */
        private boolean check_intersections_with(WallsEvolventManager.SelectedObject obj, Vector2fl dr){
            RectF r = PolyUtils.convertToRect(obj.getPoly().getOriginalContour());
            r.offset(dr.x, dr.y);
            List<WallsEvolventManager.SelectedObject> wallObjects = WallsEvolventManager.SelectedObject.getDoorWindowObjectsOnWall(obj.getPoly().getContour2D().seleted_edge_id, selectedObjects);
            for(WallsEvolventManager.SelectedObject _obj : wallObjects){
                if(_obj.equals(obj)) continue;
                if(r.intersect(PolyUtils.convertToRect(_obj.getPoly().getOriginalContour()))){
                    return true;
                }
            }
            return false;
        }
        /**
         * Returns true when the move must be rejected. It builds the candidate polygon the same
         * way change_node_position would, then measures the two edges meeting at the dragged
         * corner.
         */
        private boolean check_obj_size(NearestNodeInfo touch_node, Vector2fl dr){
            List<Vector2fl> window_polygon = touch_node.getSelectedObject().getPoly().getOriginalContour();
            int id = touch_node.getNodeID();
            int id_next = id == window_polygon.size()-1 ? 0 : id+1;
            int id_prev = id == 0 ? window_polygon.size()-1 : id-1;
            List<Vector2fl> polygon = change_window_corner_position(window_polygon, dr, touch_node.getNodeID());
            float d_next = polygon.get(id).distanceTo(polygon.get(id_next));
            float d_prev = polygon.get(id).distanceTo(polygon.get(id_prev));
            return d_next < min_w || d_prev < min_h;
        }

        /**
         * Allowed x range is this wall's span in the unrolled strip: its start offset plus its
         * length. Allowed y range is floor to room height.
         */
        private Vector2fl check_wall_boundaries(NearestNodeInfo touch_node, Vector2fl dr){
            int id_c2d = touch_node.getSelectedObject().getPoly().getContour2D().seleted_edge_id;
            float x_min = roomDataModel.getPlanData().getOffsetForSelectedEdgeId(id_c2d);
            float x_max = x_min + roomDataModel.getPlanData().getWallLength(id_c2d);
            float y_min = 0;
            float y_max = roomDataModel.getPlanData().getHeight();
            return correct_dr(touch_node, x_min, x_max, y_min, y_max, dr);
        }

        private Vector2fl correct_dr(NearestNodeInfo touch_node, float x_min, float x_max, float y_min, float y_max, Vector2fl dr){
            return new Vector2fl(
                    correct_dx(touch_node, x_min, x_max, dr.x),
                    correct_dy(touch_node, y_min, y_max, dr.y)
            );
        }
        /**
         * If p+dx leaves [x_min, x_max], returns the delta that lands p eps inside the crossed
         * bound. Example: p.x=1.0, x_min=0.8, dx=-0.3 gives 0.8+0.0025-1.0 = -0.1975.
         */
        private float correct_dx(Vector2fl p, float x_min, float x_max, float dx){
            if(p.x+dx < x_min) return   x_min + eps - p.x;
            if(p.x+dx > x_max) return   x_max - eps - p.x;
            else return dx;
        }
        /**
         * A corner is clamped on its own vertex, a centre drag on the whole polygon. Any other
         * type passes dx through unchanged.
         */
        private float correct_dx(NearestNodeInfo touch_node, float x_min, float x_max, float dx){
            List<Vector2fl> window_polygon = touch_node.getSelectedObject().getPoly().getOriginalContour();
            switch (touch_node.node_type){
                case DOOR_CORNER:
                case WINDOW_CORNER:
                    return correct_dx(window_polygon.get(touch_node.getNodeID()), x_min, x_max, dx);
                case WINDOW_CENTER:
                case DOOR_CENTER:
                    return correct_dx(window_polygon, x_min, x_max, dx);
            }
            return dx;
        }
        /**
         * Every vertex moves by the same dx. The correction comes from the leftmost vertex for the
         * lower bound and from the rightmost vertex for the upper bound.
         */
        private float correct_dx(List<Vector2fl> window_polygon, float x_min, float x_max, float dx){
            float p_min = Float.MAX_VALUE, p_max = -Float.MAX_VALUE;
            for(Vector2fl p : window_polygon){
                p_min = Math.min(p_min, p.x);
                p_max = Math.max(p_max, p.x);
            }
            if(p_min+dx < x_min) return   x_min + eps - p_min;
            if(p_max+dx > x_max) return   x_max - eps - p_max;
            return dx;
        }
        /**
         * Same rule as the point version of correct_dx, applied to y.
         */
        private float correct_dy(Vector2fl p, float y_min, float y_max, float dy){
            if(p.y+dy < y_min) return   y_min + eps - p.y;
            if(p.y+dy > y_max) return   y_max - eps - p.y;
            else return dy;
        }
        /**
         * Doors get no vertical movement from a centre drag or from corners 0 and 3. So the edge
         * through vertices 0 and 3 keeps its y, and only the other edge's corners can change the
         * door's height.
         */
        private float correct_dy(NearestNodeInfo touch_node, float y_min, float y_max, float dy){
            List<Vector2fl> window_polygon = touch_node.getSelectedObject().getPoly().getOriginalContour();
            switch (touch_node.node_type){
                case WINDOW_CORNER:
                    return correct_dy(window_polygon.get(touch_node.getNodeID()), y_min, y_max, dy);
                case WINDOW_CENTER:
                    return correct_dy(window_polygon, y_min, y_max, dy);
                case DOOR_CORNER:
                    return touch_node.getNodeID() == 0 || touch_node.getNodeID() == 3 ? 0 : correct_dy(window_polygon.get(touch_node.getNodeID()), y_min, y_max, dy);
                case DOOR_CENTER:
                    return 0;
            }
            return dy;
        }
        /**
         * Returns the correction for the first vertex, in list order, whose shifted y leaves the
         * range. Unlike the x version, it does not pick the extreme vertex.
         */
        private float correct_dy(List<Vector2fl> window_polygon, float y_min, float y_max, float dy){
            for(Vector2fl p : window_polygon){
                if(p.y+dy < y_min) return   y_min + eps - p.y;
                if(p.y+dy > y_max) return   y_max - eps - p.y;
            }
            return dy;
        }

        /**
         * Rebuilds an opening's Contour2D from its unrolled rectangle. The lengths list is built
         * in this order: width |v0v3|, offset of v0 from wall start, gap from v3 to wall end,
         * area, perimeter, height |v0v1|. A window appends room_height minus v0.y; a door appends
         * its door type. The plan segment is also rebuilt along the old direction d.
         */
        public static void pack_contour_to_native_format(Vector2fl wall_pos_start, Vector2fl wall_pos_end, List<Vector2fl> window_polygon, Contour2D window_c2d, float room_height){
            float offset_length = window_polygon.get(0).x - wall_pos_start.x;
            float distance = wall_pos_end.x - window_polygon.get(3).x;
            float w_length = window_polygon.get(0).distanceTo(window_polygon.get(3));
            float w_height = window_polygon.get(0).distanceTo(window_polygon.get(1));
            float s = w_length * w_height;
            float f_height = room_height - window_polygon.get(0).y;

            Vector2f d = window_c2d.contour.get(1).sub(window_c2d.contour.get(0)).normalizeRet();
            // Must be read from the old lengths before they are overwritten below. For a contour
            // that is neither window nor door, this is 1 and lengths are left as they are.
            float offset_c = window_c2d.type == ContourType.WINDOW ? WindowAR.extract_offset_from_left(window_c2d.lengths) : (window_c2d.type == ContourType.DOOR ? DoorAR.extract_offset_from_left(window_c2d.lengths) : 1);
            Vector2f dlt_pos_on_wall = d.setLengthNew(-offset_c);
            // Steps back from the old first plan point along the wall by the old left offset to
            // find the wall's start in plan. Example: old point (2,0), d=(1,0), offset 2 gives
            // (0,0). With a new offset of 2.5 and width 1, the segment becomes (2.5,0)-(3.5,0).
            Vector2f wall_pos_start_exact = window_c2d.contour.get(0).add(dlt_pos_on_wall);

            if(window_c2d.type == ContourType.WINDOW){
                window_c2d.lengths = Arrays.asList(w_length, offset_length, distance, s, 2*w_length + 2*w_height, w_height, f_height);
            }
            else if(window_c2d.type == ContourType.DOOR){
                // Door type is taken from the old lengths before they are replaced, so it survives
                // the repack.
                DoorType doorType = DoorAR.extract_door_type_from_plandata(window_c2d.lengths);
                window_c2d.lengths = Arrays.asList(w_length, offset_length, distance, s, 2*w_length + 2*w_height, w_height, doorType.getDoorFloatRepresentation());
            }

            window_c2d.contour = Arrays.asList(
                    wall_pos_start_exact.add(d.setLengthNew(offset_length)),
                    wall_pos_start_exact.add(d.setLengthNew(offset_length + w_length))
            );
        }
        /**
         * Converts screen-pixel deltas to model units. It divides by the view matrix's x/y scale,
         * which undoes zoom, then multiplies by the renderer's scale factor. Example: zoom 2,
         * scale factor 0.01, a 40 px drag becomes 0.2. dr is scaled in place. The change listener
         * fires after every call, including WALL_CENTER and rejected moves.
         */
        public void change_position(NearestNodeInfo touch_node, Vector2fl dr, Vector2fl dr_total, Matrix matrix, Matrix ms) {

            matrix.getValues(st_matrix_values);
            float Kw = 1f / st_matrix_values[Matrix.MSCALE_X];
            float Kh = 1f / st_matrix_values[Matrix.MSCALE_Y];
            dr.scaleXY(Kw, Kh);
            dr_total.scaleXY(Kw, Kh);
            float scale = renderTransformer.getScaleFactor();
            dr.scaleXY(scale, scale);
            dr_total.scaleXY(scale, scale);
            dist_crit = Kw * dist_crit_scr_indep;

            switch (touch_node.node_type){
                case WALL_CENTER:
                    break;
                case DOOR_CORNER:
                case WINDOW_CORNER:
                case WINDOW_CENTER:
                case DOOR_CENTER:
                    change_node_position(touch_node, dr);
                    break;
            }
            if(changeListener != null)
                changeListener.onPositionChangeRegistered(touch_node);

        }

        /**
         * Unedited room model, used by check_adjacent_wall to query the connections graph.
         */
        public RoomDataModel getOriginalRoomDataModel() {
            return originalRoomDataModel;
        }

        /**
         * Returns the plan data of the edited model, not the model itself.
         */
        public PlanData getRoomDataModel() {
            return roomDataModel.getPlanData();
        }

        public WallsEvolventManager.SelectedObject getSelectedObject(){
            return selectedObject;
        }
        public WallsEditorRenderer.TransformData getTransformator() {
            return renderTransformer;
        }
    }

    public WallsEditorTouchManager() {

    }
    /**
     * k0 is the ratio of the real screen width to the default width. Example: 1440 over 1080 gives
     * 1.333, so min_dist_touch becomes 135·1.333 = 180 px and dist_crit becomes 40. Being static,
     * the result applies to every instance.
     */
    public static void reinit_screen_dependable_pars(int w, int h){
        float k0 = w / AppData.default_screen_size.x;
        dist_crit = (dist_crit_scr_indep = k0 * dist_crit_default);
        min_dist_touch = min_dist_touch_default * k0;
    }
    private TouchModel touchModel;
    /**
     * True when the nearest handle lies within min_dist_touch pixels. For a wall-section selection
     * the distance stays Float.MAX_VALUE, so the answer is false.
     */
    public boolean check_touch_begin(MotionEvent event, Matrix st_matrix, Matrix ms) {
        NearestNodeInfo ni_new = get_nearest_node_info(event, st_matrix, ms);
        return ni_new.min_d < min_dist_touch;
    }
    public ObservableArray getData() {
        return editObj;
    }
    public TouchModel getTouchModel() {
        return touchModel;
    }

    /**
     * Maps the centre of mass and each vertex from model to render coordinates, then through
     * st_matrix to screen, and compares them with the event point. A vertex wins only if strictly
     * nearer, so a tie keeps the centre. For a wall section nothing is tested, and the result
     * holds Float.MAX_VALUE, id -1 and WINDOW_CENTER.
     */
    private NearestNodeInfo get_nearest_node_info(MotionEvent event, Matrix st_matrix, Matrix ms) {
        NearestNodeInfo res;
        int id_min = -1;
        float min_d = Float.MAX_VALUE, d;
        NODE_TYPE node_type = NODE_TYPE.WINDOW_CENTER;

        WallsEvolventManager.SelectedObject selectedObject = editObj.getSelectedObject();
        WallsEditorRenderer.TransformData transformator = editObj.getTransformator();

        if(!selectedObject.isWallSectionType()) {
            Vector2fl tp = new Vector2fl(event.getX(), event.getY());
            List<Vector2fl> window_poly = selectedObject.getPoly().getOriginalContour();
            d = transformator.apply_ret(PolyUtils.centerOfMass(window_poly)).apply_matrix(st_matrix).distanceTo(tp);
            if (min_d > d){
                min_d = d;
                node_type = selectedObject.getType()== WallsEvolventManager.SelectedObject.TYPE.WINDOW ? NODE_TYPE.WINDOW_CENTER: NODE_TYPE.DOOR_CENTER;
            }
            for (Vector2fl p : window_poly) {
                d = transformator.apply_ret(p).apply_matrix(st_matrix).distanceTo(tp);
                if (d < min_d) {
                    min_d = d;
                    // indexOf returns the first equal vertex, so duplicate points resolve to the
                    // lower index.
                    id_min = window_poly.indexOf(p);
                    node_type = selectedObject.getType()== WallsEvolventManager.SelectedObject.TYPE.WINDOW ? NODE_TYPE.WINDOW_CORNER: NODE_TYPE.DOOR_CORNER;
                }
            }

        }

        res = new NearestNodeInfo(selectedObject, min_d, id_min, node_type);
        return res;
    }
    /**
     * Returns true for the actions it consumes. getAction() includes the pointer index, so
     * secondary-pointer events fall through and return false.
     */
    public boolean onTouch(MotionEvent event, Matrix st_matrix, Matrix ms) {

        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        switch (action) {

            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_DOWN: {

                touchModel = new TouchModel(new Vector2fl(x, y), get_nearest_node_info(event, st_matrix, ms), System.currentTimeMillis(), true);

                if(editObj.activationListener != null)
                    editObj.activationListener.onActivationRegistered(touchModel.nearest_node_info);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move with no prior ACTION_DOWN (or after ACTION_UP cleared the model) starts a
                // drag at this point and fires the activation listener.
                if (touchModel == null) {
                    touchModel = new TouchModel(new Vector2fl(x, y), get_nearest_node_info(event, st_matrix, ms), System.currentTimeMillis(), true);
                    if(editObj.activationListener != null)
                        editObj.activationListener.onActivationRegistered(touchModel.nearest_node_info);
                }

                if (touchModel.is_active) {

                    Vector2fl p = new Vector2fl(x, y);

                    // dr is the delta since the last processed move and drives the edit; dr_total
                    // is measured from the drag start.
                    Vector2fl dr = p.sub(touchModel.p);
                    Vector2fl dr_total = p.sub(touchModel.p_start);
                    // p advances even when the edit is clamped or rejected. So after hitting a
                    // bound, the handle no longer follows the finger's absolute position.
                    touchModel.p.set(x, y);
                    editObj.change_position(touchModel.nearest_node_info, dr, dr_total, st_matrix, ms);

                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Clearing touchModel makes the next ACTION_MOVE or ACTION_DOWN start a fresh drag
                // with a new nearest-handle search.
                touchModel.is_active = false;
                if(editObj.deactivationListener != null)
                    editObj.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);
                touchModel = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike ACTION_UP, the touch model is kept active here, so a later move continues
                // the same drag.
                if(editObj.deactivationListener != null)
                    editObj.deactivationListener.onDectivationRegistered(touchModel.nearest_node_info);
                return true;
        }
        return false;
    }

    public interface OnActivationListener{
        void onActivationRegistered(NearestNodeInfo touch_node);
    }
    public interface OnDeactivationListener{
        void onDectivationRegistered(NearestNodeInfo touch_node);
    }
    public interface OnNodePositionChangeListener {
        void onPositionChangeRegistered(NearestNodeInfo touch_node);
    }

    /**
     * Pixel size of the view, used only for the text hit radius.
     */
    public void setDimensions(int w, int h){
        this.w = w;
        this.h = h;
    }

    /**
     * Supplies the edit target, its models and listeners; it must be set before any touch is
     * handled.
     */
    public void setNodes(ObservableArray editObj) {
        this.editObj = editObj;
    }
    public void setSelectedObjects(List<WallsEvolventManager.SelectedObject> selectedObjects) {
        this.selectedObjects = selectedObjects;
    }

    public void setValuesAreas(List<ValueActiveAreaEvolvent> valueAreas) {
        synchronized (lock_values){
            this.valueAreas = valueAreas;
        }
    }

    /**
     * Returns the first value area of obj whose rectangle centre, mapped by matrix to screen
     * space, lies within min(w,h)/20 pixels of p. Example: a 1080×1920 view gives a 54 px radius.
     * Returns null when none matches.
     */
    public ValueActiveAreaEvolvent testHitText(WallsEvolventManager.SelectedObject obj, Vector2fl p, Matrix matrix){
        float min_dim = Math.min(w, h);
        float r = min_dim / 20;
        synchronized (lock_values) {
            for(ValueActiveAreaEvolvent val_area : valueAreas){
                if(val_area.getSelectedObject().equals(obj)) {
                    Vector2fl c = val_area.getRect().getCenter();
                    c.transform_point(matrix);
                    if (p.distanceTo(c) < r) {
                        return val_area;
                    }
                }
            }
            return null;
        }
    }
    /**
     * Maps the screen point back through the inverse of matrix, then returns the first non-wall
     * object whose scaled contour contains it, or null. Wall sections are never returned.
     */
    public WallsEvolventManager.SelectedObject hitInsideTest(List<WallsEvolventManager.SelectedObject> selectedObjects, float x, float y, Matrix matrix){
        float[] points = new float[]{
                x, y
        };
        Vector2fl touchedPoint;
        Matrix revMx = new Matrix();
        matrix.invert(revMx);
        revMx.mapPoints(points);
        touchedPoint = new Vector2fl(points);
        for(WallsEvolventManager.SelectedObject selectedObject : selectedObjects) {
            if(!selectedObject.isWallSectionType() && PolyUtils.contains(selectedObject.getPoly().getScaledContour(), touchedPoint)){
                return selectedObject;
            }
        }
        return null;
    }
}
