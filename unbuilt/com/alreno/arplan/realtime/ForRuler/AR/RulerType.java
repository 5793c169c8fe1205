/*
 * Shared camera state and geometry helpers for on-screen AR measurements, plus per-object colour,
 * paints and label drawing. set_frame_data must run each frame first: it stores the camera pose,
 * display size and view and projection matrices in static fields, and derives the view-projection
 * matrix, near and far distances and screen-corner rays; the static projection, clipping and
 * hit-test methods all read those fields. reinit_screen_dependable_pars scales pixel sizes to the
 * display width, and the constructor builds its paints from those scaled sizes, so paints made
 * before it runs keep the unscaled widths. An object becomes active through init(plane, pose),
 * after which update_camera_pars keeps its local camera copies and model-view-projection matrix
 * current. Unit helpers turn metre values into strings in the chosen unit system.
 */
package com.alreno.arplan.realtime.ForRuler.AR;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.AppData;
import com.alreno.arplan.help_activities.CameFromKnowActivity;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Ray;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.realtime.UI_GL_renderer;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.From2Dto3D;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.IntersectionFinder;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.VectorTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Vector2f;

/**
 * Per-frame camera data lives in static fields shared by every instance, while colour, state, type
 * and some paints are per instance; static fields are not part of Java serialization.
 */
public class RulerType implements Serializable {

    /**
     * Display width and height in pixels, written by set_frame_data and used as the viewport size
     * for every world-to-screen projection and for the hit tests that cast from the screen centre.
     */
    public static int w, h;
    /**
     * preview_resolution starts at 1080x1920 until set_frame_data overwrites it with the camera
     * image size; screen_size holds the display size as floats for screenPointToRay.
     */
    public static Vector2f_custom preview_resolution = new Vector2f_custom(1080f, 1920f), screen_size = new Vector2f_custom();
    /**
     * previewScreenRatio is the preview aspect divided by the display aspect; a 1080x1920 preview
     * (0.5625) on a 1080x2160 display (0.5) gives 1.125.
     */
    public static float preview_wh_ratio = preview_resolution.x / preview_resolution.y, wh_ratio_screen, previewScreenRatio;
    /**
     * Recomputed from the projection matrix in every set_frame_data call; the near distance fixes
     * the plane that the find_poly_path methods clip edges against.
     */
    public static float near_camera_plane, far_camera_plane;
    /**
     * After set_frame_data, vm and pm refer to the caller's arrays rather than holding copies,
     * while vpm is overwritten in place with pm times vm.
     */
    public static float[] vm = new float[16], pm = new float[16], vpm = new float[16];
    public STATE state;
    /**
     * Read by is_volumetype and is_height to decide whether extruded screen nodes are added to the
     * node list.
     */
    public TYPE type;
    public static final boolean attach_nodes_to_plane = false;
    /**
     * volatile makes a write from one thread visible to readers on other threads, so the flags can
     * be checked outside the thread that sets them.
     */
    public volatile boolean is_initiated, is_finished;
    public int color;
    /**
     * Model matrix, reset to identity by update_1_order_anchor_dep_pars, so mvm equals vm and mvpm
     * equals vpm after update_camera_pars.
     */
    private float[] mm = new float[16];
    /**
     * Projects local coordinates straight to the screen in fromLocal3DtoScreen and in the instance
     * find_poly_path.
     */
    public float[] mvpm = new float[16];

    /**
     * Only OFF, set by the constructor, and END, tested by is_active, are read in this class.
     */
    public enum STATE {OFF, START, PROCESS, CREATE_NODE, END}
    public enum EDIT_STATE {ON, OFF}
    public enum TYPE {POLYGON, HEIGHT, ROOM, WINDOW, DOOR}

    /**
     * Current unit system; null until restored, so every accessor that reads it calls
     * AppSettings.restore_units first when it is null.
     */
    public static volatile UNITS meas_units;
    public enum UNITS {CENTIMETERS, METERS, MILLIMETERS, INCHES, FOOT, YARD }
    /**
     * Integer code for a unit: CENTIMETERS is 0 and METERS to YARD are 1 to 5, matching
     * fromIntToValues so a unit survives a round trip through an int.
     */
    public static int fromValuesToInt(UNITS v){
        switch (v){
            case METERS: return 1; case MILLIMETERS: return 2;
            case INCHES: return 3; case FOOT: return 4; case YARD: return 5;
            default: return 0;
        }
    }
    public static UNITS fromIntToValues(int v){
        switch (v){
            case 1: return UNITS.METERS; case 2: return UNITS.MILLIMETERS;
            case 3: return UNITS.INCHES; case 4: return UNITS.FOOT; case 5: return UNITS.YARD;
            // Any code outside 1 to 5, including 0 and negatives, falls back to CENTIMETERS.
            default: return UNITS.CENTIMETERS;
        }
    }

    /**
     * World-space camera axes and position taken from camera_pose in each set_frame_data call; in
     * an ARCore camera pose the view direction is the negative Z axis, which is why the near plane
     * sits at camera_p minus near_camera_plane along camera_z.
     */
    public static Vector3f_custom camera_x, camera_y, camera_z, camera_p;
    public static Pose camera_pose;


    /**
     * Intermediate view-times-model product used to build mvpm.
     */
    private float[] mvm = new float[16];
    /**
     * Rays through the four screen corners and the screen centre, rebuilt from vpm in every
     * set_frame_data call.
     */
    public static Ray left_up_ray, left_down_ray, right_up_ray, right_down_ray, look_ray;

    /**
     * Screen border segments in pixels, each a two-point array, tested against projected edges in
     * find_screen_intersection_with_edge_3D_world.
     */
    private static Vector2f_custom[] top_edge, bottom_edge, left_edge, right_edge;
    /**
     * Normals of the planes through the camera spanned by two adjacent corner rays, written in
     * place and normalized on every frame.
     */
    private static Vector3f_custom   norm_top=new Vector3f_custom(),  norm_bottom=new Vector3f_custom(),
                                     norm_left=new Vector3f_custom(), norm_right=new Vector3f_custom();
    /**
     * Margin in pixels by which the screen borders and corner rays are pushed outward;
     * set_frame_data sets it to 0, so the borders coincide with the display edges and
     * is_inside_screen uses the exact display bounds.
     */
    private static float offset;
    public static Vector2f_custom screen_center;

    /**
     * Static paints shared by all instances but recreated by each constructor, so nodesPaint and
     * line_paint carry the colour of the most recently constructed object.
     */
    public static Paint nodesPaint, line_paint, textBackgrPaint, PVS_bcg_Paint, height_bcg_Paint,
            textPVSH_Paint, textPaint;
    /**
     * Per-instance paints in this object's colour: a translucent fill, thin stroked side lines and
     * a fainter side fill.
     */
    public Paint insidePaint, sideLinesPaint, sidePaint;
    /**
     * Created only by init_static_paints; the static draw_text fills its pointer triangle with it.
     */
    public static Paint trianglePaint;

    public EDIT_STATE edit_state;

    public static final float eps = 1e-5f;

    public static final float zoom_offset = 0.01f;
    public static final float zoom_max = 2.f;
    public static final float zoom_area_r = 0.1f;

    public String name;

    public ARBaseActivity.InfinityPlane target_plane;

    public Vector3f_custom camera_x_local, camera_y_local, camera_z_local, camera_p_local;
    public static Vector3f_custom vertical_world_dir = new Vector3f_custom(0.f, 1.f, 0.f);
    public static final Vector3f_custom    vertical_world_dir_plus = new Vector3f_custom(0.f, 1.f, 0.f);
    public static final Vector3f_custom    vertical_world_dir_minus = new Vector3f_custom(0.f, -1.f, 0.f);

    /**
     * Medium node radius is 1.5 times the small one, 13.5 pixels before scaling.
     */
    private static float node_small_radius_default = 9, node_medium_radius_default = 1.5f*node_small_radius_default;
    /**
     * Defaults of 40 and 60 pixels before reinit_screen_dependable_pars scales them.
     */
    public static int angle_arc_offset_default = 2*20, angle_text_offset_int_default = 3*20;

    private static final int side_line_volume_width_default = 2;
    private static int arc_width_default = 4, default_text_size_default = 2*20;


    /**
     * These defaults are kept apart from the working values below so that rescaling always starts
     * from the unscaled sizes.
     */
    private static final int line_width_default = 6;
    private static final float  values_offset_x_default = 16, values_offset_y_default = 12,
                                w_offs_text_bcg_default = 16, h_offs_text_bcg_default = 12,
                                triangle_h_default = 25.98f;
    /**
     * With a side of 30, the pointer triangle's height is 30 times 0.866, which is the 25.98 held
     * in triangle_h_default.
     */
    public static final float   triangle_side_default = 30;
    public static final float   text_offs_y_default = 20;

    /**
     * Working copies of the defaults; they hold unscaled values until
     * reinit_screen_dependable_pars multiplies them by the display scale.
     */
    private static float w_offs_text_bcg = w_offs_text_bcg_default, h_offs_text_bcg = h_offs_text_bcg_default,
                            triangle_side = triangle_side_default, triangle_h = triangle_h_default;
    public static float text_offs_y = text_offs_y_default;
    public static int line_width = line_width_default,
                            side_line_volume_width = side_line_volume_width_default;
    public static float node_small_radius = node_small_radius_default, node_medium_radius = node_medium_radius_default;
    public static int angle_arc_offset = angle_arc_offset_default, angle_text_offset_int = angle_text_offset_int_default,
                            default_text_size = default_text_size_default;
    private static int arc_width = arc_width_default;

    private static float critical_distance_default = 60;
    /**
     * The sticking and edit distances stay 0 until reinit_screen_dependable_pars sets them to 0.1
     * and 3.2 times critical_distance.
     */
    public static float critical_distance = critical_distance_default, critial_distance_sticking_checking, critial_distance_edit;

    private static float values_offset_x = values_offset_x_default, values_offset_y = values_offset_y_default;

