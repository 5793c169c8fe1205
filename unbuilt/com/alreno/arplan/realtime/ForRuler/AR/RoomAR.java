/*
 * Measures a room in AR: a floor polygon traced on a detected plane, a height, and doors and
 * windows placed on vertical walls built from the floor edges. The current MEASURE_STATE decides
 * which part receives hit tests, end updates, node creation and undo, so callers switch the state
 * and then drive the same methods every frame. Wall geometry is rebuilt from the floor nodes
 * whenever they move, the camera changes or the height changes, and doors and windows read the
 * walls' poses to stay attached. Derived figures (perimeter, floor and side area, volume) come
 * from the floor polygon and the height, and overlays are drawn on a Canvas in a w×h coordinate
 * space scaled to the real canvas size.
 */
package com.alreno.arplan.realtime.ForRuler.AR;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.CustomPlaneTestHit;
import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.AdvisesManager;
import com.alreno.arplan.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.CameFromKnowActivity;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Ray;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.realtime.HeightMA;
import com.alreno.arplan.realtime.UI_GL_renderer;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.CustomArrayList;
import com.alreno.arplan.utils.DistanceFinder;
import com.alreno.arplan.utils.From2Dto3D;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.Interpolator;
import com.alreno.arplan.utils.IntersectionFinder;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.VibrationUtil;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Vector2f;

public class RoomAR extends RulerType {
    /**
     * Vertical distance, in world units, within which consider_baseline snaps a wall hit onto a
     * window baseline.
     */
    public final static float baseline_sticking_d = 0.03f;
    /**
     * Stroke width and dash length in pixels for a screen as wide as
     * AppData.default_screen_size.x; reinit_screen_dependable_pars scales both to the actual
     * width.
     */
    private final static float window_baseline_width_default = 3f, dashing_window_baseline = 12.5f;
    private static float window_baseline_width = window_baseline_width_default;
    /**
     * One static dashed paint draws the window baselines on every wall of every room.
     */
    private static Paint window_baseline_paint = new Paint();