    /**
     * Must run before the static draw_text is used, since that method draws its pointer with
     * trianglePaint.
     */
    public static void init_static_paints(){
        trianglePaint = new Paint();
        trianglePaint.setColor(AppData.textColor);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Unit direction vectors for the two far corners of the pointer triangle; each pair lies 60
     * degrees apart around the tip, so after scaling by one side length the triangle has three
     * equal sides.
     */
    public static final Vector2f_custom    triangle_horiz_dir_right_up_default = new Vector2f_custom(0.866f, -0.5f),
                                           triangle_horiz_dir_right_down_default = new Vector2f_custom(0.866f, 0.5f),
                                           triangle_vert_dir_up_left_default = new Vector2f_custom(-0.5f, -0.866f),
                                           triangle_vert_dir_up_right_default = new Vector2f_custom(0.5f, -0.866f),

                                           triangle_horiz_dir_left_up_default = new Vector2f_custom(-0.866f, -0.5f),
                                           triangle_horiz_dir_left_down_default = new Vector2f_custom(-0.866f, 0.5f),
                                           triangle_vert_dir_down_left_default = new Vector2f_custom(-0.5f, 0.866f),
                                           triangle_vert_dir_down_right_default = new Vector2f_custom(0.5f, 0.866f);

    /**
     * Scaled offsets from the triangle tip, null until reinit_screen_dependable_pars builds them
     * from the defaults.
     */
    private static Vector2f_custom triangle_horiz_dir_right_up, triangle_horiz_dir_right_down,
                                   triangle_vert_dir_up_left, triangle_vert_dir_up_right,
                                   triangle_horiz_dir_left_up, triangle_horiz_dir_left_down,
                                   triangle_vert_dir_down_left, triangle_vert_dir_down_right;

    /**
     * Multiplies every pixel size by the ratio of _w to AppData.default_screen_size.x; for a
     * display twice that width, line_width goes from 6 to 12, critical_distance from 60 to 120,
     * the sticking distance becomes 12 and the edit distance 384.
     */
    public static void reinit_screen_dependable_pars(int _w, int _h){
        float global_scale_fact = _w / AppData.default_screen_size.x;

        w_offs_text_bcg = w_offs_text_bcg_default * global_scale_fact;
        h_offs_text_bcg = h_offs_text_bcg_default * global_scale_fact;

        triangle_side = triangle_side_default * global_scale_fact;
        triangle_h = triangle_h_default * global_scale_fact;

        text_offs_y = text_offs_y_default * global_scale_fact;
        // The int casts truncate, so a fractional scale rounds each integer size down.
        line_width = (int) (line_width_default * global_scale_fact);

        node_small_radius = node_small_radius_default * global_scale_fact;
        node_medium_radius = node_medium_radius_default * global_scale_fact;

        angle_arc_offset = (int) (angle_arc_offset_default * global_scale_fact);
        angle_text_offset_int = (int) (angle_text_offset_int_default * global_scale_fact);
        arc_width = (int) (arc_width_default * global_scale_fact);
        default_text_size = (int) (default_text_size_default * global_scale_fact);
        side_line_volume_width = (int) (side_line_volume_width_default * global_scale_fact);

        critical_distance = critical_distance_default * global_scale_fact;
        // Both derived distances follow from the scaled critical_distance, so they must be
        // computed after it.
        critial_distance_sticking_checking = 0.1f*critical_distance;
        critial_distance_edit = 3.2f*critical_distance;

        values_offset_x = values_offset_x_default * global_scale_fact;
        values_offset_y = values_offset_y_default * global_scale_fact;

        // The triangle offsets take their length from the freshly scaled triangle_side, so they
        // are rebuilt after it rather than before.
        triangle_horiz_dir_right_up = triangle_horiz_dir_right_up_default.scale_ret(triangle_side);
        triangle_horiz_dir_right_down = triangle_horiz_dir_right_down_default.scale_ret(triangle_side);
        triangle_vert_dir_up_left = triangle_vert_dir_up_left_default.scale_ret(triangle_side);
        triangle_vert_dir_up_right = triangle_vert_dir_up_right_default.scale_ret(triangle_side);
        triangle_horiz_dir_left_up = triangle_horiz_dir_left_up_default.scale_ret(triangle_side);
        triangle_horiz_dir_left_down = triangle_horiz_dir_left_down_default.scale_ret(triangle_side);
        triangle_vert_dir_down_left = triangle_vert_dir_down_left_default.scale_ret(triangle_side);
        triangle_vert_dir_down_right = triangle_vert_dir_down_right_default.scale_ret(triangle_side);
    }

    /**
     * Callback type holding a single drawing step on a Canvas; an instance is stored through
     * SetOnPreDrawListener.
     */
    public interface onDrawSimpleListener {
        void onDraw(Canvas canvas);
    }
    public onDrawSimpleListener onPreDrawCallback;

    /**
     * Conversions between this object's local coordinates and world coordinates; both are set to
     * the identity by update_1_order_anchor_dep_pars and stay null before init(plane, pose).
     */
    private Pose from_local_to_world_pose, from_world_to_local_pose;
    /**
     * Set only by the two-argument constructor; firebase_event runs through it.
     */
    public CameFromKnowActivity activity_context;


    public List<Integer> editable_nodes_ids = new ArrayList<>();

    /**
     * Reusable bounds buffer for the instance draw_text methods, overwritten on each call.
     */
    public Rect text_rect = new Rect();

    /**
     * Builds an object with no activity context, so firebase_event cannot be used on it.
     */
    public RulerType(int color_) {
        init(color_);
    }

    public RulerType(CameFromKnowActivity context, int color_) {
        activity_context = context;
        init(color_);
    }

    /**
     * Stores the colour, sets state to OFF and rebuilds all paints from the current scaled sizes
     * and AppData colours and typeface.
     */
    private void init(int color_){
        color = color_;
        state = STATE.OFF;
        // textPaint is static, so this replaces the shared text paint for all instances with one
        // sized to the current default_text_size.
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppData.textColor);
        textPaint.setTextSize(default_text_size);
        textPaint.setTypeface(AppData.textTypeface);

        PVS_bcg_Paint = new Paint();
        PVS_bcg_Paint.setAntiAlias(true);
        PVS_bcg_Paint.setColor(AppData.pvs_bcg_color);
        PVS_bcg_Paint.setStyle(Paint.Style.FILL);

        // Copies the fill style and anti-aliasing of PVS_bcg_Paint and changes only the colour.
        height_bcg_Paint = new Paint(PVS_bcg_Paint);
        height_bcg_Paint.setColor(AppData.height_bcg_color);


        // Copies text size and typeface from textPaint and turns the colour white for the stacked
        // label text.
        textPVSH_Paint = new Paint(textPaint);
        textPVSH_Paint.setColor(Color.WHITE);

        nodesPaint = new Paint();
        nodesPaint.setAntiAlias(true);
        nodesPaint.setColor(color);
        nodesPaint.setStyle(Paint.Style.FILL);

        textBackgrPaint = new Paint();
        textBackgrPaint.setColor(Color.WHITE);
        textBackgrPaint.setStyle(Paint.Style.FILL);
        textBackgrPaint.setAntiAlias(true);

        insidePaint = new Paint();
        insidePaint.setAntiAlias(true);
        insidePaint.setColor(color);
        // Alpha 100 of 255 makes the inside fill translucent; sidePaint uses 60 for a fainter
        // fill.
        insidePaint.setAlpha(100);
        insidePaint.setStyle(Paint.Style.FILL);

        sidePaint = new Paint();
        sidePaint.setAntiAlias(true);
        sidePaint.setColor(color);
        sidePaint.setAlpha(60);
        sidePaint.setStyle(Paint.Style.FILL);

        line_paint = new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setColor(color);
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setStrokeWidth(line_width);

        sideLinesPaint = new Paint();
        sideLinesPaint.setAntiAlias(true);
        sideLinesPaint.setColor(color);
        sideLinesPaint.setStyle(Paint.Style.STROKE);
        sideLinesPaint.setStrokeWidth(side_line_volume_width);
    }

    /**
     * Projects each world point with vpm and joins them in order: the first point starts the path
     * and each later one adds a line; an empty list gives an empty path, and no near-plane
     * clipping is done.
     */
    public static Path convert_polyline_to_path(List<Vector3f_custom> vert_path){
        Path p = new Path();
        Vector2f_custom coords;
        for (int i=0; i<vert_path.size(); i++){
            coords = fromWorld3DtoScreen(vert_path.get(i));
            if (i == 0) p.moveTo(coords.x, coords.y);
            else p.lineTo(coords.x, coords.y);
        }

        return p;
    }

    public String getName() {
        return name;
    }


    /**
     * Casts from a pixel position using the display size and vpm from the last set_frame_data
     * call.
     */
    public static Ray screenPointToRay(float x, float y) {
        return From2Dto3D.screenPointToRay(new Vector2f_custom(x, y),screen_size, vpm);
    }

    public boolean isInitiated() {
        return is_initiated;
    }

    public ARBaseActivity.InfinityPlane getPlane() {
        return target_plane;
    }

    /**
     * Default stub returning null; get_screen_nodes_include_extruded treats a null result from
     * get_screen_nodes as no nodes.
     */
    public List<Vector3f_custom> get_nodes_local() {
        return null;
    }

    public List<Vector3f_custom> get_extruded_nodes_local() {
        return null;
    }

    public List<Vector3f_custom> get_nodes_world() {
        return null;
    }
    public List<From3Dto2D.ScreenPoint> get_screen_nodes() {
        return null;
    }
    public Vector3f_custom get_end_local() {
        return null;
    }
    public Vector3f_custom get_end_world() {
        return null;
    }
    public List<From3Dto2D.ScreenPoint>  get_extruded_screen_nodes(){ return null; }

    public void update_screen_nodes() {}
    public float get_dimensions(){ return 0;}

    public void extrude(Vector2f_custom p, Vector3f_custom ray){}

    public Vector3f_custom getPreLastNodeWorld(){return null;}

    public Contour2D generate_contour_for_plan(){ return null; }

    public void update_end(Vector3f_custom end_world) {}
    /**
     * Keeps only the pose translation; the rotation is dropped before delegating to update_end
     * with a vector.
     */
    public void update_end(Pose end_pose) {
        update_end(new Vector3f_custom(end_pose.tx(), end_pose.ty(), end_pose.tz()));
    }

    public void draw(UI_GL_renderer renderer) {}
    public void draw_runtime_ui(Canvas canvas) {}

    public void change_base_node_position(int modified_node_id, Vector3f_custom new_position) {}


    /**
     * Default stubs that report success without storing anything.
     */
    public boolean create_node(Vector3f_custom node_position) { return true; }
    public boolean create_node(Pose node_pose) { return true; }

    /**
     * Returns a new empty list when there is no room, otherwise the list the room itself returns.
     */
    public static List<RulerType> getRoomObjsList(RoomAR last_room) {
        ArrayList<RulerType> result = new ArrayList<>();
        if (last_room == null)
            return result;

        return last_room.getObjsList();
    }

    /**
     * Normalizes the pose's Y axis and compares its dot product with vertical_world_dir, the
     * cosine of the angle between them, to a fixed threshold; true only when the Y axis points
     * close to world up.
     */
    public static boolean is_vertical(Pose plane_pose){
        return (new Vector3f_custom(plane_pose.getYAxis()).normalize_ret().dot(vertical_world_dir) > 0.9396926f) ;
    }

    /**
     * Points behind the camera are rejected before the bounds test; with offset at 0 a point must
     * lie strictly between 0 and w and between 0 and h.
     */
    public static boolean is_inside_screen(From3Dto2D.ScreenPoint p){
        if (!p.is_front) return false;

        boolean _is_inside_screen = true;
        if (!(p.coords.x > -offset && p.coords.x < w + offset &&
                p.coords.y > -offset && p.coords.y < h + offset))
            _is_inside_screen = false;
        return _is_inside_screen;
    }

    //findet Schnittpunkt
    public static Vector3f_custom[] find_screen_intersection_with_edge_3D_world(
            Vector3f_custom[] edge_world, Vector2f_custom[] screen_edge_points, boolean[] is_inside) {
        // Intersects the projected edge with each of the four screen borders; a null result means
        // that border is not crossed.
        Vector2f_custom isect_point2D_top = IntersectionFinder.getEdgeEdgeIntersection(top_edge, screen_edge_points),
                isect_point2D_bottom = IntersectionFinder.getEdgeEdgeIntersection(bottom_edge, screen_edge_points),
                isect_point2D_left = IntersectionFinder.getEdgeEdgeIntersection(left_edge, screen_edge_points),
                isect_point2D_right = IntersectionFinder.getEdgeEdgeIntersection(right_edge, screen_edge_points);

        // An edge that crosses no border cannot be clipped, so null tells the caller to fall back.
        if (isect_point2D_top == null && isect_point2D_bottom == null && isect_point2D_left == null && isect_point2D_right == null)
            return null;

        // Turns each 2D border crossing back into a point on the 3D edge between edge_world[0] and
        // edge_world[1].
        Vector3f_custom isect_point3D_top = IntersectionFinder.getEdgePlaneIntersection(isect_point2D_top, edge_world[0], edge_world[1]),
                isect_point3D_bottom = IntersectionFinder.getEdgePlaneIntersection(isect_point2D_bottom, edge_world[0], edge_world[1]),
                isect_point3D_left = IntersectionFinder.getEdgePlaneIntersection(isect_point2D_left, edge_world[0], edge_world[1]),
                isect_point3D_right = IntersectionFinder.getEdgePlaneIntersection(isect_point2D_right, edge_world[0], edge_world[1]);

        if (isect_point3D_top == null && isect_point3D_bottom == null && isect_point3D_left == null && isect_point3D_right == null)
            return null;

        Vector3f_custom occlusion_isect;

        // The first crossing, checked in the order top, left, right, bottom, becomes the point
        // where the edge leaves the screen.
        if (isect_point2D_top != null) occlusion_isect = isect_point3D_top;
        else if (isect_point2D_left != null) occlusion_isect = isect_point3D_left;
        else if (isect_point2D_right != null) occlusion_isect = isect_point3D_right;
        else if (isect_point2D_bottom != null) occlusion_isect = isect_point3D_bottom;
        else occlusion_isect = null;

        // When one end is visible the clipped edge runs from that end to the crossing; when both
        // are visible the edge is returned unchanged.
        if(is_inside[0] || is_inside[1]){
            if (is_inside[0] && !is_inside[1])
                return new Vector3f_custom[] {edge_world[0], occlusion_isect};
            else if (!is_inside[0] && is_inside[1])
                return new Vector3f_custom[] {occlusion_isect, edge_world[1]};
            else
                return edge_world;
        }


        // With both ends off screen, crossings equal to the first one or missing are dropped so
        // that the second end is a different border crossing.
        if (isect_point2D_top == null || isect_point3D_top == null || isect_point3D_top.equals(occlusion_isect))
            isect_point3D_top = null;
        if (isect_point2D_bottom == null || isect_point3D_bottom == null || isect_point3D_bottom.equals(occlusion_isect))
            isect_point3D_bottom = null;
        if (isect_point2D_left == null || isect_point3D_left == null || isect_point3D_left.equals(occlusion_isect))
            isect_point3D_left = null;
        if (isect_point2D_right == null || isect_point3D_right == null || isect_point3D_right.equals(occlusion_isect))
            isect_point3D_right = null;

        // The second end is taken in the order right, left, bottom, top and may be null when only
        // one distinct crossing exists.
        return new Vector3f_custom[] {occlusion_isect, (isect_point3D_right != null ? isect_point3D_right :
                                                            (isect_point3D_left != null ? isect_point3D_left :
                                                                (isect_point3D_bottom != null ? isect_point3D_bottom : isect_point3D_top )))};
    }

    /**
     * Active means initialised and not yet in the END state.
     */
    public boolean is_active() {
        return is_initiated && state != STATE.END;
    }

    public void SetOnPreDrawListener(onDrawSimpleListener eventCallback) {
        onPreDrawCallback = eventCallback;
    }



    /**
     * Must run once per frame before any projection, clipping or hit test: it stores the camera
     * pose and display and camera sizes, then derives vpm, the corner and centre rays, the border
     * segments, the camera axes and the near and far distances.
     */
    public static void set_frame_data(Pose camera_ph , float[] view_mtx, float[] projection_mtx, int w_disp, int h_disp, int w_cam, int h_cam) {


        camera_pose = camera_ph;
        w       = w_disp;
        h       = h_disp;
        preview_resolution.set(w_cam, h_cam);
        preview_wh_ratio = preview_resolution.x / preview_resolution.y;
        screen_size.set((float) w_disp, (float) h_disp);

        try{
            // Display aspect ratio, for example 1080 / 2160 = 0.5.
            wh_ratio_screen =  (float) w_disp / (float) h_disp;
        }catch(Exception e){
            e.printStackTrace();
        }


        // Relates the camera aspect to the display aspect, as in the field example above.
        previewScreenRatio = preview_wh_ratio / wh_ratio_screen;

        // Zero margin makes the borders below and the corner rays coincide with the display edges.
        offset = 0f;

        // vpm = projection times view, so a world point is first moved into camera space and then
        // projected.
        Matrix.multiplyMM(vpm, 0, projection_mtx, 0, view_mtx, 0);
        screen_center = new Vector2f_custom(w_disp * .5f, h_disp * .5f);
        // The ray through the screen centre, the default aim for placement and hit tests.
        look_ray = From2Dto3D.screenPointToRay(new Vector2f_custom(screen_center.x, screen_center.y),
                                                    new Vector2f((float) w_disp, (float) h_disp), vpm);

        // Corner rays, pushed outward by offset, bound the visible frustum.
        left_up_ray     = From2Dto3D.screenPointToRay(new Vector2f_custom(      -offset,      -offset), new Vector2f((float) w_disp, (float)h_disp), vpm);
        left_down_ray   = From2Dto3D.screenPointToRay(new Vector2f_custom(      -offset, h_disp+offset), new Vector2f((float) w_disp, (float)h_disp), vpm);
        right_up_ray    = From2Dto3D.screenPointToRay(new Vector2f_custom(w_disp+offset,      -offset), new Vector2f((float) w_disp, (float)h_disp), vpm);
        right_down_ray  = From2Dto3D.screenPointToRay(new Vector2f_custom(w_disp+offset, h_disp+offset), new Vector2f((float) w_disp, (float)h_disp), vpm);

        // Border segments in pixel space, matching the corner rays, for intersecting projected
        // edges with the screen edges.
        top_edge = new Vector2f_custom[] {new Vector2f_custom(     -offset,     -offset), new Vector2f_custom(w_disp + offset,     -offset)};
        bottom_edge = new Vector2f_custom[] {new Vector2f_custom(  -offset,h_disp+offset), new Vector2f_custom(w_disp + offset, h_disp+offset)};

        left_edge = new Vector2f_custom[] {new Vector2f_custom(    -offset,     -offset), new Vector2f_custom(    -offset, h_disp+offset)};
        right_edge = new Vector2f_custom[] {new Vector2f_custom(w_disp+offset,     -offset), new Vector2f_custom(w_disp+offset, h_disp+offset)};

        // Each normal is perpendicular to two adjacent corner rays, so it is the normal of one
        // side plane of the frustum.
        norm_top   .cross(left_up_ray   .direction, right_up_ray  .direction);
        norm_bottom.cross(left_down_ray .direction, right_down_ray.direction);
        norm_left  .cross(left_up_ray   .direction, left_down_ray .direction);
        norm_right .cross(right_up_ray  .direction, right_down_ray.direction);

        norm_top.normalize();norm_bottom.normalize();norm_left.normalize();norm_right.normalize();

        // Camera axes and position in world coordinates, used for near-plane clipping and edge hit
        // tests.
        camera_z = new Vector3f_custom(camera_pose.getZAxis());
        camera_y = new Vector3f_custom(camera_pose.getYAxis());
        camera_x = new Vector3f_custom(camera_pose.getXAxis());
        camera_p = new Vector3f_custom(camera_pose.tx(), camera_pose.ty(), camera_pose.tz());

        // For an OpenGL-style perspective matrix, element 10 is -(f+n)/(f-n) and element 14 is
        // -2fn/(f-n); element 14 divided by (element 10 - 1) gives n, and n times (element 10 -
        // 1)/(element 10 + 1) gives f.
        near_camera_plane = 2.0f * projection_mtx[14] / (2.0f*projection_mtx[10] - 2.0f);
        far_camera_plane = near_camera_plane * (projection_mtx[10] - 1.0f) / (projection_mtx[10] + 1.0f);

        // Plain reference assignment, so later changes to the caller's arrays show through vm and
        // pm.
        vm = view_mtx;
        pm = projection_mtx;
        Matrix.multiplyMM(vpm, 0, projection_mtx, 0, view_mtx, 0);
    }