    static {
        // Only colour, antialiasing and style are set here; stroke width and dash effect are
        // applied only when reinit_screen_dependable_pars runs.
        window_baseline_paint.setColor(Color.WHITE);
        window_baseline_paint.setAntiAlias(true);
        window_baseline_paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Pairs a wall-plane hit pose with the wall that produced it, so hit_test_wall_static can sort
     * candidates by distance to the camera and keep the wall as well.
     */
    public class HitPairResult {
        public Pose hit_pose;
        public VerticalWall hit_wall;
        public HitPairResult(Pose hitActivity_pose, VerticalWall hit_wall) {
            this.hit_pose = hitActivity_pose;
            this.hit_wall = hit_wall;
        }
    }

    /**
     * Scales by the width ratio only; for a screen twice as wide as the default, the stroke
     * becomes 6 and the dash pattern 25 on, 25 off.
     */
    public static void reinit_screen_dependable_pars(int screen_w, int screen_h){
        float coeff_w = screen_w / AppData.default_screen_size.x;

        window_baseline_width = window_baseline_width_default * coeff_w;
        window_baseline_paint.setStrokeWidth(window_baseline_width);
        window_baseline_paint.setPathEffect(new DashPathEffect( new float[]{dashing_window_baseline * coeff_w, dashing_window_baseline * coeff_w}, 0));
    }

    /**
     * One wall per floor edge, where the wall's index is its base edge id; the floor's create-node
     * and delete-last-node listeners and create_vertical_poses keep the list in step with the
     * polygon.
     */
    CustomArrayList<VerticalWall> vertical_walls = new CustomArrayList<>();
    private CustomArrayList<DoorAR> doors = new CustomArrayList<>();
    private CustomArrayList<WindowAR> windows = new CustomArrayList<>();
    /**
     * Floor, doors and windows in creation order; delete_last_obj treats it as an undo stack and
     * its last entry is what gets removed, so adding to it must follow the order the user created
     * things.
     */
    private CustomArrayList<Object> objects_container = new CustomArrayList<>();

    public List<VerticalWall> get_walls(){
        return vertical_walls;
    }
    private Height height;
    PolygonAR_GL poly_floor;

    /**
     * When the first window's baselines move, each window flagged as attached to a baseline is
     * moved with it; top and bottom are checked separately, so a window can follow one, both or
     * neither.
     */
    private WindowAR.OnChangeBaselines changeWindowsBaselines = new WindowAR.OnChangeBaselines() {
        @Override
        public void onChange(float bottom, float top) {
            for (WindowAR win: windows){
                if(win.was_attached_to_bottom_baseline()){
                    win.updateBottomBaseline(bottom);
                }
                if(win.was_attached_to_top_baseline()){
                    win.updateTopBaseline(top);
                }
            }
        }

    };

    /**
     * Any floor node move rebuilds every wall from the current floor nodes; world_p and node_id
     * are not read, so all walls are refreshed rather than only the two touching the node.
     */
    private ChangeBaseNodePositionInterface changeBaseNodeFloorPositionListener = new ChangeBaseNodePositionInterface() {
        @Override
        public void change_base_node_position(Vector3f_custom world_p, int node_id) {
            for (VerticalWall wall: vertical_walls)
                wall.update_pose();
        }
    };

    /**
     * Wall hit by the previous static door or window hit test; comparing against it makes the
     * phone vibrate only when the aimed-at wall changes, including a change to or from no wall.
     */
    VerticalWall last_hit_wall = null;

    public Height getHeightCustom(){
        return height;
    }
    /**
     * Selects which part of the room receives update_end, create_node, delete_last_node and
     * testHit; NONE means nothing is being measured.
     */
    private MEASURE_STATE measure_state;
    private AdvisesManager advisesManager;

    /**
     * Starts in NONE with no floor or height; those are created by init or init_floor and
     * init_height, and the baseline listener is handed to WindowAR through its static setter.
     */
    public RoomAR(CameFromKnowActivity activityContext, int color, AdvisesManager advisesManager){
        super(activityContext, color);
        this.advisesManager = advisesManager;
        this.type = TYPE.ROOM;
        this.measure_state = MEASURE_STATE.NONE;
        this.is_finished = false;

        WindowAR.setOnChangeBaselineListener(changeWindowsBaselines);
    }

    /**
     * Puts the floor into the undo stack so delete_last_obj can remove it later.
     */
    public void finish_poly(){
        objects_container.add(poly_floor);
    }

    /**
     * super.init must run first because init_floor reads target_plane; the floor starts at the
     * same hit pose, and the height is then set from the bottom and top points found by hmaFinder.
     */
    public void init(ARBaseActivity.InfinityPlane targetPlane, HeightMA hmaFinder, Pose start_hit_p) {
        super.init(targetPlane, start_hit_p);

        activity_context.firebase_event("room_initialization");

        init_floor(start_hit_p);

        init_height(hmaFinder);
    }

    /**
     * Returns -1 without a height. It uses the same absolute floor area as getFloorArea.
     */
    public float getVolume(){
        return !isHeightMeasured() ? -1 : getFloorArea() * height.getHeight();
    }
    /**
     * Multiplies the floor outline length by the height and subtracts every window and door area,
     * e.g. length 10, height 2.5, one 1.5 window and one 1.8 door give 25 − 3.3 = 21.7; the result
     * can fall below zero if openings exceed the walls, and -1 means no height yet.
     */
    public float getSideArea(){
        if(!isHeightMeasured())
            return -1;

        // Dividing by get_coeff puts the length in the same units as getHeight, the units that the
        // draw methods later multiply by get_coeff again.
        float perimeter = poly_floor.get_length() / get_coeff();
        float height = getHeight();
        float side_area = perimeter * height;

        for (WindowAR window : windows) {
            side_area -= window.area;
        }
        for (DoorAR door : doors) {
            side_area -= door.area;
        }
        return side_area;
    }
    public float getHeight(){
        return !isHeightMeasured() ? -1 : height.getHeight();
    }
    /**
     * Uses get_dimensions, not get_length as getSideArea does, and divides by get_coeff for the
     * same unit conversion.
     */
    public float getPerimeter(){
        return poly_floor.get_dimensions() / get_coeff();
    }
    public float getFloorArea(){
        // Math.abs drops the sign of poly_floor.area, so the figure is the same whichever way
        // round the polygon was traced.
        return Math.abs(poly_floor.area);
    }

    @Override
    public Vector3f_custom getPreLastNodeWorld() {
        // Only the floor has a pre-last node; in any other state, or before init, there is nothing
        // to return.
        if(!is_initiated) return null;
        return measure_state == MEASURE_STATE.FLOOR ? poly_floor.getPreLastNodeWorld() : null;
    }

    /**
     * Returns the first wall flagged by the last static hit test, or null; init_door and
     * init_window use it to pick the wall a new opening goes on.
     */
    private VerticalWall getLastHitVerticalWall(){
        for (VerticalWall wall: vertical_walls)
            if(wall.isHit())
                return wall;
        return null;
    }

    /**
     * The door is initialised on the room's plane and then reinit attaches it to the currently hit
     * wall, which may be null if no wall was flagged; it is appended to both doors and the undo
     * stack.
     */
    public void init_door(Pose hit_pose){
        DoorAR door = new DoorAR(activity_context, -1);
        door.init(target_plane, hit_pose);
        door.reinit(hit_pose, getLastHitVerticalWall());

        doors.add(door);
        objects_container.add(door);
    }
    /**
     * Same sequence as init_door: plane init, attach to the hit wall, then register in windows and
     * in the undo stack.
     */
    public void init_window(Pose hit_pose){
        WindowAR window = new WindowAR(activity_context, -1);
        window.init(target_plane, hit_pose);
        window.reinit(hit_pose, getLastHitVerticalWall());

        windows.add(window);
        objects_container.add(window);
    }


    /**
     * Takes the bottom and top world points found by HeightMA and stores them, with their distance
     * as the height.
     */
    private void init_height(HeightMA hmaFinder){
        height = new Height();
        height.set(hmaFinder.getBottom(), hmaFinder.getUp());
    }
    /**
     * A Height with both nodes at the origin and height 0, for the case where the height is set
     * later through extrude, setHeight or live measuring.
     */
    public void init_height(){
        height = new Height();
    }

    /**
     * Creates the floor polygon on target_plane and wires its listeners so walls follow the
     * polygon: edge 0's wall exists at once, each new node adds a wall and each deleted last node
     * removes one.
     */
    public void init_floor(Pose hit_p){
        firebase_event("init_floor");

        poly_floor = new PolygonAR_GL(activity_context, color);
        poly_floor.init(target_plane, hit_p);
        poly_floor.setChangeBaseNodePositionListener(changeBaseNodeFloorPositionListener);

        // The wall for edge 0 is made before any node listener exists; if the floor has too few
        // nodes, the VerticalWall constructor catches the failure and the wall's pose stays unset
        // until a later update_pose.
        vertical_walls.add(new VerticalWall(0));
        // After each floor end update, every wall is rebuilt with the current height so walls
        // follow the moving cursor node.
        poly_floor.setOnUpdateEndListener(() -> {
            for(int id=0; id<vertical_walls.size(); id++){
                vertical_walls.get(id).update_height(height.getHeight());
            }
        });

        // The advise is hidden by posting to the UI thread rather than calling it directly from
        // here.
        activity_context.runOnUiThread(() -> {
            advisesManager.hide_advise();
        });

        // When a node is appended, the new edge runs from index size-2 to size-1, so the new wall
        // uses size-2; with nodes 0,1,2 this adds the wall for edge 1.
        poly_floor.setOnCreateNodeListener(() -> {
            vertical_walls.add(new VerticalWall(poly_floor.nodes_3D.size() - 2));
        });
        poly_floor.setOnDeleteLastNodeListener(() -> {
            vertical_walls.removeLast();
        });
    }



    @Override
    public void update_end(Pose end_pos) {
        // Only the translation is used; the rotation of end_pos is ignored.
        update_end(new Vector3f_custom(end_pos.getTranslation()));
    }

    @Override
    public void update_end(Vector3f_custom end) {
        // FLOOR moves the floor cursor only until the polygon is finished; HEIGHT moves the top
        // node and rebuilds every wall to the new height; DOOR and WINDOW move the last one
        // created, so at least one must exist in that state; NONE does nothing.
        if(measure_state == MEASURE_STATE.FLOOR){
            if(!poly_floor.is_finished){
                poly_floor.update_end(end);
            }
        } else
        if(measure_state == MEASURE_STATE.HEIGHT){
            height.update_end(end);
            for(int id=0; id<vertical_walls.size(); id++){
                vertical_walls.get(id).update_height(height.getHeight());
            }
        } else
        if(measure_state == MEASURE_STATE.DOOR){
            doors.get(doors.size()-1).update_end(end);
        } else
        if(measure_state == MEASURE_STATE.WINDOW)
            windows.get(windows.size()-1).update_end(end);
    }


    @Override
    public boolean create_node(Pose anchorPose) {
        if(measure_state == MEASURE_STATE.FLOOR) {
            // Once the floor has reached END, extra taps are accepted without adding nodes.
            if(poly_floor.state!=STATE.END)
                return poly_floor.create_node(anchorPose);
            return true;
        } else
        if(measure_state == MEASURE_STATE.HEIGHT)
            return height.finish();
        else if(measure_state == MEASURE_STATE.DOOR){
            DoorAR last_door = doors.get(doors.size()-1);
            if(last_door.state != STATE.END)
                return ((PolygonAR_GL)last_door).create_node(anchorPose);
        } else if(measure_state == MEASURE_STATE.WINDOW){
            WindowAR last_window = windows.get(windows.size()-1);
            // The first window defines the baselines, so it is attached to both; later windows
            // attach only to a baseline they are close to when placed.
            if(last_window.state != STATE.END){
                boolean res = last_window.create_node(anchorPose);
                if(windows.size() == 1){
                    last_window.set_was_attached_to_top_baseline(true);
                    last_window.set_was_attached_to_bottom_baseline(true);
                }else {
                    check_window_baseline_attaching(last_window);
                }
                return res;
            }
        }
        return true;
    }

    /**
     * Attaching is checked only after the first window is finished; each flag can only be turned
     * on here, never cleared.
     */
    public void check_window_baseline_attaching(WindowAR last_window) {
        if(is_have_windows_baselines()){
            if(last_window.is_attaching_to_top_baseline(get_top_windows_baseline())){
                last_window.set_was_attached_to_top_baseline(true);
            }
            if(last_window.is_attaching_to_bottom_baseline(get_bottom_windows_baseline())){
                last_window.set_was_attached_to_bottom_baseline(true);
            }
        }
    }

    /**
     * Replaces all walls with one wall per consecutive pair of floor nodes, so 5 nodes give walls
     * for edges 0 to 3.
     */
    public void create_vertical_poses(){
        vertical_walls.clear();
        for(int id=0; id<poly_floor.nodes_3D.size()-1; id++){
            vertical_walls.add(new VerticalWall(id));
        }
    }

    public boolean is_floor_active(){
        // True only while a floor exists, has been initiated and is not yet in END.
        return poly_floor != null && (poly_floor.is_initiated && poly_floor.state!=STATE.END) ? true : false;
    }

    @Override
    public void update_camera_pars(){
        // Every sub-object refreshes its camera data first, then each wall rebuilds its pose so
        // wall corners and baselines use the current frame.
        super.update_camera_pars();

        if(poly_floor!=null)
            poly_floor.update_camera_pars();

        for(PolygonAR_GL door: doors)
            door.update_camera_pars();

        for(PolygonAR_GL window: windows)
            window.update_camera_pars();

        for(VerticalWall wall: vertical_walls)
            wall.update_pose();
    }


    private Vector3f_custom get_node_bottom_world(boolean is_process, int look_id){
        // The live case looks through the screen centre; otherwise it looks at the point 3/4
        // across and 1/4 down, e.g. (810, 480) on a 1080×1920 view.
        float look_x = w * (is_process ? 0.5f : 0.75f);
        float look_y = h * (is_process ? 0.5f : 0.25f);
        Ray ray = screenPointToRay(look_x, look_y);

        // Casts the ray against the floor outline; null means the ray meets no edge and the caller
        // has nothing to anchor to.
        EdgeHitResult edge_to_look_hit = hitEdgeTest(poly_floor.get_nodes_world(), ray, look_id);

        return edge_to_look_hit == null ? null : edge_to_look_hit.hit_p.hit_p;
    }

    @Override
    public void draw(UI_GL_renderer renderer) {
        super.draw(renderer);

        // Nothing is drawn before init or without a canvas.
        if(!is_initiated) return;

        if (renderer.getCanvas() == null) return;

        // The floor is drawn while traced; doors and windows only after it is finished, with
        // check_zero_area_case run first on the finished polygon.
        if(is_initiated(poly_floor)){
            if(!poly_floor.is_finished)
                poly_floor.draw(renderer);
            else{
                poly_floor.check_zero_area_case();
                poly_floor.draw(renderer);
                for(PolygonAR_GL door: doors)
                    door.draw(renderer);
                for(PolygonAR_GL window: windows)
                    window.draw(renderer);
            }

            // Walls, their top corners and the height label need both a height and a finished
            // floor.
            if(height!=null && poly_floor.is_finished){
                for(VerticalWall wall: vertical_walls)
                    wall.draw(renderer.getCanvas());
                draw_up_nodes(vertical_walls, renderer.getCanvas());
                height.draw(renderer.getCanvas());
            }


            // The summary label appears only when the room is finished and idle: P, S, V and H
            // with a height, otherwise just P and S.
            if(poly_floor.is_finished && measure_state == MEASURE_STATE.NONE && state == STATE.END){
                if(height!=null)draw_hpsv(renderer.getCanvas());
                else draw_ps(renderer.getCanvas());
            }
        }
    }

    private void draw_ps(Canvas canvas){
        if(canvas==null)
            return;

        // Projections are in w×h coordinates, so the canvas is scaled by canvas size over w and h;
        // a 1080-wide canvas over w = 540 gives 2.
        Vector2f_custom coeff_to_original = new Vector2f_custom((float) canvas.getWidth() / w, (float) canvas.getHeight() / h);

        // No summary while the floor or the room is being edited, so the label does not cover the
        // handles.
        if(poly_floor.edit_state == EDIT_STATE.ON || edit_state == EDIT_STATE.ON) return;

        // The label is anchored where the screen-centre ray meets a floor edge; no edge, no label.
        Vector3f_custom node_bottom_world = get_node_bottom_world(true, 4);
        if(node_bottom_world==null)
            return;

        From3Dto2D.ScreenPoint node_bottom_test_sp = fromWorld3DtoScreenCustom(node_bottom_world);

        // Points behind the camera would project to meaningless coordinates, so the label is
        // skipped.
        if(!node_bottom_test_sp.is_front) return;

        // getPerimeter and getFloorArea divide out get_coeff, so it is multiplied back in, squared
        // for the area.
        String perimeter_str = "P = "+convertLengthToString(getPerimeter() * get_coeff()) + getPostfix();
        String area_str = "S = "+convertLengthToString(getFloorArea() * get_coeff() * get_coeff()) + getAreaPostfix();

        // save and restore keep the scale from leaking into later drawing, and restore still runs
        // when drawing throws because the exception is caught inside.
        canvas.save();
        canvas.scale(coeff_to_original.x, coeff_to_original.y);

        try{
            draw_perimeter_area_text(canvas, node_bottom_test_sp.coords.x, node_bottom_test_sp.coords.y, perimeter_str, area_str);
        }catch (Exception e){
            e.printStackTrace();
        }

        canvas.restore();

    }
    /**
     * Same anchoring and guards as draw_ps, with volume and height added to the label.
     */
    private void draw_hpsv(Canvas canvas){
        if(canvas==null)
            return;

        Vector2f_custom coeff_to_original = new Vector2f_custom((float) canvas.getWidth() / w, (float) canvas.getHeight() / h);

        if(poly_floor.edit_state == EDIT_STATE.ON || edit_state == EDIT_STATE.ON) return;

        Vector3f_custom node_bottom_world = get_node_bottom_world(true, 4);
        if(node_bottom_world==null)
            return;

        From3Dto2D.ScreenPoint node_bottom_test_sp = fromWorld3DtoScreenCustom(node_bottom_world);

        if(!node_bottom_test_sp.is_front) return;

        float coeff = get_coeff();

        String perimeter_str = "P = "+convertLengthToString(getPerimeter() * coeff) + getPostfix();
        String area_str = "S = "+convertLengthToString(getFloorArea() * coeff * coeff) + getAreaPostfix();
        // Volume is cubic in the coefficient; draw only calls this when height exists, so
        // getVolume does not return -1 here.
        String volume_str = "V = "+convertLengthToString(getVolume() * coeff * coeff * coeff) + getVolumePostfix();
        String height_str = "H = "+convertLengthToString(getHeight() * coeff) + getPostfix();

        canvas.save();
        canvas.scale(coeff_to_original.x, coeff_to_original.y);

        // In the landscape build the label is turned −90° about its own anchor so it stays
        // upright.
        if(AppSettings.is_special_landscape_version){
            canvas.rotate(-90, node_bottom_test_sp.coords.x, node_bottom_test_sp.coords.y);
        }

        try{
            draw_pavh_text(canvas, node_bottom_test_sp.coords.x, node_bottom_test_sp.coords.y, perimeter_str, area_str, volume_str, height_str);
        }catch (      Exception e){
            e.printStackTrace();
        }

        canvas.restore();

    }

    /**
     * Collects the start-top corner (index 3) of every wall and repeats the first one to close the
     * loop, so n walls give n + 1 points; it needs at least one wall.
     */
    private List<Vector3f_custom> get_up_nodes_world(){
        List<Vector3f_custom> up_nodes = new ArrayList<>();
        for (VerticalWall wall: vertical_walls){
            up_nodes.add(wall.world_nodes.get(3));
        }
        up_nodes.add(vertical_walls.get(0).world_nodes.get(3));
        return up_nodes;
    }

    /**
     * Draws a small node at the start-top corner of each wall whose projection is in front of the
     * camera.
     */
    private void draw_up_nodes(List<VerticalWall> vertical_walls, Canvas canvas){
        if(canvas==null)
            return;

        Vector2f_custom coeff_to_original = new Vector2f_custom(
                (float) canvas.getWidth() / w,
                (float) canvas.getHeight() / h);

        canvas.save();
        canvas.scale(coeff_to_original.x, coeff_to_original.y);

        try {
            for(VerticalWall wall: vertical_walls){
                From3Dto2D.ScreenPoint vertice_screen = fromWorld3DtoScreenCustom(wall.world_nodes.get(3));
                if(vertice_screen.is_front)
                    draw_node(canvas, vertice_screen.coords, node_small_radius);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        canvas.restore();
    }

    /**
     * Used while editing a node: POLYGON hits the floor plane at the given screen point, WINDOW
     * defers to the window's own hit test, and DOOR constrains its first two nodes to the wall
     * edge; any other type yields null.
     */
    public CustomHitResult testHitEdit(RulerType obj, Vector2f_custom hit_point_2d, int hit_node_id) {
        switch (obj.type){
            case POLYGON:{
                Pose p_hit = hitTest(target_plane.getCenterPose(), hit_point_2d);

                return new CustomHitResult(p_hit, target_plane.getCenterPose(), null, false);
            }case DOOR:{
                DoorAR door = (DoorAR) obj;
                CustomHitResult door_world_hit = door.hitTest(hit_point_2d, true);
                // Only nodes 0 and 1 are moved onto the wall's base or top edge; other door nodes
                // keep the door's own hit.
                if(hit_node_id ==0 || hit_node_id ==1){
                    VerticalWall door_wall = door.getSelected_wall();
                    Pose door_wall_to_local = door_wall.toLocal;

                    // Wall local coordinates: z is the distance along the base edge from its start
                    // and x is the height above it, as not_contain_pos and center_local also
                    // assume.
                    float[] door_world_node_local = door_wall_to_local.transformPoint(door_world_hit.pose.getTranslation());

                    // Clamping z to [0, width] keeps the node on the wall, e.g. width 3 and z 3.4
                    // give 3.
                    if(door_world_node_local[2]<0) door_world_node_local[2]=0;
                    if(door_world_node_local[2]>door_wall.width) door_world_node_local[2]=door_wall.width;

                    float x_local = 0;

                    // on a downward-facing plane the door node sticks to the top edge of the wall
                    if(target_plane.is_downward_facing_considering_reverse_flag()){
                        // The point on the top edge (corner 3 to corner 2) at fraction z/width;
                        // its local x is the wall's top height at that position, e.g. z 1.5 on a
                        // 3-wide wall takes the top edge's midpoint.
                        float[] x_ends_world = Vector3f_custom.ratio_point(
                                door_wall.world_nodes.get(3),
                                door_wall.world_nodes.get(2),
                                door_world_node_local[2]/door_wall.width).extract();
                        float[] x_ends_local = door_wall_to_local.transformPoint(x_ends_world);
                        x_local = x_ends_local[0];
                    }

                    // x = 0 puts the node on the base edge; on a downward-facing plane it is the
                    // top-edge height found above.
                    door_world_node_local[0]=x_local;

                    // Inverting toLocal gives the wall pose, which maps the corrected local point
                    // back to world space.
                    float[] door_new_world_node_local = door_wall_to_local.inverse().transformPoint(door_world_node_local);

                    return new CustomHitResult(new Pose(door_new_world_node_local, door_world_hit.pose.getRotationQuaternion()), door_world_hit.plane_pose, door_world_hit.selected_wall, door_world_hit.is_vertical_plane());
                }else
                    return door_world_hit;
            }case WINDOW:{
                WindowAR window = (WindowAR) obj;
                return window.hitTest(hit_point_2d, true);
            }
        }
        return null;
    }

    public CustomHitResult testHit() {
        // START and END aim at existing geometry with static tests; any other state is a live drag
        // served by the process tests; NONE returns null.
        if(state == STATE.END || state == STATE.START){
            switch (measure_state){
                case FLOOR:{//ROOM hit test
                    return hit_test_floor_static();
                }case HEIGHT:{//HEIGHT hit test
                    return hit_test_height_static();
                }case DOOR:{
                    return hit_test_door_static();
                }case WINDOW:{
                    return hit_test_wall_static();
                }
            }
        }else{//live modes
            switch (measure_state){
                case FLOOR:{//ROOM live hit test
                    return hit_test_floor_process();
                }case HEIGHT:{//HEIGHT hit test
                    return hit_test_height_process();
                }case DOOR:{
                    return hit_test_door_process();
                }case WINDOW:{
                    return hit_test_wall_process();
                }
            }
        }
        return null;
    }

    /**
     * Hits the room plane at its centre pose; the plane pose is passed on and no wall is involved.
     */
    public CustomHitResult hit_test_floor_static(){
        return new CustomHitResult(hitTest(target_plane.getCenterPose()), target_plane.getCenterPose(), null, false);
    }

    /**
     * Snaps the cursor so that the closing edge back to the first node is perpendicular to the
     * edge being drawn, keeping the cursor on the line from the last fixed node through the hit
     * point.
     */
    public Pose correct_aim_90_start_end_line(Pose p_hit){
        if(p_hit==null) return null;
        if(!is_active()) return p_hit;

        List<Vector3f_custom> nodes = poly_floor.get_nodes_local();
        // The last local node is the moving cursor, so base_id-1 is the last fixed node; at least
        // two fixed nodes are needed.
        int base_id = nodes.size()-1;
        if(nodes.size()<=2) return p_hit;

        Vector3f_custom pre_last_p_world = poly_floor.fromLocalToWorldCSRet(nodes.get(base_id-1));

        Vector3f_custom hit_p = new Vector3f_custom(p_hit.getTranslation());
        // Each line's anchor is the first point find_poly_path_world_3D returns for the segment
        // towards the hit point.
        Vector3f_custom start_p_on_line = find_poly_path_world_3D(Arrays.asList(poly_floor.fromLocalToWorldCSRet(nodes.get(0)), hit_p)).get(0);
        Vector3f_custom pre_last_p_on_line = find_poly_path_world_3D(Arrays.asList(pre_last_p_world, hit_p)).get(0);

        Vector3f_custom cur_dir = hit_p.sub(start_p_on_line);
        Vector3f_custom pre_last_dir = hit_p.sub(pre_last_p_on_line);

        // Directions are flattened to the horizontal plane so the intersection can be solved in
        // XZ.
        cur_dir.y = 0;
        pre_last_dir.y = 0;
        cur_dir.normalize();
        pre_last_dir.normalize();

        Vector2f_custom pre_last_normal = new Vector2f_custom(pre_last_dir.x, pre_last_dir.z).get_normal_to_this();

        // Intersects a line through the start anchor along the normal of the current direction
        // with the line through the last anchor along that direction; the crossing is the foot of
        // the perpendicular from the start onto the current edge.
        Vector2f_custom intersection = IntersectionFinder.getLineLineIntersection(
                new Vector2f_custom(start_p_on_line.x, start_p_on_line.z),
                new Vector2f_custom(start_p_on_line.x + pre_last_normal.x, start_p_on_line.z + pre_last_normal.y),
                new Vector2f_custom(pre_last_p_on_line.x, pre_last_p_on_line.z),
                new Vector2f_custom(pre_last_p_on_line.x + pre_last_dir.x, pre_last_p_on_line.z + pre_last_dir.z));
        // Parallel lines give no intersection, so the hit is left unchanged.
        if(intersection==null)
            return p_hit;

        // The snapped point takes the last anchor's height, keeping it level with the drawn edge.
        Vector3f_custom corrected_hit_p_3d = new Vector3f_custom(intersection.x, pre_last_p_on_line.y, intersection.y);
        Vector2f_custom corrected_hit_sp = fromWorld3DtoScreen(corrected_hit_p_3d);
        Vector2f_custom hit_p_sp = fromWorld3DtoScreen(hit_p);

        // The snap is decided in screen pixels so its strength feels the same at any distance from
        // the camera.
        float distance = hit_p_sp.distance(corrected_hit_sp);
        // Snapping happens within 0.7 × critical_distance pixels of the corrected point.
        float magnetic_force = 0.7f;

        if(distance < critical_distance * magnetic_force){
            return new Pose(corrected_hit_p_3d.extract(), p_hit.getRotationQuaternion());
        }

        return p_hit;
    }

    /**
     * Snaps the cursor so the new edge is perpendicular to the previous one, e.g. previous edge
     * along +x, last node at the origin and hit at (0.1, y, 1.2) snap to (0, 0, 1.2) when close
     * enough on screen.
     */
    public Pose correct_aim_hit_pose_90(Pose p_hit){
        if(p_hit==null) return null;
        if(!is_active()) return p_hit;

        List<Vector3f_custom> nodes_local = poly_floor.get_nodes_local();
        // Indices last_id-1 and last_id-2 are the last two fixed nodes; the last index is the
        // cursor.
        int last_id = nodes_local.size()-1;
        if(nodes_local.size()<=2) return p_hit;

        Vector3f_custom pre_last_p_world = poly_floor.fromLocalToWorldCSRet(nodes_local.get(last_id-2));
        Vector3f_custom last_p_world = poly_floor.fromLocalToWorldCSRet(nodes_local.get(last_id-1));

        Vector3f_custom hit_p = new Vector3f_custom(p_hit.getTranslation());
        Vector3f_custom hit_p_dir = new Vector3f_custom(hit_p).sub(last_p_world);
        hit_p_dir.y = 0;
        // Within 0.1 of the last node horizontally, the edge direction is too unstable to snap.
        if(hit_p_dir.length()<0.1f)
            return p_hit;

        Vector3f_custom pre_last_dir = last_p_world.sub(pre_last_p_world);
        pre_last_dir.y = 0;
        pre_last_dir.normalize_ret();

        // Rotating the previous direction 90° about the vertical gives the horizontal
        // perpendicular; it is flipped to the cursor's side using the dot product.
        Vector3f_custom pre_last_normal_dir = new Vector3f_custom(-pre_last_dir.z, 0, pre_last_dir.x);
        pre_last_normal_dir.normalize();
        if(pre_last_normal_dir.dot(hit_p_dir)<0){
            pre_last_normal_dir.scale(-1);
        }

        // The perpendicular is projected with the cursor's horizontal distance as its length; only
        // the first two returned points are used.
        List<Vector3f_custom> normal_poly_path = RulerType.find_poly_path_world_3D(
                Arrays.asList(last_p_world,
                        last_p_world.add(
                                pre_last_normal_dir.normalize_ret(hit_p_dir.length())),
                        last_p_world));
        List<From3Dto2D.ScreenPoint> normal_poly_path_2d = new ArrayList<>();
        for (int i=0; i<normal_poly_path.size(); i++){
            normal_poly_path_2d.add(fromWorld3DtoScreenCustom(normal_poly_path.get(i)));
        }
        Vector2f_custom normal_path_l_2d = normal_poly_path_2d.get(1).coords.sub(normal_poly_path_2d.get(0).coords);
        Vector2f_custom hit_p_2d = fromWorld3DtoScreen(new Vector3f_custom(p_hit.getTranslation()));
        Vector2f_custom start_normal_p_2d = normal_poly_path_2d.get(1).coords;

        // Screen-space distance from the cursor to the projected perpendicular line decides
        // whether to snap.
        float distance = DistanceFinder.distFromPointToLine(hit_p_2d, start_normal_p_2d, normal_path_l_2d);

        float magnetic_force = 0.7f;

        if(distance < critical_distance * magnetic_force){
            // The cursor's offset is projected onto the perpendicular, dropping the along-edge
            // part; the new point keeps the last node's height.
            Vector3f_custom hit_p_new = last_p_world.add(pre_last_normal_dir.normalize_ret(hit_p_dir.dot(pre_last_normal_dir)));
            return new Pose(new float[]{hit_p_new.x, hit_p_new.y, hit_p_new.z}, p_hit.getRotationQuaternion());
        }

        return p_hit;
    }


    private CustomHitResult hit_test_floor_process() {
        Pose p_hit = hitTest(target_plane.getCenterPose());

        // The perpendicular snap runs first and the closing-edge snap works on its output; each is
        // wrapped so a failure keeps the previous p_hit.
        if(AppSettings.check_90){
            try{
                p_hit = correct_aim_hit_pose_90(p_hit);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                p_hit = correct_aim_90_start_end_line(p_hit);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return new CustomHitResult(p_hit, target_plane.getCenterPose(), null, false);
    }





    /**
     * Aims a door: all wall flags are cleared, then a ray along the camera's forward axis (−z) is
     * tested against the floor outline, or against the top outline when the plane faces down, and
     * the hit edge's index picks the wall.
     */
    private CustomHitResult hit_test_door_static(){
        for(int id=0; id<vertical_walls.size(); id++)
            vertical_walls.get(id).setHit(false);

        Ray cam_ray = new Ray(camera_p, camera_z.scale_ret(-1));

        // get_up_nodes_world needs at least one wall to exist.
        EdgeHitResult edge_hit = hitEdgeTest(target_plane.is_downward_facing_considering_reverse_flag() ? get_up_nodes_world() : poly_floor.get_nodes_world(), cam_ray, 0);
        if(edge_hit==null){
            if(is_different_hit_results(last_hit_wall, null))
                VibrationUtil.start_vibration_UI_thread(activity_context, 3);
            last_hit_wall = null;
            return null;
        }

        VerticalWall hit_wall = vertical_walls.get(edge_hit.id);
        if(is_different_hit_results(last_hit_wall, hit_wall))
            VibrationUtil.start_vibration_UI_thread(activity_context, 3);
        hit_wall.setHit(true);

        last_hit_wall = hit_wall;

        // The result uses the edge hit point with the wall's rotation and is flagged as a vertical
        // hit on that wall.
        Pose result_pose = new Pose(edge_hit.hit_p.hit_p.extract(), hit_wall.pose.getRotationQuaternion());

        return new CustomHitResult(result_pose, null, hit_wall, true);
    }
    /**
     * While a door is being dragged, the last door runs its own hit test; at least one door must
     * exist.
     */
    private CustomHitResult hit_test_door_process(){
        return doors.get(doors.size()-1).hitTest();
    }

    /**
     * If the first window is finished, a hit within baseline_sticking_d of the bottom or top
     * baseline takes that baseline's height, bottom checked first, e.g. bottom 0.9 and hit y 0.92
     * give 0.9; the rotation is also replaced by the wall's.
     */
    private Pose consider_baseline(VerticalWall hit_wall, Pose p_hit){
        if(is_have_windows_baselines()){
            float bottom_baseline = get_bottom_windows_baseline();
            float top_baseline = get_top_windows_baseline();

            Vector3f_custom new_p_hit = new Vector3f_custom(p_hit.getTranslation());
            if(Math.abs(new_p_hit.y - bottom_baseline)<baseline_sticking_d){
                new_p_hit.y = bottom_baseline;
            } else if(Math.abs(new_p_hit.y - top_baseline)<baseline_sticking_d){
                new_p_hit.y = top_baseline;
            }
            return new Pose(new_p_hit.extract(), hit_wall.pose.getRotationQuaternion());
        }
        return p_hit;
    }

    /**
     * Hits every wall's plane, snaps each to the baselines, and keeps the one closest to the
     * camera, flagging it and vibrating when the chosen wall changes.
     */
    private CustomHitResult hit_test_wall_static(){
        List<HitPairResult> hit_poses_pairs = new ArrayList<>();

        for(int id=0; id<vertical_walls.size(); id++)
            vertical_walls.get(id).setHit(false);


        for(VerticalWall surface_pose: vertical_walls) {
            Pose surface_hit = hitTest(surface_pose);
            if(surface_hit!=null) {
                Pose final_hit = consider_baseline(surface_pose, surface_hit);
                hit_poses_pairs.add(new HitPairResult(final_hit, surface_pose));
            }
        }

        if(hit_poses_pairs.size()==0){
            if(is_different_hit_results(last_hit_wall, null))
                VibrationUtil.start_vibration_UI_thread(activity_context, 3);
            last_hit_wall = null;
            return null;
        }

        // Returns −1, 0 or 1 from the sign of the difference instead of casting it to int, which
        // would turn gaps under one unit into 0.
        Collections.sort(hit_poses_pairs, new Comparator<HitPairResult>() {
            @Override
            public int compare(HitPairResult c1, HitPairResult c2) {
                Vector3f_custom hit_p1 = new Vector3f_custom(c1.hit_pose.getTranslation());
                Vector3f_custom hit_p2 = new Vector3f_custom(c2.hit_pose.getTranslation());

                float dist1 = hit_p1.distance(camera_p);
                float dist2 = hit_p2.distance(camera_p);
                float distance = dist1 - dist2;

                if (distance < 0)
                    return -1;
                else if (distance == 0)
                    return 0;
                else
                    return 1;
            }
        });

        VerticalWall result_wall = hit_poses_pairs.get(0).hit_wall;
        if(is_different_hit_results(last_hit_wall, result_wall))
            VibrationUtil.start_vibration_UI_thread(activity_context, 3);
        result_wall.setHit(true);
        last_hit_wall = result_wall;
        return new CustomHitResult(hit_poses_pairs.get(0).hit_pose, null, result_wall, true);
    }

    /**
     * Baselines exist only once the first window is finished; that window's vertical offsets are
     * the baselines.
     */
    public boolean is_have_windows_baselines(){
        return windows.size()>0 ? windows.get(0).is_finished : false;
    }

    public float get_bottom_windows_baseline(){
        return windows.get(0).getVerticalOffsetBottom();
    }

    public float get_top_windows_baseline(){
        return windows.get(0).getVerticalOffsetTop();
    }

    /**
     * When baselines exist, their heights are passed to the last window's hit test; otherwise the
     * plain hit test is used.
     */
    private CustomHitResult hit_test_wall_process(){
        WindowAR last_window = windows.get(windows.size()-1);
        CustomHitResult result_hit;

        if(is_have_windows_baselines()){
            float bottom_baseline = get_bottom_windows_baseline();
            float top_baseline = get_top_windows_baseline();

            result_hit = last_window.hitTest(bottom_baseline, top_baseline);
        } else {
            result_hit = last_window.hitTest();
        }
        return result_hit;
    }

    /**
     * Height aiming: the camera-forward ray is tested against the floor outline, and the hit
     * edge's wall becomes the only flagged wall; on a miss, null is returned and the flags are
     * left as they were.
     */
    private CustomHitResult hit_test_height_static(){
        Ray cam_ray = new Ray(camera_p, camera_z.scale_ret(-1));

        EdgeHitResult edge_hit = hitEdgeTest(poly_floor.get_nodes_world(), cam_ray, 3);
        if(edge_hit==null) return null;

        VerticalWall hit_wall = vertical_walls.get(edge_hit.id);
        for(int id=0; id<vertical_walls.size(); id++)
            vertical_walls.get(id).setHit(false);
        hit_wall.setHit(true);

        Pose result_pose = new Pose(edge_hit.hit_p.hit_p.extract(), hit_wall.pose.getRotationQuaternion());

        return new CustomHitResult(result_pose, null, hit_wall, true);
    }

    /**
     * While dragging the height, the live hit comes from the help plane built in Height.hitTest.
     */
    private CustomHitResult hit_test_height_process(){
        return height.hitTest();
    }

    public PolygonAR_GL getFloor(){
        return poly_floor;
    }

    public void setOnDestroyListener(OnEventListener onDestroyListener){
        this.onDestroyListener = onDestroyListener;
    }
    public void setOnFloorDeleteListener(OnEventListener onDeleteFloorListener){
        this.floorDeleteListener = onDeleteFloorListener;
    }
    public void setOnDoorDeleteListener(OnEventListener onDeleteDoorListener){
        this.doorDeleteListener = onDeleteDoorListener;
    }
    public void setOnWindowDeleteListener(OnEventListener onDeleteWindowListener){
        this.windowDeleteListener = onDeleteWindowListener;
    }

    /**
     * Undoes one step in the current state; a sub-object returning false from delete_last_node is
     * then removed entirely and its delete listener fired.
     */
    public void delete_last_node(){
        if(measure_state == MEASURE_STATE.NONE)
            return;
        switch (measure_state){
            case FLOOR:{
                if(poly_floor!=null)
                    if(!poly_floor.delete_last_node()){
                        if(floorDeleteListener!=null)
                            floorDeleteListener.event();
                        objects_container.remove(poly_floor);
                        poly_floor = null;
                    }
                break;
            }case HEIGHT:{
                // Undoing from HEIGHT drops the height and every wall, then removes a floor node,
                // returning the user to floor tracing.
                height = null;
                vertical_walls.clear();
                if(!poly_floor.delete_last_node()){
                    if(floorDeleteListener!=null)
                        floorDeleteListener.event();
                    objects_container.remove(poly_floor);
                    poly_floor = null;
                }
                break;
            }case DOOR:{
                if(!doors.get(doors.size()-1).delete_last_node()){
                    if(doorDeleteListener!=null)
                        doorDeleteListener.event();
                    // The door removed from doors is also removed from the undo stack.
                    objects_container.remove(doors.remove(doors.size()-1));
                }
                break;
            }case WINDOW:{
                if(!windows.get(windows.size()-1).delete_last_node()){
                    if(windowDeleteListener!=null)
                        windowDeleteListener.event();
                    objects_container.remove(windows.remove(windows.size()-1));
                }
                break;
            }
        }
    }

    public MEASURE_STATE getMeasureState(){
        return measure_state;
    }

    OnEventListener onDestroyListener;
    OnEventListener floorDeleteListener;
    OnEventListener doorDeleteListener;
    OnEventListener windowDeleteListener;

    @Override
    public void destroy(){
        objects_container.clear();
        if(onDestroyListener!=null)
            onDestroyListener.event();
        measure_state = MEASURE_STATE.NONE;
    }

    /**
     * False when there is no floor at all.
     */
    public boolean isFloorFinished(){
        if(poly_floor==null)
            return false;
        else
            return poly_floor.is_finished;
    }

    @Override
    public void extrude(Vector2f_custom screen_p, Vector3f_custom extrude_axis_p) {
        Ray ray = From2Dto3D.screenPointToRay(new Vector2f_custom(screen_p.x, screen_p.y), new Vector2f(w, h), vpm);
        // The ray is flattened so the plane orientation depends only on the horizontal viewing
        // direction.
        ray.direction.y = 0;
        ray.direction.normalize();
        Vector3f_custom extrude_axis_p_world = poly_floor.fromLocalToWorldCSRet(extrude_axis_p);

        // Orientation comes from the vertical direction and the flattened ray; the resulting pose
        // is hit-tested with the screen point.
        Quaternion q_ray = Quaternion.lookRotation(
                new Vector3(vertical_world_dir.x, vertical_world_dir.y, vertical_world_dir.z),
                new Vector3(ray.direction.x, ray.direction.y, ray.direction.z));

        Pose pan_p = new Pose(extrude_axis_p_world.extract(), new float[]{q_ray.x, q_ray.y, q_ray.z, q_ray.w});
        Pose vert_hit = CustomPlaneTestHit.hitTest(vpm, pan_p, screen_p, w, h);

        // The selected floor node becomes the height's bottom, in room local coordinates.
        height.node_bottom = fromWorldToLocalCSRet(extrude_axis_p_world);

        height.update_end(new Vector3f_custom(vert_hit.tx(), vert_hit.ty(), vert_hit.tz()));

        // Walls follow the new height immediately.
        for(int id=0; id<vertical_walls.size(); id++)
            vertical_walls.get(id).update_height(height.getHeight());
    }

    public void set_measure_state(MEASURE_STATE measure_state){
        this.measure_state = measure_state;
    }

    public DoorAR getLastDoor(){
        return doors.get(doors.size()-1);
    }
    public WindowAR getLastWindow(){
        return windows.get(windows.size()-1);
    }

    /**
     * Asks for confirmation before removing the newest entry of the undo stack; the floor is shown
     * by the room string, other RulerType objects by their name, anything else as Height.
     */
    public void delete_last_obj(){
        Object last_obj = objects_container.getLast();
        String last_obj_name;
        if(last_obj instanceof RulerType)
            last_obj_name = last_obj.equals(poly_floor) ? activity_context.getString(R.string.room) : (((RulerType)last_obj).name);
        else //Height
            last_obj_name = "Height";

        AlrenoAlertDialog.showNewARPlanDialog(activity_context, R.style.AlertDialogFlamingo,
                activity_context.getString(R.string.delete_last_obj_title),
                activity_context.getString(R.string.delete_last_obj_message)+
                        " '"+last_obj_name+"' ?",
                R.string.Yes, R.string.Cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is taken when Yes is pressed, not the one read for the dialog
                        // text; the matching list or field is then cleared by comparing its name
                        // with AppData's floor, door and window names.
                        Object obj_for_delete = objects_container.removeLast();
                        if(obj_for_delete instanceof RulerType){
                            RulerType rulerObj = (RulerType) obj_for_delete;
                            if(rulerObj.name.contentEquals(AppData.floor)){
                                if(floorDeleteListener!=null)
                                    floorDeleteListener.event();
                                poly_floor = null;
                            } else if(rulerObj.name.contentEquals(AppData.door)){
                                if(doorDeleteListener!=null)
                                    doorDeleteListener.event();
                                doors.remove(doors.size()-1);
                            } else if(rulerObj.name.contentEquals(AppData.window)){
                                if(windowDeleteListener!=null)
                                    windowDeleteListener.event();
                                windows.remove(windows.size()-1);
                            }
                        } else if(obj_for_delete instanceof Height){
                            height = null;
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                },
                null);

    }

    @Override
    public void update_screen_nodes() {
        // Refreshes projected points of every initiated part; walls are updated even if the floor
        // itself is not initiated.
        if(!is_initiated) return;

        if(is_initiated(poly_floor))
            poly_floor.update_screen_nodes();
        for(PolygonAR_GL door: doors)
            door.update_screen_nodes();
        for(PolygonAR_GL window: windows)
            window.update_screen_nodes();
        for(VerticalWall wall: vertical_walls)
            wall.update_screen_nodes();
    }

    @Override
    public List<From3Dto2D.ScreenPoint> get_extruded_screen_nodes() {
        if(!is_initiated) return null;

        if(height==null)
            return null;

        // The capacity is only a size hint; the list gets one entry per wall.
        List<From3Dto2D.ScreenPoint> extruded_screen_nodes = new ArrayList<>(poly_floor.get_nodes_local().size());
        for(VerticalWall wall: vertical_walls)
            extruded_screen_nodes.add(fromWorld3DtoScreenCustom(wall.world_nodes.get(3)));
        return extruded_screen_nodes;
    }

    @Override
    public List<From3Dto2D.ScreenPoint> get_screen_nodes() {
        if(!is_initiated) return null;

        return poly_floor.get_screen_nodes();
    }

    @Override
    public List<Vector3f_custom> get_nodes_local() {
        if(!is_initiated) return null;

        if(is_initiated(poly_floor))
            return poly_floor.get_nodes_local();
        else
            return height != null ? Arrays.asList(height.node_bottom) : null;
    }

    @Override
    public List<Vector3f_custom> get_extruded_nodes_local() {
        if(!is_initiated) return null;

        List<Vector3f_custom> extruded_world_nodes = new ArrayList<>(poly_floor.get_nodes_local().size());
        for(VerticalWall wall: vertical_walls)
            extruded_world_nodes.add(fromWorldToLocalCSRet(wall.world_nodes.get(3)));
        return extruded_world_nodes;
    }

    @Override
    public List<Vector3f_custom> get_nodes_world() {
        if(!is_initiated) return null;

        if(is_initiated(poly_floor))
            return poly_floor.get_nodes_world();
        else
            return height != null ? Arrays.asList(fromLocalToWorldCSRet(height.node_bottom)) : null;
    }

    @Override
    public Vector3f_custom get_end_world() {
        if(!is_initiated) return null;

        if(is_initiated(poly_floor))
            return poly_floor.get_end_world();
        else
            return height != null ? fromLocalToWorldCSRet(height.node_up) : null;
    }

    @Override
    public Vector3f_custom get_end_local() {
        if(!is_initiated) return null;

        if(is_initiated(poly_floor))
            return poly_floor.get_end_local();
        else
            return height != null ? height.node_up : null;
    }

    public boolean isHeightMeasured(){
        return height!=null;
    }
    /**
     * The floor contour is always first, followed by windows, then doors.
     */
    public List<Contour2D> create_contours(){
        List<Contour2D> contours = new ArrayList<>();

        Contour2D floor = poly_floor.generate_contour_for_plan();
        contours.add(floor);
        for(WindowAR window: windows){
            Contour2D window_contour = window.generate_contour_for_plan();
            contours.add(window_contour);
        }
        for(DoorAR door: doors){
            Contour2D door_contour = door.generate_contour_for_plan();
            contours.add(door_contour);
        }

        return contours;
    }
    public static void draw_plan(Canvas canvas, Contour2D poly_floor, List<Contour2D> windows, List<Contour2D> doors){
        poly_floor.draw_room(canvas, windows, doors);
    }
    /**
     * The room itself first, then the floor if present, then windows and doors; unlike the undo
     * stack this order ignores creation order.
     */
    public List<RulerType> getObjsList(){
        List<RulerType> objs_list = new ArrayList<>();
        objs_list.add(this);
        if(poly_floor!=null)
            objs_list.add(poly_floor);
        for(WindowAR win: windows)
            objs_list.add(win);
        for(DoorAR door: doors)
            objs_list.add(door);
        return objs_list;
    }

    /**
     * Rebuilds walls from the floor first, then the height; setHeight places the top above the
     * bottom node, which is still the origin in a new Height.
     */
    public void create_height(float height_val){
        create_vertical_poses();
        height = new Height();
        height.setHeight(height_val);
        for(int id=0; id<vertical_walls.size(); id++){
            vertical_walls.get(id).update_height(height.getHeight());
        }
    }

    /**
     * Sums each door's absolute area.
     */
    public float getDoorsArea(){
        if(doors.size()<0)
            return -1;

        float area = 0;
        for(DoorAR door: doors) {
            area += door.getAbsoluteArea();
        }
        return area;
    }
    /**
     * Sums each window's getArea.
     */
    public float getWindowsArea(){
        if(windows.size()<0)
            return -1;

        float area = 0;
        for(WindowAR window: windows) {
            area += window.getArea();
        }
        return area;
    }
    public CustomArrayList<Object> getObjsContainer(){
        return objects_container;
    }

    public enum MEASURE_STATE {
        FLOOR, HEIGHT, DOOR, WINDOW, NONE
    }

    /**
     * A vertical rectangle standing on one floor edge: five world corners (start base, end base,
     * end top, start top, start base again), and a pose at the start base whose local z runs along
     * the edge and local x runs up the wall.
     */
    public class VerticalWall {
        /**
         * pose maps wall-local points to world; toLocal is its inverse and is used by doors and
         * windows to measure positions on the wall.
         */
        public Pose pose;
        public Pose toLocal;
        /**
         * Wall height; 0 until update_height gives it a value.
         */
        public float height = 0;
        public List<Vector3f_custom> world_nodes = new ArrayList<>(4);
        private List<Vector2f_custom> local_nodes = new ArrayList<>(4);
        private List<From3Dto2D.ScreenPoint> screen_nodes = new ArrayList<>(4);

        /**
         * Edge endpoints as read from the floor nodes or the top outline, before conversion to
         * world space.
         */
        public Vector3f_custom start_base_edge, end_base_edge;
        public int base_edge_id;

        public Vector2f_custom center_local;
        public Vector3f_custom center_world;

        public float width;
        /**
         * Minimum gap in world units between an arrow and either wall end in
         * calculate_horiz_arrow_offset.
         */
        private static final float min_offs_x = 0.1f;

        /**
         * Local x of the end base corner relative to the start, i.e. how much higher the end base
         * lies on the wall.
         */
        public float right_down_node_vert_offset;

        /**
         * Two world points per baseline across this wall at the baseline height; they are filled
         * only when baselines exist.
         */
        private List<Vector3f_custom> window_baseline_bottom_ends = new ArrayList<>(2);
        private List<Vector3f_custom> window_baseline_top_ends = new ArrayList<>(2);

        public onDrawSimpleListener onDrawSimpleListener;

        /**
         * Listeners run at the end of every update_pose, after all corners and axes are
         * recomputed.
         */
        public void addOnUpdateListener(OnEventListener onUpdateListener){
            onUpdateListeners.add(onUpdateListener);
        }
        public void setOnDrawListener(onDrawSimpleListener onDrawListener){
            onDrawSimpleListener = onDrawListener;
        }

        private void init_default(){
            // Two placeholder points per baseline are needed because update_pose replaces them by
            // index with set(0) and set(1).
            window_baseline_bottom_ends.add(new Vector3f_custom());
            window_baseline_bottom_ends.add(new Vector3f_custom());
            window_baseline_top_ends.add(new Vector3f_custom());
            window_baseline_top_ends.add(new Vector3f_custom());

            // Translucent fill for a flagged wall and a white outline for every wall.
            wall_paint_fill = new Paint();
            wall_paint_fill.setColor(Color.WHITE);
            wall_paint_fill.setAlpha(60);
            wall_paint_fill.setStyle(Paint.Style.FILL);

            wall_paint_stroke = new Paint();
            wall_paint_stroke.setColor(Color.WHITE);
            wall_paint_stroke.setStyle(Paint.Style.STROKE);
            wall_paint_stroke.setStrokeWidth(6f);

        }

        /**
         * Pose at the end base corner turned 180° about the world up axis.
         */
        public Pose get_reversed_cs(){
            Vector3f_custom node = world_nodes.get(1);

            Quaternion rot = Quaternion.axisAngle(new Vector3(0,1,0), 180);
            return new Pose(node.extract(), new float[]{rot.x, rot.y, rot.z, rot.w});
        }

        /**
         * Only paints and baseline slots are set; the wall has no pose until update_pose is
         * called.
         */
        public VerticalWall(){
            init_default();
        }

        public VerticalWall(int base_edge_id){
            // A negative id is stored as the last edge, while update_pose still receives the raw
            // argument, so a negative value takes the top-outline branch using the stored id.
            this.base_edge_id =  base_edge_id < 0 ? poly_floor.getNodes_3D().size()-2 : base_edge_id;
            init_default();
            // Failures while building, such as too few floor nodes, are caught so the wall can
            // still be created and rebuilt later.
            try {
                update_pose(base_edge_id);
            } catch (Exception error){
                error.printStackTrace();
            }
        }

        /**
         * Builds a detached wall with update_pose(-base_edge_id); for a positive id the negative
         * argument selects the top-outline branch.
         */
        public VerticalWall get_reversed(){
            VerticalWall reversed = new VerticalWall();
            reversed.update_pose(-base_edge_id);
            return reversed;
        }

        /**
         * One screen point per world corner, so five entries including the repeated start.
         */
        public void update_screen_nodes(){
            screen_nodes.clear();
            for(int id=0; id<world_nodes.size(); id++)
                screen_nodes.add(fromWorld3DtoScreenCustom(world_nodes.get(id)));
        }

        public void update_pose(){
            update_pose(base_edge_id);
        }
        public void update_pose(int base_edge_id){
            // a negative id builds the wall on the top edge instead of the floor edge
            if(base_edge_id<0){
                this.start_base_edge = get_up_nodes_world().get(this.base_edge_id);
                this.end_base_edge = get_up_nodes_world().get(this.base_edge_id+1);
            } else {
                this.start_base_edge = poly_floor.getNodes_3D().get(this.base_edge_id);
                this.end_base_edge = poly_floor.getNodes_3D().get(this.base_edge_id+1);
            }
            // The stored id is kept non-negative whichever branch was taken.
            this.base_edge_id = Math.abs(base_edge_id);

            // The top corners rise from the plane's centre height, while the base corners keep the
            // floor nodes' own heights.
            float vertical_offset = target_plane.getCenterPose().getTranslation()[1];

            Vector3f_custom start_base_edge_world = fromLocalToWorldCSRet(start_base_edge);
            Vector3f_custom end_base_edge_world = fromLocalToWorldCSRet(end_base_edge);

            Vector3f_custom start_base_pose_edge_world = new Vector3f_custom(start_base_edge_world.x, vertical_offset, start_base_edge_world.z);
            // Top corners are the base corners lifted by height along vertical_world_dir.
            Vector3f_custom end_top_world = new Vector3f_custom(end_base_edge_world.x, vertical_offset, end_base_edge_world.z).add(vertical_world_dir.scale_ret(height));
            Vector3f_custom start_top_world = start_base_pose_edge_world.add(vertical_world_dir.scale_ret(height));

            Vector3f_custom start_base_edge_world_poly = fromLocalToWorldCSRet(start_base_edge);
            Vector3f_custom end_base_edge_world_poly = fromLocalToWorldCSRet(end_base_edge);

            // Five points close the outline for drawing; index 3 (start top) is the corner used as
            // the room's top node.
            world_nodes = Arrays.asList(start_base_edge_world_poly, end_base_edge_world_poly, end_top_world, start_top_world, start_base_edge_world_poly);

            // The pose origin is the start base corner; the start-to-end direction is flattened so
            // the wall stays vertical.
            Vector3f_custom pose_center_world = poly_floor.fromLocalToWorldCSRet(start_base_edge);
            Vector3f_custom wall_normal_world = poly_floor.fromLocalToWorldCSRet(end_base_edge).sub(pose_center_world);
            Vector3f_custom wall_normal_world_dir = wall_normal_world.normalize_ret();
            wall_normal_world_dir.y = 0;
            wall_normal_world_dir.normalize();

            Vector3f_custom wall_y_world = new Vector3f_custom(vertical_world_dir);
            Vector3f_custom wall_x_world = new Vector3f_custom();
            // Edge direction crossed with vertical gives a horizontal vector perpendicular to the
            // wall face.
            wall_x_world.cross(wall_normal_world_dir, wall_y_world);

            // Local −z is aimed at the reversed edge direction, so local +z runs along the edge,
            // with local y across the wall face.
            Quaternion wall_q = Quaternion.lookRotation(
                    new Vector3(-wall_normal_world_dir.x, -wall_normal_world_dir.y, -wall_normal_world_dir.z),
                    new Vector3(wall_x_world.x, wall_x_world.y, wall_x_world.z));
            pose = new Pose(pose_center_world.extract(), new float[]{wall_q.x, wall_q.y, wall_q.z, wall_q.w});
            toLocal = pose.inverse();

            // Local corners are kept as (x, z) pairs: height on the wall, then distance along it.
            local_nodes.clear();
            for(Vector3f_custom node: world_nodes){
                Vector3f_custom local = new Vector3f_custom(toLocal.transformPoint(node.extract()));
                local_nodes.add(new Vector2f_custom(local.x, local.z));
            }
            // Rotating the start-to-end vector into local axes gives its along-wall length as
            // width and its vertical rise as the offset.
            Vector3f_custom right_local = new Vector3f_custom(toLocal.rotateVector(wall_normal_world.extract()));
            right_down_node_vert_offset = right_local.x;
            width = right_local.z;

            // Middle of the wall, half the width along z and half the height along x from the
            // origin; center_local holds the same point as (x, z).
            center_world = new Vector3f_custom(pose.getTranslation()).add( new Vector3f_custom(pose.getZAxis()).scale_ret(width * 0.5f) ).add( new Vector3f_custom(pose.getXAxis()).scale_ret(height * 0.5f) );
            center_local = new Vector2f_custom(height * 0.5f, width * 0.5f);

            // Baseline endpoints sit above the base corners at the baseline heights taken directly
            // as world y.
            if(is_have_windows_baselines()){
                float bottom_baseline = get_bottom_windows_baseline();
                float top_baseline = get_top_windows_baseline();

                window_baseline_bottom_ends.set(0,new Vector3f_custom(start_base_edge_world_poly.x, bottom_baseline, start_base_edge_world_poly.z));
                window_baseline_bottom_ends.set(1,new Vector3f_custom(end_base_edge_world_poly.x, bottom_baseline, end_base_edge_world_poly.z));
                window_baseline_top_ends.set(0,new Vector3f_custom(start_base_edge_world_poly.x, top_baseline, start_base_edge_world_poly.z));
                window_baseline_top_ends.set(1,new Vector3f_custom(end_base_edge_world_poly.x, top_baseline, end_base_edge_world_poly.z));
            }

            for(OnEventListener onUpdateListener: onUpdateListeners)
                onUpdateListener.event();
        }

        /**
         * True when a point lies outside (0, width) along the wall or (0, height) up it, with a
         * 1e-5 margin; e.g. on a 2-wide wall, z = 2.0 counts as outside; the distance from the
         * face is ignored.
         */
        public boolean not_contain_pos(Vector3f_custom door_node){
            float[] local = toLocal.transformPoint(door_node.extract());
            return local[2] < (1e-5f) || local[2] > width - (1e-5f) || local[0] < (1e-5f) || local[0] > height - (1e-5f);
        }
        /**
         * Distance from the wall start to a point along the edge, e.g. z 1.2 gives 1.2.
         */
        public float get_left_offset_horiz(Vector3f_custom start_world){
            float[] local_door_node_start_z = toLocal.transformPoint(start_world.extract());
            return local_door_node_start_z[2];
        }
        /**
         * Distance from a point to the wall end, e.g. width 3 and z 1.2 give 1.8.
         */
        public float get_right_offset_horiz(Vector3f_custom end_world){
            float[] local_door_node_end_z = toLocal.transformPoint(end_world.extract());
            return (width-local_door_node_end_z[2]);
        }

        /**
         * Declared below the constructors, but field initializers run before any constructor body,
         * so update_pose called from a constructor already finds this list.
         */
        public List<OnEventListener> onUpdateListeners = new ArrayList<>();

        private boolean hit;

        private Paint wall_paint_fill;
        private Paint wall_paint_stroke;

        /**
         * True if any window of the room is in edit mode.
         */
        private boolean is_have_editable_window(){
            for (WindowAR window: windows)
                if (window.edit_state == EDIT_STATE.ON)
                    return true;
            return false;
        }

        /**
         * The outline is always stroked; the fill appears only on the flagged wall in FLOOR, DOOR
         * or WINDOW mode; dashed baselines show in WINDOW mode or while a window is edited.
         */
        public void draw(Canvas canvas){
            if(canvas==null) return;

            Vector2f_custom coeff_to_original = new Vector2f_custom((float) canvas.getWidth() / w,
                    (float) canvas.getHeight() / h);

            canvas.save();
            canvas.scale(coeff_to_original.x, coeff_to_original.y);

            try {
                Path p = find_poly_path_world(world_nodes);

                boolean is_need_filling = getMeasureState() != MEASURE_STATE.HEIGHT && getMeasureState() != MEASURE_STATE.NONE;
                if(hit && is_need_filling){
                    canvas.drawPath(p, wall_paint_fill);
                }
                canvas.drawPath(p, wall_paint_stroke);
            } catch (Exception error){
                error.printStackTrace();
            }

            try {
                if(is_have_windows_baselines()){
                    boolean is_wall_editable = getMeasureState() == MEASURE_STATE.WINDOW || is_have_editable_window();
                    if(is_wall_editable){
                        Path p_bottom = find_poly_path_world(window_baseline_bottom_ends);
                        Path p_top = find_poly_path_world(window_baseline_top_ends);

                        canvas.drawPath(p_bottom, window_baseline_paint);
                        canvas.drawPath(p_top, window_baseline_paint);
                    }
                }
            } catch (Exception error){
                error.printStackTrace();
            }

            canvas.restore();

            // The extra listener draws after restore, so it receives the canvas without this
            // method's scaling.
            if(onDrawSimpleListener!=null)
                onDrawSimpleListener.onDraw(canvas);
        }

        public boolean isHit() {
            return hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }

        /**
         * Sets the height, rebuilds the wall, and on a downward-facing plane moves nodes 0 and 1
         * of every door on this wall to the new top edge at their current positions along the
         * wall.
         */
        public void update_height(float new_h){
            height = new_h;
            update_pose(base_edge_id);

            if(target_plane.is_downward_facing_considering_reverse_flag()){
                for (DoorAR door: doors){
                    if (door.getSelected_wall().base_edge_id == base_edge_id){
                        Vector3f_custom door_start_world = door.fromLocalToWorldCSRet(door.nodes_3D.get(0));
                        float[] local_door_node_start_z = toLocal.transformPoint(door_start_world.extract());
                        Vector3f_custom door_end_world = door.fromLocalToWorldCSRet(door.nodes_3D.get(1));
                        float[] local_door_node_end_z = toLocal.transformPoint(door_end_world.extract());

                        // The top-edge point at the door node's fraction of the width gives the
                        // top height at that position, as in testHitEdit.
                        float[] x_ends_start_local = toLocal.transformPoint(Vector3f_custom.ratio_point(
                                world_nodes.get(3),
                                world_nodes.get(2),
                                local_door_node_start_z[2] / width).extract());
                        float x_start_local = x_ends_start_local[0];

                        float[] x_ends_end_local = toLocal.transformPoint(Vector3f_custom.ratio_point(
                                world_nodes.get(3),
                                world_nodes.get(2),
                                local_door_node_end_z[2] / width).extract());
                        float x_end_local = x_ends_end_local[0];

                        // Local y 0 keeps the node on the wall face; the point is taken to world
                        // by pose, then into the door's local coordinates.
                        Vector3f_custom door_start_new_local = new Vector3f_custom(x_start_local, 0, local_door_node_start_z[2]);
                        door.nodes_3D.set(0, door.fromWorldToLocalCSRet(pose.transformPoint(door_start_new_local.extract())));
                        Vector3f_custom door_end_new_local = new Vector3f_custom(x_end_local, 0, local_door_node_end_z[2]);
                        door.nodes_3D.set(1, door.fromWorldToLocalCSRet(pose.transformPoint(door_end_new_local.extract())));
                    }
                }
            }
        }

        /**
         * Casts a ray in wall-local 2D from center_local towards the given point; for each outline
         * edge with normal e through corner a it solves t = (e·a − e·center) / (e·diff), and
         * returns, in world space, the point for the first edge in outline order where t is
         * positive.
         */
        public Vector3f_custom getIntersection(Vector3f_custom hit_p_3D_inf_world){
            Vector3f_custom hit_p_3D_inf_local = new Vector3f_custom(toLocal.transformPoint(hit_p_3D_inf_world.extract()));
            Vector2f_custom diff_2D_local = new Vector2f_custom(hit_p_3D_inf_local.x, hit_p_3D_inf_local.z).sub(center_local);

            for (int id=0; id<local_nodes.size(); id++){
                Vector2f_custom a = local_nodes.get(id);
                Vector2f_custom b = id == local_nodes.size()-1 ? local_nodes.get(0) : local_nodes.get(id+1);
                Vector2f_custom e = b.sub(a).get_normal_to_this().normalize_ret();

                try{
                    float dist = (-(-e.dot(a)) - e.dot(center_local)) / e.dot(diff_2D_local);
                    if(dist > 0){
                        Vector2f_custom hit_local = center_local.add(diff_2D_local.scale_ret_2(dist));
                        Vector3f_custom hit_world = new Vector3f_custom(pose.transformPoint(new float[]{hit_local.x, 0, hit_local.y}));
                        return hit_world;
                    }
                }catch (Exception error){
                    error.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Where to centre an arrow of width arrow_w along the wall, as an offset from the wall's
         * middle; 0 when the arrow exceeds half the wall or the centre ray gives no hit.
         */
        public float calculate_horiz_arrow_offset(float arrow_w){
            if(arrow_w > 0.5f * width) return 0;

            float arrow_w_half = 0.5f * arrow_w;

            Pose p_center_world = hitTest(VerticalWall.this, true);
            if(p_center_world==null) return 0;

            // The usable range keeps half the arrow plus min_offs_x from each end; with width 4
            // and arrow 1 it is 0.6 to 3.4, or −1.4 to 1.4 from the middle.
            float left_offset = arrow_w_half + min_offs_x;
            float right_offset = width - arrow_w_half - min_offs_x;
            float left_offset_horiz = left_offset  - width * 0.5f;
            float right_offset_horiz = right_offset - width * 0.5f;

            float[] local_center = toLocal.transformPoint(p_center_world.getTranslation());
            // When the screen centre lands on the wall, its position is used and clamped to that
            // range, e.g. z 3.8 on the wall above gives 1.4.
            if(local_center[2] > 0 && local_center[2]<width) {
                if (left_offset < local_center[2] && local_center[2] < right_offset) {
                    return local_center[2] - width * 0.5f;
                } else if (local_center[2] <= left_offset) {
                    return left_offset_horiz;
                } else if (local_center[2] >= right_offset) {
                    return right_offset_horiz;
                }
                return 0;
            }

            // If the centre hit lies off the wall, the lower-left and lower-right screen rays try
            // to find a visible part of it.
            Pose p_left_down_world = hitTest(VerticalWall.this, left_down_ray, true);
            Pose p_right_down_world = hitTest(VerticalWall.this, right_down_ray, true);
            if(p_left_down_world != null){
                float[] local_left_down = toLocal.transformPoint(p_left_down_world.getTranslation());
                if(local_left_down[2] > 0 && local_left_down[2]<width) {
                    // Midway between the left-down hit and the wall end, relative to the middle,
                    // passed through clip_value_max with the right limit.
                    return clip_value_max((local_left_down[2] + width) * 0.5f - width * 0.5f, right_offset_horiz);
                }
            }

            if(p_right_down_world != null){
                float[] local_right_down = toLocal.transformPoint(p_right_down_world.getTranslation());
                if(local_right_down[2] > 0 && local_right_down[2]<width) {
                    // Midway between the wall start and the right-down hit, relative to the
                    // middle, passed through clip_value_min with the left limit.
                    return clip_value_min(local_right_down[2] * 0.5f - width * 0.5f, left_offset_horiz);
                }
            }

            return 0;
        }
    }

    /**
     * Room height as a bottom and a top node in room local coordinates, with height as their
     * distance; help_plane is the vertical plane used for live hits, and look_point animates where
     * the label is placed.
     */
    public class Height{
        public Vector3f_custom node_up = new Vector3f_custom();
        public Vector3f_custom node_bottom = new Vector3f_custom();
        float height;

        public Pose help_plane;

        private Vector2f_custom look_point;
        private final Vector2f_custom target_look_sp = new Vector2f_custom(0.75f, 0.25f);
        private final Vector2f_custom process_look_sp = new Vector2f_custom(0.5f, 0.5f);

        private long start_animtime;

        /**
         * is_finished belongs to the enclosing room, so creating a Height clears the room's
         * finished flag and finish sets it again.
         */
        public Height(){
            is_finished = false;
        }

        public boolean finish(){
            is_finished = true;
            return true;
        }



        /**
         * Height is the straight distance between the two points, not only their vertical
         * difference.
         */
        public void set(Vector3f_custom min, Vector3f_custom max){
            node_bottom = fromWorldToLocalCSRet(min);
            node_up = fromWorldToLocalCSRet(max);
            height = node_up.sub(node_bottom).length();
        }
        public void update_end(Vector3f_custom new_node_world_loc){
            Vector3f_custom new_node_local = fromWorldToLocalCSRet(new_node_world_loc);
            // the top node can't go past the bottom one: keep a minimal offset and zero height
            if( (target_plane.is_downward_facing_considering_reverse_flag() ? new_node_local.y > node_bottom.y : new_node_local.y < node_bottom.y) ){
                // The top is pinned 0.001 along the vertical above the bottom so the two nodes
                // never coincide; e.g. bottom y 0 and new y −0.2 give height 0.
                Vector3f_custom min_offset_world = vertical_world_dir.scale_ret(0.001f);
                node_up.set(node_bottom.add(fromWorldDirectionToLocalCSRet(min_offset_world)));
                height = 0;
                return;
            }
            node_up.set(new_node_local);
            height = node_up.sub(node_bottom).length();
        }

        /**
         * Start-top corner of every wall, closed by repeating the first; requires at least one
         * wall.
         */
        private List<Vector3f_custom> get_up_nodes_world(){
            List<Vector3f_custom> up_nodes = new ArrayList<>();
            for (VerticalWall wall: vertical_walls){
                up_nodes.add(wall.world_nodes.get(3));
            }
            up_nodes.add(up_nodes.get(0));
            return up_nodes;
        }

        /**
         * In live mode the label ray looks through the screen centre and the animation clock
         * restarts; afterwards it eases over one second towards (0.75, 0.25) of the screen using
         * Interpolator.accelDecel.
         */
        private EdgeHitResult get_node_up_hit_world(List<Vector3f_custom> poly_up_nodes_world, boolean is_process){
            EdgeHitResult edge_hit_result;
            if(is_process){
                look_point = process_look_sp;
                start_animtime = System.currentTimeMillis();
            }else {
                float t = (System.currentTimeMillis() - start_animtime)/1000f;
                if(t>=1){
                    look_point = target_look_sp;
                }else {
                    float alpha = Interpolator.accelDecel(t);
                    look_point = Vector2f_custom.ratio_point(process_look_sp, target_look_sp, alpha);
                }
            }
            float look_x = w * look_point.x;
            float look_y = h * look_point.y;
            Ray ray = screenPointToRay(look_x, look_y);

            // The ray is tested against the top outline; null means the label has no anchor this
            // frame.
            edge_hit_result = hitEdgeTest(poly_up_nodes_world, ray, 2);
            if(edge_hit_result == null)
                return null;
            return edge_hit_result;
        }

        public CustomHitResult hitTest(){
            // The bottom is re-anchored each call where the screen-centre ray meets a floor edge;
            // without an edge there is no live hit.
            Vector3f_custom bottom_node_world = get_node_bottom_world(true, 1);
            if(bottom_node_world==null)
                return null;
            node_bottom = fromWorldToLocalCSRet(bottom_node_world);

            Vector2f camera_activityHit_test_point_center_screen = new Vector2f(w * 0.5f, h * 0.5f);
            Vector2f_custom activityHit_test_point_center_screen = new Vector2f_custom(camera_activityHit_test_point_center_screen.x, camera_activityHit_test_point_center_screen.y);
            Ray local_Ray = From2Dto3D.screenPointToRay(activityHit_test_point_center_screen, new Vector2f(w, h), vpm);
            float[] local_ray_dir = new float[]{local_Ray.direction.x, local_Ray.direction.y, local_Ray.direction.z};
            float[] world_local_Ray_direction = new float[3];
            Pose world_to_local = target_plane.getCenterPose().inverse();
            // The screen-centre ray direction is rotated into plane local coordinates so the yaw
            // can be measured on the plane.
            world_to_local.rotateVector(local_ray_dir, 0, world_local_Ray_direction, 0);

            Vector3f_custom local_ray_dir_horiz = new Vector3f_custom(world_local_Ray_direction);
            local_ray_dir_horiz.y = 0;
            local_ray_dir_horiz.normalize();
            // Negated so the direction points from the scene back towards the camera.
            local_ray_dir_horiz.scale(-1);

            // Yaw of that direction about the plane's up axis; halving it gives the quaternion (0,
            // sin(z/2), 0, cos(z/2)), a rotation by z about y.
            float z = (float) Math.atan2(local_ray_dir_horiz.x, local_ray_dir_horiz.z);
            z /= 2;
            float z_sin = (float) Math.sin(z)*1f;
            float z_cos = (float) Math.cos(z);

            Pose z_q = Pose.makeRotation(0, z_sin,0, z_cos);

            // 0.70710677 is sin and cos of 45°, so this is a 90° turn about x that stands the
            // plane upright.
            Pose q_horiz_vert = Pose.makeRotation(0.70710677f,0,0, 0.70710677f);

            // The plane pose is turned to face the camera and stood up, then moved to the bottom
            // node to form the help plane.
            Pose height_p_plane = target_plane.getCenterPose().compose(z_q).compose(q_horiz_vert);
            float[] height_p_plane_q = new float[4];
            height_p_plane.getRotationQuaternion(height_p_plane_q, 0);

            help_plane = new Pose(fromLocalToWorldCSRet(node_bottom).extract(), height_p_plane_q);

            Pose p_hit = RulerType.hitTest(help_plane);

            if(p_hit==null)
                return null;

            // Only the height of the hit is used; x and z come from the bottom node, so the top
            // stays straight above it in world space.
            Pose result_g2 = new Pose(
                    new float[]{
                            bottom_node_world.x,
                            p_hit.ty(),
                            bottom_node_world.z},
                    p_hit.getRotationQuaternion());

            return new CustomHitResult(result_g2, null, null, true);
        }

        public float getHeight() {
            return height;
        }
        /**
         * The top is placed height units along the vertical above the bottom; update_end then
         * recomputes height, clamping to 0 if it would fall below.
         */
        public void setHeight(float height) {
            this.height = height;
            Vector3f_custom dir = vertical_world_dir.scale_ret(height);
            Vector3f_custom p_hit = fromLocalToWorldCSRet(node_bottom).add(dir);
            update_end(p_hit);
        }

        /**
         * The height label is drawn where the animated look ray meets the top outline; any
         * failure, such as no edge being hit, is caught and only the label is skipped.
         */
        public void draw(Canvas canvas){
            if(canvas==null)
                return;

            Vector2f_custom coeff_to_original = new Vector2f_custom((float) canvas.getWidth() / w,
                    (float) canvas.getHeight() / h);

            canvas.save();
            canvas.scale(coeff_to_original.x, coeff_to_original.y);

            try {
                List<Vector3f_custom> up_nodes_world = get_up_nodes_world();
                // The live look point is used only while the room is in PROCESS and measuring
                // height.
                EdgeHitResult edge_hit_result = get_node_up_hit_world(up_nodes_world, state == STATE.PROCESS && measure_state == MEASURE_STATE.HEIGHT);
                // The edge hit's parameter t interpolates between the two top corners of the hit
                // edge.
                Vector3f_custom node_up_world = Vector3f_custom.ratio_point(up_nodes_world.get(edge_hit_result.id), up_nodes_world.get(edge_hit_result.id + 1), edge_hit_result.hit_p.t);
                From3Dto2D.ScreenPoint height_text_pos_screen = fromWorld3DtoScreenCustom(node_up_world);

                String height_text = "H = "+convertLengthToString(height * get_coeff()) + getPostfix();

                if (height_text_pos_screen.is_front) {
                    PaintUtils.getTextRect(height_text, textPaint, text_rect);
                    if(AppSettings.is_special_landscape_version){
                        canvas.rotate(-90, height_text_pos_screen.coords.x, height_text_pos_screen.coords.y);
                    }
                    draw_text(canvas, height_text_pos_screen.coords.x, height_text_pos_screen.coords.y, height_text, TEXT_POSITION.UP);
                }
            }catch (Exception error){
                error.printStackTrace();
            }

            canvas.restore();
        }
    }
}