    /**
     * Does nothing before init(plane, pose); afterwards it rebuilds mvpm from the current vm and
     * pm and the identity model matrix, and expresses the camera position and axes in local
     * coordinates, so it must follow set_frame_data in each frame.
     */
    public void update_camera_pars(){
        if (is_initiated) {
            update_1_order_anchor_dep_pars();

            Matrix.multiplyMM(mvm,  0, vm, 0, mm, 0);
            Matrix.multiplyMM(mvpm, 0, pm, 0, mvm, 0);

            // The position uses transformPoint while the axes go through VectorTransformer, since
            // a direction must not pick up the pose translation.
            camera_p_local = new Vector3f_custom(from_world_to_local_pose.transformPoint(camera_p.extract()));
            camera_x_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_x);
            camera_y_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_y);
            camera_z_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_z);
        }
    }

    /**
     * Changes the given vector in place; the Ret variants return a new vector and leave the
     * argument as it is.
     */
    public void fromWorldToLocalCS(Vector3f_custom p) { p.set(from_world_to_local_pose.transformPoint(p.extract())); }

    public Vector3f_custom fromWorldToLocalCSRet(float[] p) { return new Vector3f_custom(from_world_to_local_pose.transformPoint(p)); }
    public Vector3f_custom fromWorldToLocalCSRet(Vector3f_custom p) { return new Vector3f_custom(from_world_to_local_pose.transformPoint(p.extract())); }

    public void fromLocalToWorldCS(Vector3f_custom p) { p.set(from_local_to_world_pose.transformPoint(p.extract())); }
    public Vector3f_custom fromLocalToWorldCSRet(Vector3f_custom p) { return new Vector3f_custom(from_local_to_world_pose.transformPoint(p.extract())); }
    /**
     * rotateVector applies only the pose rotation, so directions such as normals keep their length
     * and ignore translation.
     */
    public Vector3f_custom fromLocalDirectionToWorldCSRet(Vector3f_custom p) { return new Vector3f_custom(from_local_to_world_pose.rotateVector(p.extract())); }
    public Vector3f_custom fromWorldDirectionToLocalCSRet(Vector3f_custom p) { return new Vector3f_custom(from_world_to_local_pose.rotateVector(p.extract())); }

    /**
     * Stores the plane, sets the identity transforms, then marks the object initiated before
     * calling update_camera_pars, because that method does nothing while is_initiated is false.
     */
    public void init(ARBaseActivity.InfinityPlane target_plane, Pose start_pose){
        this.target_plane = target_plane;
        update_1_order_anchor_dep_pars();
        is_initiated = true;
        update_camera_pars();
    }

    /**
     * Resets the model matrix and both transforms to the identity, so local and world coordinates
     * coincide.
     */
    private void update_1_order_anchor_dep_pars(){
        Pose.IDENTITY.toMatrix(mm, 0);
        from_local_to_world_pose = Pose.IDENTITY;
        from_world_to_local_pose = Pose.IDENTITY;
    }

    public int getColor() {
        return color;
    }

    // isOneTrue stays 0 only when every point lies in front of the camera, isOneFalse only when none does
    public static List<Vector3f_custom> find_poly_path_3D_world(List<Vector3f_custom> nodes3D_world_param, List<From3Dto2D.ScreenPoint> vp2) {
        // Clips a 3D polyline at the camera near plane, using the is_front flags of the matching
        // screen points in vp2; vp2 must be as long as the node list.
        List<Vector3f_custom> path_calculated = new ArrayList<>();

        // The near plane goes through camera_p minus near_camera_plane along camera_z, with normal
        // camera_z; near_plane_d makes n·x + d zero on that plane.
        Vector3f_custom near_plane_n = new Vector3f_custom(camera_z);
        Vector3f_custom near_plane_o = camera_p.add(near_plane_n.scale_ret(-near_camera_plane));
        float near_plane_d = -near_plane_n.dot(near_plane_o);

        int isOneTrue = 0, isOneFalse = 0;
        for(int i = 0; i < vp2.size(); i++){
            From3Dto2D.ScreenPoint temp = vp2.get(i);
            if (isOneTrue == 0 && temp.is_front) isOneTrue = 0;
            else isOneTrue = 1;
            if (isOneFalse == 0 && !temp.is_front) isOneFalse = 0;
            else isOneFalse = 1;
        }

        // When every point is in front, the input list itself is returned, not a copy.
        if (isOneTrue == 0)
            return nodes3D_world_param;
        // When every point is behind the camera, the loop is skipped and an empty list is
        // returned.
        if (isOneFalse != 0) {
            boolean is_first = true;
            // Walks each segment i to i+1; a segment with both ends behind adds nothing.
            for (int i = 0; i < nodes3D_world_param.size() - 1; i++) {
                From3Dto2D.ScreenPoint prev_temp = vp2.get(i);
                From3Dto2D.ScreenPoint next_temp = vp2.get(i + 1);
                boolean prevState = prev_temp.is_front;
                boolean nextState = next_temp.is_front;

                // The first visible segment adds both ends; later ones add only the end point,
                // since the start is already in the list.
                if (prevState && nextState) {
                    if (!is_first) {
                        path_calculated.add(nodes3D_world_param.get(i + 1));
                    } else {
                        path_calculated.add(nodes3D_world_param.get(i));
                        path_calculated.add(nodes3D_world_param.get(i + 1));
                        is_first = false;
                    }
                } else if (prevState || nextState) {
                    try {
                        Vector3f_custom edge_start = nodes3D_world_param.get(i);
                        Vector3f_custom edge_direction = nodes3D_world_param.get(i + 1).sub(edge_start).normalize_ret();
                        // Solves (edge_start + k·dir)·n + d = 0; with the camera at the origin,
                        // camera_z (0,0,1) and near 0.1, d is 0.1, and an edge from (0,0,-1) to
                        // (0,0,1) gives k = 0.9 and cuts at (0,0,-0.1).
                        float k = (-near_plane_d - edge_start.dot(near_plane_n)) / edge_direction.dot(near_plane_n);
                        Vector3f_custom cut_edge = edge_start.add(edge_direction.scale_ret(k));

                        // Leaving the visible side adds the cut point; entering it adds the cut
                        // point and then the visible end.
                        if (!is_first) {
                            if (prevState)
                                path_calculated.add(cut_edge);
                            else {
                                path_calculated.add(cut_edge);
                                path_calculated.add(nodes3D_world_param.get(i + 1));
                            }
                        } else {
                            // For the first contribution the visible start or the cut point must
                            // also be added, since nothing is in the list yet.
                            if (prevState) {
                                path_calculated.add(nodes3D_world_param.get(i));
                                path_calculated.add(cut_edge);
                            } else {
                                path_calculated.add(cut_edge);
                                path_calculated.add(nodes3D_world_param.get(i + 1));
                            }

                            is_first = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path_calculated;
    }

    /**
     * Same clipping as find_poly_path_3D_world, but it projects the nodes itself with the static
     * vpm and screen size instead of taking the screen points from the caller.
     */
    public static List<Vector3f_custom> find_poly_path_world_3D(List<Vector3f_custom> nodes3D_world_param) {
        List<Vector3f_custom> path_calculated = new ArrayList<>();
        List<From3Dto2D.ScreenPoint> vp2 = new ArrayList<>();

        // One screen point per node, so vp2 lines up index for index with the node list in the
        // loop below.
        for(int i = 0; i < nodes3D_world_param.size(); i++)
            vp2.add(From3Dto2D.get(vpm, nodes3D_world_param.get(i), w, h));

        Vector3f_custom near_plane_n = new Vector3f_custom(camera_z);
        Vector3f_custom near_plane_o = camera_p.add(near_plane_n.scale_ret(-near_camera_plane));
        float near_plane_d = -near_plane_n.dot(near_plane_o);

        int isOneTrue = 0, isOneFalse = 0;
        for(int i = 0; i < vp2.size(); i++){
            From3Dto2D.ScreenPoint temp = vp2.get(i);
            if (isOneTrue == 0 && temp.is_front) isOneTrue = 0;
            else isOneTrue = 1;
            if (isOneFalse == 0 && !temp.is_front) isOneFalse = 0;
            else isOneFalse = 1;
        }

        if (isOneTrue == 0)
            return nodes3D_world_param;
        if (isOneFalse != 0) {
            boolean is_first = true;
            for (int i = 0; i < nodes3D_world_param.size() - 1; i++) {
                From3Dto2D.ScreenPoint prev_temp = vp2.get(i);
                From3Dto2D.ScreenPoint next_temp = vp2.get(i + 1);
                boolean prevState = prev_temp.is_front;
                boolean nextState = next_temp.is_front;

                if (prevState && nextState) {
                    if (!is_first) {
                        path_calculated.add(nodes3D_world_param.get(i + 1));
                    } else {
                        path_calculated.add(nodes3D_world_param.get(i));
                        path_calculated.add(nodes3D_world_param.get(i + 1));
                        is_first = false;
                    }
                } else if (prevState || nextState) {
                    try {
                        Vector3f_custom edge_start = nodes3D_world_param.get(i);
                        Vector3f_custom edge_direction = nodes3D_world_param.get(i + 1).sub(edge_start).normalize_ret();
                        float k = (-near_plane_d - edge_start.dot(near_plane_n)) / edge_direction.dot(near_plane_n);
                        Vector3f_custom cut_edge = edge_start.add(edge_direction.scale_ret(k));

                        if (!is_first) {
                            if (prevState)
                                path_calculated.add(cut_edge);
                            else {
                                path_calculated.add(cut_edge);
                                path_calculated.add(nodes3D_world_param.get(i + 1));
                            }
                        } else {
                            if (prevState) {
                                path_calculated.add(nodes3D_world_param.get(i));
                                path_calculated.add(cut_edge);
                            } else {
                                path_calculated.add(cut_edge);
                                path_calculated.add(nodes3D_world_param.get(i + 1));
                            }

                            is_first = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return path_calculated;
    }



    public static Vector3f_custom get_cut_edge_by_screen_center_3D(Vector3f_custom start_edge_world, Vector3f_custom end_edge_world) {
        Vector3f_custom      middle;
        From3Dto2D.ScreenPoint sp1 = fromWorld3DtoScreenCustom(start_edge_world), sp2 = fromWorld3DtoScreenCustom(end_edge_world);

        middle = Vector3f_custom.ratio_point(start_edge_world, end_edge_world, 0.5f);


        if (!sp1.is_front && !sp2.is_front)
            return middle;

        boolean[] vis = {is_inside_screen(sp1), is_inside_screen(sp2)};

        if (vis[0] && vis[1]) return middle;

        Vector3f_custom[] interm_edge = new Vector3f_custom[] {start_edge_world, end_edge_world};

        if (!sp1.is_front || !sp2.is_front) {
            List<Vector3f_custom> path_edge = find_poly_path_3D_world(Arrays.asList(start_edge_world, end_edge_world),  Arrays.asList(sp1, sp2));
            for (int i = 0; i < 2; i++)
                interm_edge[i].set(path_edge.get(i));
            sp1 = fromWorld3DtoScreenCustom(interm_edge[0]);
            sp2 = fromWorld3DtoScreenCustom(interm_edge[1]);
        }

        Vector3f_custom[] cut_edge_world = find_screen_intersection_with_edge_3D_world(interm_edge, new Vector2f_custom[] {sp1.coords, sp2.coords},vis);
        if (cut_edge_world == null || cut_edge_world[0] == null || cut_edge_world[1] == null) {
            return middle;
        }
        middle = Vector3f_custom.ratio_point(cut_edge_world[0], cut_edge_world[1], 0.5f);

        return middle;
    }

    public static From3Dto2D.ScreenPoint fromWorld3DtoScreenCustom(Vector3f_custom p_world3D){
        return From3Dto2D.get(vpm, p_world3D, w, h);
    }

    public static Vector2f_custom fromWorld3DtoScreen(Vector3f_custom p_world3D){
        return From3Dto2D.get(vpm, p_world3D, w, h).coords;
    }

    public static  From3Dto2D.ScreenPoint fromWorld3DtoScreenCustom(Vector3f_custom p_world3D, float[] view_proj_mat, int w_disp, int h_disp){
        return From3Dto2D.get(view_proj_mat, p_world3D, w_disp, h_disp);
    }

    public From3Dto2D.ScreenPoint fromLocal3DtoScreen(Vector3f_custom p_world3D){
        return From3Dto2D.get(mvpm, p_world3D, w, h);
    }

    public static float clip_value_max(float val, float max_border) {
        if (val > max_border) return max_border;
        return val;
    }
    public static float clip_value_min(float val, float min_border) {
        if (val < min_border) return min_border;
        return val;
    }

    /**
     * Builds a screen-space Path for a world polyline, cut at the near plane so that points behind
     * the camera are not joined across the screen.
     */
    public static Path find_poly_path_world(List<Vector3f_custom> nodes3D_world) {
        Path result;
        List<From3Dto2D.ScreenPoint> vp2 = new ArrayList<>();

        for(int i = 0; i < nodes3D_world.size(); i++)
            vp2.add(From3Dto2D.get(vpm, nodes3D_world.get(i), w, h));

        Vector3f_custom near_plane_n = new Vector3f_custom(camera_z);
        Vector3f_custom near_plane_o = camera_p.add(near_plane_n.scale_ret(-near_camera_plane));
        float near_plane_d = -near_plane_n.dot(near_plane_o);

        int isOneTrue = 0, isOneFalse = 0;
        for(int i = 0; i < vp2.size(); i++){
            From3Dto2D.ScreenPoint temp = vp2.get(i);
            if (isOneTrue == 0 && temp.is_front) isOneTrue = 0;
            else isOneTrue = 1;
            if (isOneFalse == 0 && !temp.is_front) isOneFalse = 0;
            else isOneFalse = 1;
        }

        result = new Path();

        // Every point is in front, so the projected points are joined directly.
        if (isOneTrue == 0){
            result.moveTo(vp2.get(0).coords.x, vp2.get(0).coords.y);
            for(int i = 1; i < vp2.size(); i++) {
                From3Dto2D.ScreenPoint temp = vp2.get(i);
                result.lineTo(temp.coords.x, temp.coords.y);
            }
        }
        else{
            // When every point is behind the camera the path stays empty; otherwise the first
            // visible piece starts a new contour and later pieces are appended to it with lines.
            if (isOneFalse != 0) {
                boolean is_first = true;
                for (int i = 0; i < nodes3D_world.size() - 1; i++) {
                    From3Dto2D.ScreenPoint prev_temp = vp2.get(i);
                    From3Dto2D.ScreenPoint next_temp = vp2.get(i + 1);
                    boolean prevState = prev_temp.is_front;
                    boolean nextState = next_temp.is_front;

                    if (prevState && nextState) {
                        if (!is_first) {
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                        } else {
                            result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                            is_first = false;
                        }
                    } else if (prevState || nextState) {
                        try {
                            Vector3f_custom edge_start = nodes3D_world.get(i);
                            Vector3f_custom edge_direction = nodes3D_world.get(i + 1).sub(edge_start).normalize_ret();
                            float k = (-near_plane_d - edge_start.dot(near_plane_n)) / edge_direction.dot(near_plane_n);
                            // The near-plane cut point is computed in 3D and only then projected,
                            // so it stays at a valid screen position.
                            Vector2f_custom cut_edge = fromWorld3DtoScreen(edge_start.add(edge_direction.scale_ret(k)));

                            if (!is_first) {
                                if (prevState) {
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                } else {
                                    // Entering the visible side after a hidden stretch draws from
                                    // the last path point to the new cut point, then on to the
                                    // visible end.
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                }
                            } else {
                                if (prevState) {
                                    result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                } else {
                                    result.moveTo(cut_edge.x, cut_edge.y);
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                }

                                is_first = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Same clipping as the single-argument version, but it takes already projected points that
     * must match the list p index for index.
     */
    public static Path find_poly_path_world(List<Vector3f_custom> p, List<From3Dto2D.ScreenPoint> point, int w, int h) {
        Vector3f_custom near_plane_n = new Vector3f_custom(camera_z);
        Vector3f_custom near_plane_o = camera_p.add(near_plane_n.scale_ret(-near_camera_plane));
        float near_plane_d = -near_plane_n.dot(near_plane_o);

        int isOneTrue = 0, isOneFalse = 0;
        for(int i = 0; i < point.size(); i++){
            From3Dto2D.ScreenPoint temp = point.get(i);
            if (isOneTrue == 0 && temp.is_front) isOneTrue = 0;
            else isOneTrue = 1;
            if (isOneFalse == 0 && !temp.is_front) isOneFalse = 0;
            else isOneFalse = 1;
        }

        Path result = new Path();
        if (isOneTrue == 0){
            result.moveTo(point.get(0).coords.x, point.get(0).coords.y);
            for(int i = 1; i < point.size(); i++) {
                From3Dto2D.ScreenPoint temp = point.get(i);
                result.lineTo(temp.coords.x, temp.coords.y);
            }
        }
        else{
            if (isOneFalse != 0) {
                boolean is_first = true;
                for (int i = 0; i < p.size() - 1; i++) {
                    From3Dto2D.ScreenPoint prev_temp = point.get(i);
                    From3Dto2D.ScreenPoint next_temp = point.get(i + 1);
                    boolean prevState = prev_temp.is_front;
                    boolean nextState = next_temp.is_front;

                    if (prevState && nextState) {
                        if (!is_first) {
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                        } else {
                            result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                            is_first = false;
                        }
                    } else if (prevState || nextState) {
                        try {
                            Vector3f_custom edge_start = p.get(i);
                            Vector3f_custom edge_direction = p.get(i + 1).sub(edge_start).normalize_ret();
                            float k = (-near_plane_d - edge_start.dot(near_plane_n)) / edge_direction.dot(near_plane_n);
                            Vector2f_custom cut_edge = fromWorld3DtoScreen(edge_start.add(edge_direction.scale_ret(k)));

                            if (!is_first) {
                                if (prevState) {
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                } else {
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                }
                            } else {
                                if (prevState) {
                                    result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                } else {
                                    result.moveTo(cut_edge.x, cut_edge.y);
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                }

                                is_first = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Local-coordinate variant: the near plane is expressed in this object's local frame and cut
     * points are projected with mvpm, so update_camera_pars must have run this frame.
     */
    public Path find_poly_path(List<Vector3f_custom> p_local, List<From3Dto2D.ScreenPoint> point, int w, int h) {
        Vector3f_custom near_plane_n = new Vector3f_custom(camera_z_local);
        // The plane origin is found in world space and then moved into local space, while the
        // normal comes from camera_z_local.
        Vector3f_custom near_plane_o = fromWorldToLocalCSRet(camera_p.add(camera_z.scale_ret(-near_camera_plane)));
        float near_plane_d = -near_plane_n.dot(near_plane_o);

        int isOneTrue = 0, isOneFalse = 0;
        for(int i = 0; i < point.size(); i++){
            From3Dto2D.ScreenPoint temp = point.get(i);
            if (isOneTrue == 0 && temp.is_front) isOneTrue = 0;
            else isOneTrue = 1;
            if (isOneFalse == 0 && !temp.is_front) isOneFalse = 0;
            else isOneFalse = 1;
        }

        Path result = new Path();
        if (isOneTrue == 0){
            result.moveTo(point.get(0).coords.x, point.get(0).coords.y);
            for(int i = 1; i < point.size(); i++) {
                From3Dto2D.ScreenPoint temp = point.get(i);
                result.lineTo(temp.coords.x, temp.coords.y);
            }
        }
        else{
            if (isOneFalse != 0) {
                boolean is_first = true;
                for (int i = 0; i < p_local.size() - 1; i++) {
                    From3Dto2D.ScreenPoint prev_temp = point.get(i);
                    From3Dto2D.ScreenPoint next_temp = point.get(i + 1);
                    boolean prevState = prev_temp.is_front;
                    boolean nextState = next_temp.is_front;

                    if (prevState && nextState) {
                        if (is_first) {
                            result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                            is_first = false;
                        } else
                            result.lineTo(next_temp.coords.x, next_temp.coords.y);
                    } else if (prevState || nextState) {
                        try {
                            Vector3f_custom edge_start = p_local.get(i);
                            Vector3f_custom edge_direction = p_local.get(i + 1).sub(edge_start).normalize_ret();
                            float k = (-near_plane_d - edge_start.dot(near_plane_n)) / edge_direction.dot(near_plane_n);
                            // Projects with this object's mvpm rather than the static vpm, since
                            // edge_start is in local coordinates.
                            Vector2f_custom cut_edge = From3Dto2D.get(mvpm, edge_start.add(edge_direction.scale_ret(k)), w, h).coords;
                            if (is_first) {
                                if (nextState) {
                                    result.moveTo(cut_edge.x, cut_edge.y);
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                } else {
                                    result.moveTo(prev_temp.coords.x, prev_temp.coords.y);
                                    result.lineTo(cut_edge.x, cut_edge.y);
                                }

                                is_first = false;
                            } else {
                                // After the first piece every crossing adds a line to the cut
                                // point; a following visible end is appended only when the segment
                                // enters the visible side.
                                result.lineTo(cut_edge.x, cut_edge.y);
                                if (nextState) {
                                    result.lineTo(next_temp.coords.x, next_temp.coords.y);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Draws the node with the medium radius, 13.5 pixels before scaling.
     */
    public void draw_node(Canvas canvas, Vector2f_custom screen_coords){
        draw_node(canvas, screen_coords, node_medium_radius);
    }
    public void draw_node(Canvas canvas, Vector2f_custom screen_coords, float radius){
        canvas.drawCircle(screen_coords.x, screen_coords.y, radius, nodesPaint);
    }

    /**
     * Gives the unit that follows m in a fixed cycle from CENTIMETERS to YARD and back; it reads
     * and changes no stored state.
     */
    public static UNITS get_next_measure_system(UNITS m){
        switch (m){
            case CENTIMETERS: return UNITS.METERS;
            case METERS: return UNITS.MILLIMETERS;
            case MILLIMETERS:  return UNITS.INCHES;
            case INCHES:  return UNITS.FOOT;
            case FOOT:  return UNITS.YARD;
            case YARD:  return UNITS.CENTIMETERS;
            default: return null;
        }
    }
    /**
     * Advances the stored unit along the same cycle as get_next_measure_system and writes the new
     * choice to settings.
     */
    public static void next_measure_system(){
        if(meas_units == null) AppSettings.restore_units();

        switch (meas_units){
            case CENTIMETERS: meas_units = UNITS.METERS; break;
            case METERS: meas_units = UNITS.MILLIMETERS; break;
            case MILLIMETERS: meas_units = UNITS.INCHES; break;
            case INCHES: meas_units = UNITS.FOOT; break;
            case FOOT: meas_units = UNITS.YARD; break;
            case YARD: meas_units = UNITS.CENTIMETERS; break;
        }

        AppSettings.writeValuesSystemType("values system", meas_units);

    }
    /**
     * Factor from metres to the unit, for example 2.5 m times 100 gives 250 for CENTIMETERS, the
     * default case.
     */
    public static float get_coeff(UNITS m){
        if(m == null) AppSettings.restore_units();
        switch (m){
            case METERS: return 1;
            case MILLIMETERS: return 1000f;
            case INCHES: return 39.37008f;
            case FOOT: return 3.28084f;
            case YARD: return 1.0936133f;
            default: return 100;
        }
    }
    /**
     * Restores the unit from settings when it is unset, then returns the factor for it.
     */
    public static float get_coeff(){
        if(meas_units == null) AppSettings.restore_units();

        return get_coeff(meas_units);
    }

    /**
     * Builds a space followed by the AppData label for the unit; CENTIMETERS and any unlisted unit
     * use the centimetre label.
     */
    public static String getLengthPostfix(UNITS m){
        switch (m){
            case METERS: return " " + AppData.m;
            case MILLIMETERS: return " " + AppData.mm;
            case INCHES: return " " + AppData.in;
            case FOOT: return " " + AppData.ft;
            case YARD: return " " + AppData.yd;
            default: return " " + AppData.cm;
        }
    }
    public static String getLengthPostfix(){
        if(meas_units == null) AppSettings.restore_units();

        return getLengthPostfix(meas_units);
    }

    /**
     * Adds a superscript two to the length label; the volume variant adds a superscript three.
     */
    public static String getAreaPostfix(UNITS m){ return getLengthPostfix(m) + "\u00B2"; }
    public static String getAreaPostfix(){
        if(meas_units == null) AppSettings.restore_units();

        return getAreaPostfix(meas_units);
    }

    public static String getVolumePostfix(UNITS m){ return getLengthPostfix(m) + "\u00B3"; }
    public String getVolumePostfix(){
        if(meas_units == null) AppSettings.restore_units();

        return getVolumePostfix(meas_units);
    }

    public static String getPostfix(){
        if(meas_units == null) AppSettings.restore_units();

        return getLengthPostfix(meas_units);
    }

    /**
     * Returns the length postfix for the current units whatever type is passed.
     */
    public static String getPostfix(TYPE type){
        return getLengthPostfix(meas_units);
    }

    public enum TEXT_POSITION {LEFT, RIGHT, UP, DOWN }
    /**
     * Draws an unflipped label centred on pos_x with the shared text and background paints.
     */
    public void draw_text(Canvas canvas, float pos_x, float pos_y, String text){
        draw_text(canvas, pos_x, pos_y, false, text);
    }

    /**
     * Stacks up to four labels upward above the anchor, height first, then perimeter, area and
     * volume; a null text is skipped and takes no space in the stack.
     */
    public void draw_pavh_text(Canvas canvas, float pos_x, float pos_y, String pr_text, String _sqr_text, String v_text, String h_text) {
        float _w_offs_text_bcg = w_offs_text_bcg, _text_offs_y = text_offs_y;
        final float margin = 0.3f * _text_offs_y;

        // The height of this sample text plus triangle_h reserves room for a pointer label under
        // the stack, whatever the label texts are.
        final String default_text = "2.0m";
        final float default_text_h = triangle_h + PaintUtils.getTextHeight(default_text, textPVSH_Paint);
        final float padding = 2f * _text_offs_y;

        // For a text_offs_y of 20, the margin is 6 and the padding 40, so the stack starts 46
        // pixels plus the sample height above the anchor.
        final float add_h = default_text_h + padding + margin;

        // Index 0 is the height label, drawn on height_bcg_Paint; the others use PVS_bcg_Paint.
        String[] ar = new String[] {h_text, pr_text, _sqr_text, v_text};

        Rect r0 = new Rect(), r1 = new Rect(), r2 = new Rect(), r3 = new Rect();

        PaintUtils.getTextRect(pr_text, textPVSH_Paint, r0);
        PaintUtils.getTextRect(_sqr_text, textPVSH_Paint, r1);
        PaintUtils.getTextRect(v_text, textPVSH_Paint, r3);
        PaintUtils.getTextRect(h_text, textPVSH_Paint, r2);

        // All boxes share one size: the widest text plus side offsets, and the tallest text plus
        // padding.
        float _w = get_max(new int[] {r0.width(), r1.width(), r2.width(), r3.width()}) + 2f * _w_offs_text_bcg;
        float _h = get_max(new int[] {r0.height(), r1.height(), r2.height(), r3.height()}) + padding;
        final float d = _h + margin;

        // The box is centred on pos_x; its bottom sits text_offs_y below the baseline and its top
        // _h above that bottom.
        Vector2f_custom text_pos = new Vector2f_custom(pos_x - 0.5f * _w + _w_offs_text_bcg, pos_y - add_h - _text_offs_y);
        Vector2f_custom rect_left_bottom = new Vector2f_custom(text_pos.x - _w_offs_text_bcg, text_pos.y + _text_offs_y);
        Vector2f_custom rect_right_top = new Vector2f_custom(rect_left_bottom.x + _w, rect_left_bottom.y - _h);

        for(int k = 0; k< ar.length; k++){
            if(ar[k] != null) {
                canvas.drawRoundRect(rect_left_bottom.x, rect_right_top.y, rect_right_top.x, rect_left_bottom.y, _text_offs_y, _text_offs_y, k == 0 ? height_bcg_Paint : PVS_bcg_Paint);
                canvas.drawText(ar[k], text_pos.x, text_pos.y, textPVSH_Paint);

                // Each drawn label moves the baseline and box up by one box height plus the
                // margin.
                rect_left_bottom.add(0f, -d);
                text_pos.add(0f, -d);
                rect_right_top.add(0f, -d);
            }
        }
    }

    /**
     * Needs at least one value; an empty array would fail when vals[0] is read.
     */
    private float get_max(int[] vals) {
        int max = vals[0];
        for (int i = 1; i < vals.length; i++)
            if (vals[i] > max) max = vals[i];
        return max;
    }

    /**
     * Two-row version of draw_pavh_text for perimeter and area; both rows are always drawn and
     * both use PVS_bcg_Paint.
     */
    public void draw_perimeter_area_text(Canvas canvas, float pos_x, float pos_y, String pr_text, String _sqr_text){
        float _w_offs_text_bcg = w_offs_text_bcg, _text_offs_y = text_offs_y;
        final float margin = 0.3f * _text_offs_y;

        final String default_text = "2.0m";
        final float default_text_h = triangle_h + PaintUtils.getTextHeight(default_text, textPVSH_Paint);
        final float padding = 2f * _text_offs_y;

        final float add_h = default_text_h + padding + margin;

        String[] ar = new String[] {pr_text, _sqr_text};

        Rect r0 = new Rect(), r1 = new Rect();

        PaintUtils.getTextRect(pr_text, textPVSH_Paint, r0);
        PaintUtils.getTextRect(_sqr_text, textPVSH_Paint, r1);

        float _w = get_max(new int[]{r0.width(), r1.width()}) + 2f*_w_offs_text_bcg;
        float _h = get_max(new int[]{r0.height(), r1.height()}) + padding;
        final float d = _h + margin;

        Vector2f_custom text_pos = new Vector2f_custom(pos_x - 0.5f * _w + _w_offs_text_bcg, pos_y - add_h - _text_offs_y);
        Vector2f_custom rect_left_bottom = new Vector2f_custom(text_pos.x - _w_offs_text_bcg, text_pos.y + _text_offs_y);
        Vector2f_custom rect_right_top = new Vector2f_custom(rect_left_bottom.x + _w, rect_left_bottom.y - _h);

        for(int k = 0; k < ar.length; k++){
            canvas.drawRoundRect(rect_left_bottom.x, rect_right_top.y, rect_right_top.x, rect_left_bottom.y, _text_offs_y, _text_offs_y, PVS_bcg_Paint);
            canvas.drawText(ar[k], text_pos.x, text_pos.y, textPVSH_Paint);

            rect_left_bottom.add(0f, -d);
            text_pos.add(0f, -d);
            rect_right_top.add(0f, -d);
        }
    }

    /**
     * Uses the shared text and background paints.
     */
    public static void draw_text(Canvas canvas, float pos_x, float pos_y, String text, TEXT_POSITION text_position){
        draw_text(canvas, pos_x, pos_y, text, text_position, textPaint, textBackgrPaint);
    }
    /**
     * Draws a rounded label box with a triangle pointer whose tip is at (pos_x, pos_y); the box is
     * placed on the side given by text_position so that its edge meets the triangle base.
     */
    public static void draw_text(Canvas canvas, float pos_x, float pos_y, String text, TEXT_POSITION text_position, Paint textPaint, Paint textBackgrPaint){
        Rect r = new Rect();
        PaintUtils.getTextRect(text, textPaint, r);
        final float half_h = 0.5f * r.height(), half_w = 0.5f * r.width();
        final float _w = r.width(), _h = r.height();

        Path triangle_path = new Path();
        RectF round_rect;

        // The path starts at the tip; the two far corners are added per side from the scaled
        // offsets, which are null until reinit_screen_dependable_pars has run.
        triangle_path.moveTo(pos_x, pos_y);

        final float _w_offs_text_bcg = w_offs_text_bcg, _text_offs_y = text_offs_y;

        switch (text_position){
            case LEFT:
                triangle_path.lineTo(pos_x + triangle_horiz_dir_left_up.x, pos_y + triangle_horiz_dir_left_up.y);
                triangle_path.lineTo(pos_x + triangle_horiz_dir_left_down.x, pos_y + triangle_horiz_dir_left_down.y);
                triangle_path.close();
                // For LEFT and RIGHT, adding half the text height to the baseline centres the text
                // on the tip's height.
                pos_y += half_h;

                // The box's right edge ends at pos_x - triangle_h, the triangle base, because the
                // text width and side offset are subtracted too.
                pos_x -= triangle_h + _w_offs_text_bcg + _w;
                break;

            case RIGHT:
                triangle_path.lineTo(pos_x + triangle_horiz_dir_right_up.x, pos_y + triangle_horiz_dir_right_up.y);
                triangle_path.lineTo(pos_x + triangle_horiz_dir_right_down.x, pos_y + triangle_horiz_dir_right_down.y);
                triangle_path.close();
                pos_y += half_h;

                pos_x += triangle_h + _w_offs_text_bcg;
                break;

            case UP:
                triangle_path.lineTo(pos_x + triangle_vert_dir_up_left.x, pos_y + triangle_vert_dir_up_left.y);
                triangle_path.lineTo(pos_x + triangle_vert_dir_up_right.x, pos_y + triangle_vert_dir_up_right.y);
                triangle_path.close();
                // The box bottom, baseline plus text_offs_y, lands at pos_y - triangle_h, on the
                // triangle base.
                pos_y -= triangle_h + _text_offs_y;

                pos_x -= half_w;
                break;

            case DOWN:
                triangle_path.lineTo(pos_x + triangle_vert_dir_down_left.x, pos_y + triangle_vert_dir_down_left.y);
                triangle_path.lineTo(pos_x + triangle_vert_dir_down_right.x, pos_y + triangle_vert_dir_down_right.y);
                triangle_path.close();
                // The box top, baseline minus text height minus text_offs_y, lands at pos_y +
                // triangle_h, on the base of a downward triangle.
                pos_y += triangle_h + _h + _text_offs_y;

                pos_x -= half_w;
                break;
        }

        // The box extends w_offs_text_bcg to each side of the text and text_offs_y above and below
        // it.
        round_rect = new RectF( pos_x - _w_offs_text_bcg, pos_y - _h - _text_offs_y, pos_x + _w + _w_offs_text_bcg, pos_y + _text_offs_y);

        // Corner radius is half the text height; the triangle is drawn after the box and the text
        // last, so both stay visible.
        canvas.drawRoundRect(round_rect, half_h, half_h, textBackgrPaint);
        canvas.drawPath(triangle_path, trianglePaint);

        canvas.drawText(text, pos_x, pos_y, textPaint);
    }

    /**
     * Draws text centred on pos_x with its baseline text_offs_y above pos_y, over a rounded
     * background.
     */
    public void draw_text(Canvas canvas, float pos_x, float pos_y, boolean upside_down, String text) {
        PaintUtils.getTextRect(text, textPaint, text_rect);
        final float half_h = 0.5f * text_rect.height(), half_w = 0.5f * text_rect.width();

        // Flipped labels move down by twice the text height so they sit below the anchor instead
        // of above it.
        if(upside_down) pos_y += 2 * text_rect.height();

        canvas.drawRoundRect(pos_x - half_w - w_offs_text_bcg, pos_y - text_offs_y - 2f * half_h - h_offs_text_bcg,
                                pos_x + half_w + w_offs_text_bcg, pos_y - text_offs_y + h_offs_text_bcg,
                                half_h, half_h, textBackgrPaint);
        canvas.drawText(text, pos_x - half_w, pos_y - text_offs_y, textPaint);

    }

    /**
     * Same layout with caller-supplied paints; a null background paint draws the text alone.
     */
    public void draw_text(Canvas canvas, float pos_x, float pos_y, String text, boolean upside_down, Paint textPaint, Paint textBackgrPaint) {
        PaintUtils.getTextRect(text, textPaint, text_rect);
        final float half_h = 0.5f * text_rect.height(), half_w = 0.5f * text_rect.width();

        // Flipped labels move down by the text height plus twice text_offs_y.
        if(upside_down) pos_y += text_rect.height() + 2*text_offs_y;

        if(textBackgrPaint != null)
            canvas.drawRoundRect(pos_x - half_w - w_offs_text_bcg, pos_y - text_offs_y -2f * half_h - h_offs_text_bcg,
                                    pos_x + half_w + w_offs_text_bcg, pos_y - text_offs_y + h_offs_text_bcg, half_h, half_h, textBackgrPaint);
        canvas.drawText(text, pos_x - 0.5f * text_rect.width(), pos_y - text_offs_y, textPaint);
    }

    /**
     * Maps an exponent to a superscript string; 10 to 14 are built from two characters, and any
     * other value falls to the default.
     */
    public static String string_degree_literal_convertor(int x){
        switch(x){
            case 1: return "\u2071";
            case 2: return "\u00B2";
            case 3: return "\u00B3";
            case 4: return "\u2074";
            case 5: return "\u2075";
            case 6: return "\u2076";
            case 7: return "\u2077";
            case 8: return "\u2078";
            case 9: return "\u2079";
            case 10: return "\u2071\u2070";
            case 11: return "\u2071\u2071";
            case 12: return "\u2071\u00B2";
            case 13: return "\u2071\u00B3";
            case 14: return "\u2071\u2074";
            default: return "\u2070";
        }
    }

    /**
     * Writes value as a mantissa with one decimal times a power of ten taken from its digit count;
     * 25000 has 5 digits, exponent 4, giving 2.5 followed by ·10 and the superscript for 4.
     */
    private static String degree_creator(long value) {
        int dim   = String.valueOf(value).length();
        int deg   = dim - 1;
        String dim_str = "10" + string_degree_literal_convertor(deg),
                coef_str = String.format("%.1f", (float) ((float) value / Math.pow(10, deg)));
        return coef_str + "·" + dim_str;
    }

    /**
     * Restores the unit if unset, then formats without adding a postfix.
     */
    public static String convertLengthToString(float value){
        if(meas_units == null) AppSettings.restore_units();

        return convertLengthToString(value, meas_units);
    }

    public static String convertLengthToCustomString(float value){
        if(meas_units == null) AppSettings.restore_units();

        return convertLengthToCustomString(value, meas_units);
    }

    /**
     * Rounds to the nearest ten with halves going up: 1234 gives 1230, 1235 gives 1240, and 1230
     * is returned unchanged.
     */
    private static long round_to_ten(long value){
        long mod = value % 10;
        return mod == 0 ? value : mod>=5 ? value - mod + 10 : value - mod;
    }

    /**
     * Converts from metres to the unit before formatting, so 2.5 in CENTIMETERS gives 250 and the
     * result is 250 plus the centimetre postfix.
     */
    public static String convertLengthToCustomString(float value, UNITS m){
        return convertLengthToString(value * get_coeff(m), m) + getLengthPostfix(m);
    }
    /**
     * Area scales by the factor squared: 2 m² in centimetres is 20000, whose five digits switch
     * the output to 2.0·10 with the superscript for 4.
     */
    public static String convertAreaToCustomString(float value, UNITS m){
        float coeff = get_coeff(m);
        return convertLengthToString(value * coeff * coeff, m) + getAreaPostfix(m);
    }
    /**
     * Volume scales by the factor cubed before formatting.
     */
    public static String convertVolumeToCustomString(float value, UNITS m){
        float coeff = get_coeff(m);
        return convertLengthToString(value * coeff * coeff * coeff, m) + getVolumePostfix(m);
    }

    /**
     * Formats a value already in the target unit; String.format uses the default locale, so the
     * decimal separator can differ between devices.
     */
    public static String convertLengthToString(float value, UNITS m){

        // The value is truncated toward zero, and its digit count, rounded or not, decides when
        // scientific notation is used.
        long _val       = (long) value;
        String.valueOf(value - _val);
        String integer  = String.valueOf(_val);
        long int_  = round_to_ten(_val);
        String integer_ = String.valueOf(int_);

        // METERS, FOOT and YARD show two decimals; MILLIMETERS rounds to tens; INCHES shows one
        // decimal; centimetres show whole numbers; from five digits on, the last three switch to
        // scientific form.
        switch(m) {
            case METERS:
                return String.format("%.2f", value);

            case MILLIMETERS:
                if (integer_.length() >= 5) return degree_creator(int_);
                else {
                    return integer_;
                }

            case INCHES:
                if (integer.length() >= 5) return degree_creator(_val);
                else {
                    return String.format("%.1f", value);
                }

            case FOOT:
                return String.format("%.2f", value);

            case YARD:
                return String.format("%.2f", value);

            default:
                if (integer.length() >= 5) return degree_creator(_val);
                else {
                    return String.format("%.0f", value);
                }
        }
    }

    /**
     * Moves each node from local to world, then into the frame of cs, and keeps x and z, dropping
     * the coordinate along the pose's Y axis.
     */
    public List<Vector2f_custom> get_nodes_projections(List<Vector3f_custom> nodes_world, Pose cs){
        List<Vector2f_custom> result = new ArrayList<>();
        Pose toCS_pose = cs.inverse();
        float[] from3D_to_XZ;
        for (int i = 0; i < nodes_world.size(); i++){
            from3D_to_XZ = fromLocalToWorldCSRet(nodes_world.get(i)).extract();
            from3D_to_XZ = toCS_pose.transformPoint(from3D_to_XZ);
            result.add(new Vector2f_custom(from3D_to_XZ[0], from3D_to_XZ[2]));
        }

        return result;
    }

    /**
     * Same projection into the target plane's centre frame; returns null when no plane is set.
     */
    public List<Vector2f_custom> get_nodes_projections_local(List<Vector3f_custom> nodes_world){
        if (target_plane == null) return null;
        List<Vector2f_custom> result = new ArrayList<>();
        Pose toCS_pose = target_plane.getCenterPose().inverse();
        float[] from3D_to_XZ;
        for (int i = 0; i < nodes_world.size(); i++){
            from3D_to_XZ = fromLocalToWorldCSRet(nodes_world.get(i)).extract();
            from3D_to_XZ = toCS_pose.transformPoint(from3D_to_XZ);
            result.add(new Vector2f_custom(from3D_to_XZ[0], from3D_to_XZ[2]));
        }

        return result;
    }

    /**
     * Projects onto the world XZ plane by dropping world y after converting from local
     * coordinates.
     */
    public List<Vector2f_custom> get_nodes_projections_y_global(List<Vector3f_custom> nodes_world){
        List<Vector2f_custom> result = new ArrayList<>();
        Vector3f_custom node_world;
        for (int i = 0; i < nodes_world.size(); i++){
            node_world = fromLocalToWorldCSRet(nodes_world.get(i));
            result.add(new Vector2f_custom(node_world.x, node_world.z));
        }
        return result;
    }

    /**
     * Gives one length per consecutive pair, so n nodes give n-1 lengths, and an empty or one-node
     * list gives an empty result.
     */
    public List<Float> get_lengths(List<Vector3f_custom> nodes_world){
        List<Float> result = new ArrayList<>();
        for (int i = 0; i < nodes_world.size() - 1; i++)
            result.add(nodes_world.get(i).distance(nodes_world.get(i + 1)));
        return result;
    }

    /**
     * Returns min x, min y, max x, max y; an empty list leaves the MAX_VALUE and -MAX_VALUE
     * starting values in place.
     */
    public static float[] calculate_bounds(List<Vector2f_custom> nodes) {
        float[] bounds = new float[] {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
        for(Vector2f_custom node : nodes){
            if (node.x < bounds[0]) bounds[0] = node.x;
            if (node.y < bounds[1]) bounds[1] = node.y;

            if (node.x > bounds[2]) bounds[2] = node.x;
            if (node.y > bounds[3]) bounds[3] = node.y;
        }

        return bounds;
    }

    /**
     * Pairs an edge index, where edge i runs from node i to i+1, with the point where that edge
     * was hit.
     */
    public class EdgeHitResult{
        public int id;
        PlaneEdgeHitResult hit_p;
        public EdgeHitResult(int id, PlaneEdgeHitResult hit_p){
            this.id = id;
            this.hit_p = hit_p;
        }
    }

    /**
     * Last hit per state_id; indexes 1 to 5 are used, since state_id 0 disables caching.
     */
    private EdgeHitResult[] lastEdgeResults = new EdgeHitResult[6];

    /**
     * Finds the polyline edge nearest the camera that crosses the vertical plane through the
     * camera and the look direction, in front of the camera; the look direction must not be
     * parallel to vertical_world_dir, or the plane normal is zero.
     */
    public EdgeHitResult hitEdgeTest(List<Vector3f_custom> nodes, Ray camera_look_ray, int state_id) {
        Vector3f_custom normal       = new Vector3f_custom(); // The "normal" vector of the surface of our virtual ruler.
        normal.cross(vertical_world_dir, camera_look_ray.direction);

        normal.normalize();

        Vector3f_custom ray_plane_offset = new Vector3f_custom();
        // This vector is the horizontal part of the look direction: for a look direction (0,0,-1)
        // the normal is along x and this result is (0,0,-1), whichever way the cross products are
        // ordered.
        ray_plane_offset.cross(normal, vertical_world_dir);

        List<EdgeHitResult> hit_points = new ArrayList<>();
        PlaneEdgeHitResult hp;
        // Edge i runs from node i to node i+1, so a list with fewer than two nodes gives no hits.
        for (int i = 0; i < nodes.size() - 1; i++) {

            hp = hitTest(normal, camera_p, nodes.get(i), nodes.get(i + 1));
            if (hp != null) {
                Vector3f_custom intersect_offset = hp.hit_p.sub(camera_p);
                // A positive dot product keeps hits ahead of the camera and drops those behind it.
                if (ray_plane_offset.dot(intersect_offset) > 0) hit_points.add(new EdgeHitResult(i, hp));
            }
        }

        if (hit_points.size() == 0) {
            if (state_id > 0) {
                if(lastEdgeResults[state_id] == null)
                    lastEdgeResults[state_id] = new EdgeHitResult(0, new PlaneEdgeHitResult(0, nodes.get(0)));
                return lastEdgeResults[state_id];
            }
            else return null;
        }
        // Sorts by distance from camera_p, nearest first, so index 0 is the closest crossing.
        Collections.sort(hit_points, new Comparator<EdgeHitResult>() {
            @Override
            public int compare(EdgeHitResult o1, EdgeHitResult o2) {
                float d = o1.hit_p.hit_p.distance(camera_p) - o2.hit_p.hit_p.distance(camera_p);
                if (d<0) return -1;
                else if (d==0) return 0;
                else return 1;
            }
        });
        if(state_id > 0) lastEdgeResults[state_id] = hit_points.get(0);

        return hit_points.get(0);
    }

    /**
     * Hit on an edge: t is the position along the edge from 0 at its start to 1 at its end.
     */
    public class PlaneEdgeHitResult{
        public float t;
        public Vector3f_custom hit_p;

        public PlaneEdgeHitResult(float t, Vector3f_custom hit_p){
            this.t = t;this.hit_p = hit_p;
        }
    }
    /**
     * Intersects the segment from p1 to p2 with the plane through plane_point with normal
     * plane_normal; nearly parallel segments return null.
     */
    public PlaneEdgeHitResult hitTest(Vector3f_custom plane_normal, Vector3f_custom plane_point, Vector3f_custom p1, Vector3f_custom p2) {
        Ray _ray = new Ray(p1, p2.sub(p1));
        // the angle check uses the unit direction, the edge parameter t uses the full edge vector
        if (Math.abs(_ray.direction.normalize_ret().dot(plane_normal)) < 0.01745f) {
            return null;
        } else {
            float d;
            // With normal (1,0,0) through the origin and a segment from (-1,0,0) to (3,0,0), d is
            // 0, numer is -1, t is 0.25 and the hit is (0,0,0).
            d = -plane_normal.dot(plane_point);
            float numer = _ray.origin.dot(plane_normal) + d;
            float t = -numer / _ray.direction.dot(plane_normal);
            // t outside 0 to 1 means the plane meets the line beyond the segment ends.
            if (t < 0.0 || t > 1f) {
                return null;
            }
            Vector3f_custom hit_point_pos = _ray.origin.add(_ray.direction.scale_ret(t));
            return new PlaneEdgeHitResult(t, hit_point_pos);
        }
    }

    /**
     * Casts from the screen centre using the static display size.
     */
    public static Pose hitTest(Pose plane_pose){
        return hitTest(plane_pose, new Vector2f_custom(w*.5f, h*.5f));
    }

    /**
     * Intersects the ray through screenPos with the plane through the pose origin whose normal is
     * the pose Y axis; the result keeps the plane's rotation.
     */
    public static Pose hitTest(Pose plane_pose, Vector2f_custom screenPos) {
        Ray ray = From2Dto3D.screenPointToRay(screenPos, new Vector2f(w, h), vpm);

        float[] plane_y = plane_pose.getYAxis();
        float denom = ray.direction.dot(plane_y);
        // Rays too close to parallel with the plane are rejected, since t would grow huge or
        // divide by nearly zero.
        if (Math.abs(denom) < 0.043619387f) {
            return null;
        } else {
            float d;
            // With the camera at (0,1.5,0) looking along (0,-1,0) and a plane at the origin with Y
            // up, denom is -1, numer 1.5, t 1.5 and the hit is (0,0,0).
            d = -new Vector3f_custom(plane_y).dot(plane_pose.getTranslation());
            float numer = ray.origin.dot(plane_y) + d;
            float t = -numer / denom;
            // A negative t places the hit behind the ray origin.
            if (t < 0.0) {
                return null;
            }
            Vector3f_custom intersect_point = ray.origin.add(ray.direction.scale_ret(t));
            return new Pose(intersect_point.extract(), plane_pose.getRotationQuaternion());
        }
    }

    /**
     * Casts from the screen centre and rejects hits outside the wall.
     */
    public static Pose hitTest(RoomAR.VerticalWall plane) {
        return hitTest(plane, screen_center);
    }

    public static Pose hitTest(RoomAR.VerticalWall plane, boolean is_row_passed) {
        return hitTest(plane, screen_center, is_row_passed);
    }

    public static Pose hitTest(RoomAR.VerticalWall plane, Vector2f_custom screen_coords) {
        return hitTest(plane, screen_coords, false);
    }

    /**
     * Same ray-plane intersection against the wall's pose; hits outside the wall are rejected
     * unless is_row_passed is true.
     */
    public static Pose hitTest(RoomAR.VerticalWall verticalWall, Vector2f_custom screen_coords, boolean is_row_passed) {
        Ray ray = From2Dto3D.screenPointToRay(screen_coords, new Vector2f(w, h), vpm);

        float[] plane_y = verticalWall.pose.getYAxis();
        float denom = ray.direction.dot(plane_y);
        if (Math.abs(denom) < 0.01745f) {
            return null;
        } else {
            float d;
            d = -new Vector3f_custom(plane_y).dot(verticalWall.pose.getTranslation());
            float numer = ray.origin.dot(plane_y) + d;
            float t = -numer / denom;
            if (t < 0.0) {
                return null;
            }
            Vector3f_custom intersect_point = ray.origin.add(ray.direction.scale_ret(t));

            if(verticalWall.not_contain_pos(intersect_point) && !is_row_passed)
                return null;

            return new Pose(intersect_point.extract(), verticalWall.pose.getRotationQuaternion());
        }
    }

    /**
     * Variant taking a ready ray; hits outside the wall are kept only when
     * is_input_intresect_in_use is true.
     */
    public static Pose hitTest(RoomAR.VerticalWall verticalWall, Ray ray, boolean is_input_intresect_in_use) {
        float[] plane_y = verticalWall.pose.getYAxis();
        float denom = ray.direction.dot(plane_y);
        if (Math.abs(denom) < 0.01745f) {
            return null;
        } else {
            float d;
            d = -new Vector3f_custom(plane_y).dot(verticalWall.pose.getTranslation());
            float numer = ray.origin.dot(plane_y) + d;
            float t = -numer / denom;
            if (t < 0.0) {
                return null;
            }
            Vector3f_custom intersect_point = ray.origin.add(ray.direction.scale_ret(t));

            if(verticalWall.not_contain_pos(intersect_point) && !is_input_intresect_in_use)
                return null;

            return new Pose(intersect_point.extract(), verticalWall.pose.getRotationQuaternion());
        }
    }

    /**
     * Always returns the hit from the screen centre when the ray meets the wall plane in front,
     * and reports through is_in_bounds whether it lies inside the wall.
     */
    public static CustomWallHitTestResult hitTestCustom(RoomAR.VerticalWall verticalWall) {
        Ray ray = From2Dto3D.screenPointToRay(screen_center, new Vector2f(w, h), vpm);

        float[] plane_y = verticalWall.pose.getYAxis();
        float denom = ray.direction.dot(plane_y);
        if (Math.abs(denom) < 0.01745f) {
            return null;
        } else {
            float d;
            d = -new Vector3f_custom(plane_y).dot(verticalWall.pose.getTranslation());
            float numer = ray.origin.dot(plane_y) + d;
            float t = -numer / denom;
            if (t < 0.0) {
                return null;
            }
            Vector3f_custom intersect_point = ray.origin.add(ray.direction.scale_ret(t));

            return new CustomWallHitTestResult(new Pose(intersect_point.extract(), verticalWall.pose.getRotationQuaternion()), !verticalWall.not_contain_pos(intersect_point));
        }
    }

    /**
     * Null-aware inequality: two nulls are equal, a null and a non-null differ, and otherwise
     * equals decides.
     */
    public static boolean is_different_hit_results(Object hr_old, Object hr_new){
        if (hr_old == null && hr_new != null) return true;
        if (hr_old != null && hr_new == null) return true;
        if (hr_old == null && hr_new == null) return false;
        return !hr_old.equals(hr_new);
    }




    public static class CustomWallHitTestResult{
        public Pose hit_pose;
        public boolean is_in_bounds;
        public CustomWallHitTestResult(Pose _pose, boolean _is_in_bounds){
            hit_pose = _pose;
            is_in_bounds = _is_in_bounds;
        }
    }

    /**
     * Requires target_plane to be set; the pose is the plane's centre pose.
     */
    public Pose getEditingPlanePose(){
        return target_plane.getCenterPose();
    }

    /**
     * Null-aware checks, so a missing object counts as neither initiated nor active.
     */
    public static boolean is_initiated(RulerType v) {
        if(v == null) return false;
        else return v.is_initiated;
    }
    public static boolean is_active(RulerType v) {
        if(v == null) return false;
        else return v.is_active();
    }
    public boolean is_volumetype(){ return type == TYPE.ROOM;   }
    public boolean is_height(){     return type == TYPE.HEIGHT; }
    /**
     * ROOM and HEIGHT objects add their extruded nodes after the base nodes in a new list; other
     * types, or a null extruded list, return the base list itself.
     */
    public List<From3Dto2D.ScreenPoint> get_screen_nodes_include_extruded(){
        List<From3Dto2D.ScreenPoint> _nodes = get_screen_nodes();
        if(_nodes == null) return null;
        if(is_volumetype() || is_height()) {
            List<From3Dto2D.ScreenPoint> _ex_nodes = get_extruded_screen_nodes();
            if (_ex_nodes != null) {
                List<From3Dto2D.ScreenPoint> nodes = new ArrayList<>(_nodes.size() + _ex_nodes.size());
                nodes.addAll(_nodes);
                nodes.addAll(_ex_nodes);
                return nodes;
            } else return _nodes;
        }
        else return _nodes;
    }

    /**
     * Runs the event report on the UI thread through activity_context, which only the two-argument
     * constructor sets.
     */
    public void firebase_event(final String event_name){
        activity_context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_context.firebase_event(event_name);
            }
        });
    }

    /**
     * Builds the clipped edge path in w by h pixel space, then scales the canvas so the path fits
     * a canvas of another size; save and restore keep the scale from leaking to later drawing.
     */
    public static void draw_edge_world(Canvas canvas, Vector3f_custom pn, Vector3f_custom nn, Paint paint) {
        Path path = find_poly_path_world(Arrays.asList(pn, nn));
        if(canvas == null) return;
        // A 540x960 canvas for a 1080x1920 display gives a scale of 0.5 on both axes.
        Vector2f_custom custom_resolution_scale = new Vector2f_custom((float)canvas.getWidth()/(float)w, (float)canvas.getHeight()/(float)h);

        canvas.save();
        canvas.scale(custom_resolution_scale.x, custom_resolution_scale.y);
        try {
            canvas.drawPath(path, paint);
        }catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Wraps r in save and restore; an exception from r is printed and the canvas is still
     * restored.
     */
    public static void canvas_safe_operation(Canvas canvas, Runnable r){
        canvas.save();
        try {
            r.run();
        }catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Default does nothing.
     */
    public void destroy() {}
}
