/*
 * Holds one 2D polyline or polygon of a room plan (a floor outline, a window or a door) with its
 * edge lengths, units, bounding box and the floor edge it sits on, and renders plans to an Android
 * Canvas or a DXF canvas. Static paints are built by init_paints and then scaled for a view by
 * scale_paints_pars. A canvas exactly 2000 wide uses the unscaled paints and any other width the
 * scaled ones, so scaling must have run before drawing on a smaller canvas or exporting DXF, which
 * reads the scaled text paint. Room and flat exports lay several views side by side: a detailed
 * floor plan with dimensions, a plain copy at offset_x, wireframes made of 3D DXF lines, and a
 * text block with a legend. Wall dimensions come from splitting each floor edge at the windows and
 * doors assigned to it, sorted along the edge, and drawing each piece with draw_text_with_offset.
 */
package com.alreno.arplan.plan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.alreno.arplan.AppData;
import com.alreno.arplan.archive_custom.models.DataModel;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.realtime.ForRuler.AR.DoorAR;
import com.alreno.arplan.realtime.ForRuler.AR.PolygonAR_GL;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.WindowAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.utils.PlanDXF_Generator;
import com.alreno.arplan.utils.DataUtils;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.jsevy.adxf.DXFCanvas;
import com.jsevy.adxf.DXFLine;
import com.jsevy.adxf.RealPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Instances are mutable: the transform and scale methods rewrite the points in place and recompute
 * bounding_box, while the copy constructor yields an independent copy of points, lengths and box.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Contour2D {

    /**
     * Vertices in drawing order; for windows and doors the code reads only the first two, index 0
     * and 1, as the opening's end points.
     */
    public List<Vector2f_custom> contour;
    /**
     * Read as [minX, minY, maxX, maxY]: getBoundingBoxMax subtracts index 0 from 2 and 1 from 3,
     * and the transform methods refresh it from contour via RulerType.calculate_bounds.
     */
    public float[] bounding_box;
    /**
     * For a floor, element i is the stored length of the edge from contour[i] to contour[i+1] and
     * labels that edge when it has no openings; for windows and doors the values are decoded by
     * the WindowAR and DoorAR extractors (offsets, width, height).
     */
    public List<Float> lengths;
    public RulerType.TYPE type;
    /**
     * Multiplier applied to RulerType.text_offs_y to give text_offs_y, the full-size vertical text
     * offset.
     */
    private static final float coeff_default = 1.8518518f;
    /**
     * Set to 1.25 by reinit_screen_dependable_pars and used in the screen coefficient of
     * scale_paints_pars; as a static float it is 0 until that call.
     */
    private static float coeff_screen;

    public boolean is_closed=false;
    public boolean is_finished = false;
    public RulerType.UNITS units;
    public int id;
    /**
     * Index of the floor edge a window or door sits on: draw_values_dxf, draw_room and
     * get_all_nodes_including_door_windows compare it with each edge index, so -1 matches no edge.
     */
    public int seleted_edge_id = -1;

    /**
     * Arrowhead offsets relative to an arrow tip, copied from the RulerType defaults scaled by
     * coeff*30 in scale_paints_pars; they stay null until that runs, so every dimension drawing
     * depends on it.
     */
    private static Vector2f_custom triangle_horiz_dir_right_up;
    private static Vector2f_custom triangle_horiz_dir_right_down;
    private static Vector2f_custom triangle_vert_dir_up_left;
    private static Vector2f_custom triangle_vert_dir_up_right;
    private static Vector2f_custom triangle_horiz_dir_left_up;
    private static Vector2f_custom triangle_horiz_dir_left_down;
    private static Vector2f_custom triangle_vert_dir_down_left;
    private static Vector2f_custom triangle_vert_dir_down_right;

    /**
     * One-shot callbacks guarded by lock_paints: the first is run and cleared at the end of
     * init_paints, the second at the end of scale_paints_pars; setting one again replaces any
     * pending callback.
     */
    private static OnEventListener initPaintsListener, initScaledPaintsListener;
    private static Object lock_paints = new Object();

    /**
     * Full-size text size, 70; the scaled text paint multiplies it by the screen coefficient.
     */
    private static final int text_size = 56+14;

    /**
     * Node circle radius on a full-size, 2000 wide canvas; downscaled_node_radius is this times
     * the screen coefficient.
     */
    private static final float node_radius = 18.518518f;
    public static Paint node_circle_border_paint;
    public static Paint path_paint;

    /**
     * Stroke width of path_paint; value lines take 30% of it (5.4) and door paints keep it whole.
     */
    private static final int contour_line_width = 18;

    public static final float square_angle_tolerance = 3.0f;

    /**
     * Dash and gap length of door_dashed_path_paint; the scaled dashed paint multiplies both by
     * the screen coefficient.
     */
    private static final float dashing_door = 23.148148f;
    public static Paint window_path_paint, door_path_paint, downscaled_window_path_paint, downscaled_door_path_paint, door_dashed_path_paint, downscaled_door_dashed_path_paint;
    public static Paint downscaled_values_paint;
    private static float downscaled_node_radius;
    /**
     * Shared white fill painted under window and door marks and under wall evolvent labels, set up
     * once in the static block below.
     */
    private static Paint white_fill_paint = new Paint();
    static {
        white_fill_paint.setColor(Color.WHITE);
        white_fill_paint.setAntiAlias(true);
        white_fill_paint.setStyle(Paint.Style.FILL);
    }
    public static Paint values_paint;
    public static Paint values_line_paint, downscaled_values_line_paint, downscaled_node_circle_border_paint, downscaled_path_paint;
    /**
     * Full-size distance between a wall and its dimension line or label; it also sets the
     * thickness of window and door marks.
     */
    private static final float text_offs_y = RulerType.text_offs_y*coeff_default;
    private static float downscaled_text_offs_y;
    public static Paint id_background_paint;

    /**
     * Hook called by draw_flat_floor_dxf for every room, once in the combined flat view with
     * clear_case true and again in the per-room view with clear_case false after the canvas is
     * moved by that room's offset.
     */
    private interface OnDrawedRoomInFlatCallback{
        void onDrawed(RoomDataModel room, DXFCanvas canvas, Vector2f_custom floor_text_p, boolean clear_case, boolean draw_legend);
    }

    /**
     * Stores the callback run by init_paints; calculate_scaled_paints_params uses it to postpone
     * scaling until the base paints exist.
     */
    private static void setOnInitPaintsListener(OnEventListener initPaintsCallback){
        synchronized (lock_paints) {
            initPaintsListener = initPaintsCallback;
        }
    }
    /**
     * Registers a callback that the next scale_paints_pars run calls once, after all scaled paints
     * and arrow offsets are set.
     */
    public static void setOnScaledPaintsInitListener(OnEventListener initPaintsCallback){
        synchronized (lock_paints) {
            initScaledPaintsListener = initPaintsCallback;
        }
    }

    /**
     * Length and kind of one labelled piece of a wall: draw_values_dxf and draw_room build one per
     * span between consecutive points (wall part, window or door), and the kind can change the
     * label offset in draw_text_with_offset.
     */
    public static class SegmentInfo {
        /**
         * On a plain canvas WALL_CONVEX pushes the label further from the wall; the other kinds
         * add no offset, and the DXF path ignores the kind.
         */
        public enum TYPE { WINDOW, DOOR, WALL_SEGMENT, WALL_CONVEX };
        float length;
        TYPE type;

        public SegmentInfo(float length, TYPE type) {
            this.length = length;
            this.type = type;
        }

        public float getLength() {
            return length;
        }

        public void setLength(float length) {
            this.length = length;
        }

        public TYPE getType() {
            return type;
        }

        public void setType(TYPE type) {
            this.type = type;
        }
    }

    /**
     * Deep copy: each point and the bounding box array are duplicated and lengths gets a new list,
     * so changing the copy does not move the source; a null box stays null, while a null contour
     * or lengths throws NullPointerException.
     */
    public Contour2D(Contour2D r) {
        this.id = r.id;
        this.contour = new ArrayList<>();
        for (Vector2f_custom p : r.contour) this.contour.add(new Vector2f_custom(p));
        this.type = r.type;
        this.bounding_box = r.bounding_box==null?null:r.bounding_box.clone();
        this.is_closed = r.is_closed;
        this.is_finished = r.is_finished;
        this.units = r.units;
        this.lengths = new ArrayList<>();
        this.seleted_edge_id = r.seleted_edge_id;
        for (Float l : r.lengths) this.lengths.add(l);
    }
    /**
     * Selects the dimension style in draw_text_with_offset: FLOOR_VALUES uses the value line
     * paint, WINDOW_VALUES and DOOR_VALUES both use the window paint with the arrowhead offsets
     * swapped.
     */
    public enum TEXT_PLAN_STYLE {FLOOR_VALUES, WINDOW_VALUES, DOOR_VALUES}
    /**
     * Resets coeff_screen and rebuilds the full-size paints; init_paints then fires any pending
     * scale request. Java monitors are reentrant, so the nested synchronized block inside
     * init_paints does not block on the lock held here.
     */
    public static void reinit_screen_dependable_pars(){
        coeff_screen = 1.25f;
        synchronized (lock_paints){
            init_paints();
        }
    }
    /**
     * Builds every full-size paint from AppData colors; derived paints copy earlier ones, so the
     * order matters: value line and window paints derive from path_paint, door from window, dashed
     * door from door. door_dashed_path_paint is set last and is the marker
     * calculate_scaled_paints_params reads to decide that paints are ready.
     */
    private static void init_paints(){
        Contour2D.path_paint = new Paint();
        Contour2D.path_paint.setColor(AppData.plandoc_contour_color);
        Contour2D.path_paint.setStyle(Paint.Style.STROKE);
        Contour2D.path_paint.setAntiAlias(true);
        Contour2D.path_paint.setStrokeWidth(contour_line_width);
        Contour2D.id_background_paint = new Paint();
        Contour2D.id_background_paint.setColor(Color.WHITE);
        Contour2D.id_background_paint.setStyle(Paint.Style.FILL);

        Contour2D.node_circle_border_paint = new Paint();
        Contour2D.node_circle_border_paint.setColor(AppData.plandoc_contour_color);
        Contour2D.node_circle_border_paint.setStyle(Paint.Style.FILL);
        Contour2D.node_circle_border_paint.setAntiAlias(true);

        Contour2D.values_paint = new Paint();
        Contour2D.values_paint.setColor(AppData.plandoc_values_color);
        Contour2D.values_paint.setTextSize(text_size);
        Contour2D.values_paint.setAntiAlias(true);
        Contour2D.values_paint.setTypeface(AppData.textTypeface);
        Contour2D.values_line_paint = new Paint(Contour2D.path_paint);
        // 30% of the 18 px contour width gives 5.4 px, with 1 px as the lower bound for thinner
        // contours.
        Contour2D.values_line_paint.setStrokeWidth(Math.max(1, Contour2D.path_paint.getStrokeWidth() * 0.3f));

        Contour2D.window_path_paint = new Paint(Contour2D.path_paint);
        Contour2D.window_path_paint.setStrokeWidth(Contour2D.values_line_paint.getStrokeWidth());
        Contour2D.window_path_paint.setColor(AppData.plandoc_values_color);

        Contour2D.door_path_paint = new Paint(Contour2D.window_path_paint);
        Contour2D.door_path_paint.setStrokeWidth(Contour2D.path_paint.getStrokeWidth());
        Contour2D.door_path_paint.setColor(AppData.plandoc_values_color);

        Contour2D.door_dashed_path_paint = new Paint(Contour2D.door_path_paint);
        Contour2D.door_dashed_path_paint.setPathEffect(new DashPathEffect(new float[] { dashing_door, dashing_door }, 0));

        // Runs a scale request postponed by calculate_scaled_paints_params exactly once, now that
        // the base paints exist.
        synchronized (lock_paints){
            if (initPaintsListener != null) {
                initPaintsListener.event();
                initPaintsListener = null;
            }
        }
    }
    /**
     * Nulls only the readiness marker, so the next calculate_scaled_paints_params call waits for
     * init_paints to run again; the other paints keep their values.
     */
    public static void clear_static_data(){
        Contour2D.door_dashed_path_paint = null;
    }

    /**
     * Scales the paints for a w by h view with is_zooming false.
     */
    public static void calculate_scaled_paints_params(final int w, final int h){
        calculate_scaled_paints_params(w, h, false);
    }
    /**
     * Scales at once when the base paints are ready; otherwise stores a one-shot callback for
     * init_paints, replacing any earlier pending one, so only the latest requested size is
     * applied.
     */
    public static void calculate_scaled_paints_params(final int w, final int h, boolean is_zooming){
        synchronized (lock_paints){
            if (Contour2D.door_dashed_path_paint == null)
                setOnInitPaintsListener(new OnEventListener() {
                    @Override
                    public void event() {
                        scale_paints_pars(w, h, is_zooming);
                    }
                });
            else scale_paints_pars(w, h, is_zooming);
        }
    }
    private static void scale_paints_pars(int w, int h){
        scale_paints_pars(w, h, false);
    }

    /**
     * Creates the scaled paints and arrow offsets with coeff = coeff_screen*max(w,h)/2000: for a
     * 1080 by 1920 view and coeff_screen 1.25 this is 1.25*1920/2000 = 1.2, so the contour stroke
     * becomes 18*1.2 = 21.6 and the text size 70*1.2 = 84.
     */
    private static void scale_paints_pars(int w, int h, boolean is_zooming){
        final float coeff = coeff_screen*Math.max(w,h)/2000f;
        // The full-size paints are built first when missing, since every scaled paint below copies
        // one of them.
        if(Contour2D.values_line_paint==null) reinit_screen_dependable_pars();

        downscaled_path_paint = new Paint(path_paint);
        downscaled_path_paint.setStrokeWidth(contour_line_width*coeff);

        downscaled_values_paint = new Paint(values_paint);
        downscaled_values_paint.setTextSize(text_size * coeff);
        downscaled_values_paint.setTypeface(AppData.textTypeface);
        downscaled_node_circle_border_paint = new Paint(Contour2D.node_circle_border_paint);
        downscaled_node_circle_border_paint.setStrokeWidth(Contour2D.node_circle_border_paint.getStrokeWidth()*coeff);

        downscaled_values_line_paint = new Paint(downscaled_path_paint);
        // Unlike values_line_paint there is no 1 px lower bound, so a small coeff gives a very
        // thin value line.
        downscaled_values_line_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth() * 0.3f);

        downscaled_node_radius = node_radius*coeff;
        downscaled_text_offs_y = text_offs_y*coeff;

        downscaled_window_path_paint = new Paint(downscaled_path_paint);
        downscaled_window_path_paint.setStrokeWidth(downscaled_values_line_paint.getStrokeWidth());
        downscaled_window_path_paint.setColor(AppData.plandoc_values_color);

        downscaled_door_path_paint = new Paint(downscaled_window_path_paint);
        downscaled_door_path_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth());
        downscaled_door_path_paint.setColor(AppData.plandoc_values_color);

        downscaled_door_dashed_path_paint = new Paint(downscaled_door_path_paint);
        downscaled_door_dashed_path_paint.setPathEffect(new DashPathEffect(new float[] { dashing_door * coeff, dashing_door * coeff }, 0));

        // Arrowheads are scaled by coeff*30, e.g. 36 times the default vectors for coeff 1.2, and
        // the same offsets serve both full-size and scaled drawing.
        triangle_horiz_dir_right_up = RulerType.triangle_horiz_dir_right_up_default.scale_ret(coeff*30f);
        triangle_horiz_dir_right_down = RulerType.triangle_horiz_dir_right_down_default.scale_ret(coeff*30f);
        triangle_vert_dir_up_left = RulerType.triangle_vert_dir_up_left_default.scale_ret(coeff*30f);
        triangle_vert_dir_up_right = RulerType.triangle_vert_dir_up_right_default.scale_ret(coeff*30f);
        triangle_horiz_dir_left_up = RulerType.triangle_horiz_dir_left_up_default.scale_ret(coeff*30f);
        triangle_horiz_dir_left_down = RulerType.triangle_horiz_dir_left_down_default.scale_ret(coeff*30f);
        triangle_vert_dir_down_left = RulerType.triangle_vert_dir_down_left_default.scale_ret(coeff*30f);
        triangle_vert_dir_down_right = RulerType.triangle_vert_dir_down_right_default.scale_ret(coeff*30f);

        // Fires and clears the listener registered through setOnScaledPaintsInitListener.
        synchronized (lock_paints){
            if (initScaledPaintsListener != null) {
                initScaledPaintsListener.event();
                initScaledPaintsListener = null;
            }
        }
    }

    /**
     * Stores the given list and array references without copying, so the caller's contour, lengths
     * and box are shared with this instance; id keeps its default of 0.
     */
    public Contour2D(RulerType.TYPE type, RulerType.UNITS units, List<Float> lengths, float[] bounding_box, List<Vector2f_custom> contour, int seleted_edge_id, boolean is_closed, boolean is_finished) {
        this.type = type;
        this.units = units;
        this.lengths = lengths;
        this.bounding_box = bounding_box;
        this.contour = contour;
        this.is_closed = is_closed;
        this.is_finished = is_finished;
        this.seleted_edge_id = seleted_edge_id;
    }
    // static
    public static void transform(List<Vector2f_custom> border, Matrix m) {
        // Maps every vertex of border through m in place, reusing one two-element buffer for the
        // matrix call.
        float[] pp = new float[2];
        for (Vector2f_custom vertex : border) {
            pp[0] = vertex.x;
            pp[1] = vertex.y;
            m.mapPoints(pp);
            vertex.set(pp[0], pp[1]);
        }
    }
    /**
     * Maps a single point through m in place.
     */
    public static void transform(Vector2f_custom p, Matrix m) {
        float[] pp = new float[]{p.x, p.y};
        m.mapPoints(pp);
        p.set(pp[0], pp[1]);
    }

    public void setId(int id){
        this.id = id;
    }

    /**
     * DXF variant: hands the whole point list to DXFCanvas.drawPath with path_paint.
     */
    private static void draw_path(DXFCanvas canvas, List<Vector2f_custom> path) {
        canvas.drawPath(path, path_paint, true);
    }
    /**
     * DXF nodes are circles of fixed radius 0.05 in drawing units, independent of screen scaling.
     */
    private static void draw_nodes(DXFCanvas canvas, List<Vector2f_custom> path) {
        for (int i=0; i<path.size(); i++) {
            Vector2f_custom p = path.get(i);
            canvas.drawCircle(p.x, p.y,0.05f, node_circle_border_paint);
        }
    }
    /**
     * Builds an open polyline through the points, with no closing segment, and strokes it with the
     * given paint; an empty list draws an empty path.
     */
    public static void draw_path(Canvas canvas, List<Vector2f_custom> path, Paint paint){
        Path path_ = new Path();
        for (int i=0; i<path.size(); i++) {
            Vector2f_custom p = path.get(i);
            if (i==0) path_.moveTo(p.x, p.y);
            else path_.lineTo(p.x, p.y);
        }
        canvas.drawPath(path_, paint);
    }
    public static void draw_path(Canvas canvas, List<Vector2f_custom> path) {
        Path path_ = new Path();
        for (int i=0; i<path.size(); i++) {
            Vector2f_custom p = path.get(i);
            if (i==0) path_.moveTo(p.x, p.y);
            else path_.lineTo(p.x, p.y);
        }
        // A canvas exactly 2000 wide is the full-size target and gets path_paint; any other width
        // uses downscaled_path_paint, which is null until scale_paints_pars has run.
        final Paint paint = (canvas.getWidth() == 2000?path_paint:downscaled_path_paint);
        canvas.drawPath(path_, paint);
    }
    public void draw_path(Canvas canvas) {
        draw_path(canvas, contour);
    }
    private void draw_nodes(Canvas canvas, List<Vector2f_custom> path) {
        for (int i=0; i<path.size(); i++) {
            Vector2f_custom p = path.get(i);
            draw_node(canvas, p);
        }
    }

    /**
     * Takes vector_mult of the incoming edge p2-p1 and the outgoing edge p3-p2 and returns true
     * when it is negative, so the result depends on which way the contour winds.
     */
    public static boolean check_concave(Vector2f_custom p1, Vector2f_custom p2, Vector2f_custom p3){
        return (p2.sub(p1)).vector_mult(p3.sub(p2))<0f;
    }

    public void draw_nodes(Canvas canvas) {
        draw_nodes(canvas, contour);
    }
    /**
     * Radius and paint follow the 2000-width rule: 18.52 px at full size, otherwise the scaled
     * radius and paint.
     */
    public void draw_node(Canvas canvas, Vector2f_custom p) {
        final boolean full_size = canvas.getWidth() == 2000;
        canvas.drawCircle(p.x, p.y, full_size?node_radius:downscaled_node_radius, full_size ?node_circle_border_paint:downscaled_node_circle_border_paint);
    }

    /**
     * Larger side of the bounding box; bounding_box must be set, for example by a transform or
     * scale call.
     */
    public float getBoundingBoxMax() {return Math.max(bounding_box[2]-bounding_box[0], bounding_box[3]-bounding_box[1]);}

    /**
     * Unlike draw_path, this closes the path back to the first vertex, giving a closed outline.
     */
    public static Path getBorderPath(List<Vector2f_custom> contour_){
        Path path_ = new Path();
        for (int i=0; i<contour_.size(); i++) {
            Vector2f_custom p = contour_.get(i);
            if (i==0) path_.moveTo(p.x, p.y);
            else path_.lineTo(p.x, p.y);
        }
        path_.close();
        return path_;
    }

    /**
     * Reverses the point order and, through PolygonAR_GL.reverse_lengths, the edge lengths, so
     * each length stays paired with its edge.
     */
    public void reverse_floor() {
        Collections.reverse(contour);
        PolygonAR_GL.reverse_lengths(lengths);
    }
    /**
     * Mirrors the edge index for a reversed floor: with n floor points edge k becomes n-2-k, so a
     * 5-point floor with edges 0 to 3 maps edge 1 to 2. The two end points are reversed and the
     * lengths are reordered by the DoorAR or WindowAR helper for this type; other types keep their
     * lengths.
     */
    public void reverse_door_window(Contour2D floor){
        seleted_edge_id = floor.contour.size()-2-seleted_edge_id;
        Collections.reverse(contour);
        if (type == RulerType.TYPE.DOOR) DoorAR.reverse_lengths(lengths);
        else if (type == RulerType.TYPE.WINDOW) WindowAR.reverse_lengths(lengths);
    }
    // dynamic

    public boolean ContainsPoint(float x, float y, Matrix pre_transform) {
        // Point-in-polygon test through PolyUtil: the contour, optionally passed through
        // pre_transform, is fitted into a small box so its coordinates can be used as latitude and
        // longitude, and the query point goes through the same matrix.
        final List<Vector2f_custom> cc = new ArrayList<>();
        for (Vector2f_custom p : this.contour) {
            Vector2f_custom p1 = new Vector2f_custom(p);
            if (pre_transform != null) p1.transform_point(pre_transform);
            cc.add(p1);
        }

        float[] bounds = RulerType.calculate_bounds(cc);

        final Vector2f_custom min = new Vector2f_custom(bounds[0], bounds[1]);
        final Vector2f_custom max = new Vector2f_custom(bounds[2], bounds[3]);
        // Shrink factor chosen so the width fits 10 units and the height 20: bounds of 200 by 100
        // give max(20, 5) = 20 and coeff 1/20 = 0.05. Spans already within 10 by 20 keep coeff 1
        // and are not enlarged.
        float coeff = Math.max((max.x-min.x)/10f, (max.y-min.y)/20f);
        if (coeff < 1) coeff = 1;
        else coeff = 1/coeff;
        final Matrix m_scale = new Matrix();
        m_scale.setScale(coeff, coeff);
        // Moves the box minimum to (-5, -10), so the fitted shape lies within x -5..5 and y
        // -10..10, inside valid latitude and longitude ranges; in the example x 0..200 becomes
        // -5..5 and y 0..100 becomes -10..-5.
        final Vector2f_custom xy = new Vector2f_custom(-5 - min.x*coeff, -10 - min.y*coeff);
        m_scale.postTranslate(xy.x, xy.y);

        final Vector2f_custom t = new Vector2f_custom(x, y).apply_matrix(m_scale);

        List<LatLng> polygon = new ArrayList<LatLng>();
        final float[] pp = new float[2];
        for (Vector2f_custom pn : cc) {
            pp[0] = pn.x;
            pp[1] = pn.y;
            m_scale.mapPoints(pp);
            polygon.add(new LatLng(pp[0], pp[1]));
        }
        // With geodesic false PolyUtil joins vertices by rhumb lines rather than great circles; x
        // is passed as latitude and y as longitude, the same way for polygon and point.
        return PolyUtil.containsLocation(new LatLng(t.x, t.y), polygon, false);
    }
    public boolean ContainsPoint(float x, float y) {
        return ContainsPoint(x, y, null);
    }

    /**
     * Result of draw_text_labels: rect spans the text block from its top to the last baseline, and
     * margin is the average line height, used by callers to place the legend one margin above
     * rect.top.
     */
    public static class TextLabels{
        RectF rect;
        float margin;

        public RectF getRect() {
            return rect;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }

        public float getMargin() {
            return margin;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }

        public TextLabels(RectF rect, float margin) {
            this.rect = rect;
            this.margin = margin;
        }
    }
    /**
     * Horizontal anchoring of a text block on its point: LEFT ends the block at p.x, RIGHT starts
     * it there, CENTERED centres each line on it.
     */
    public enum DXF_TEXT_GRAVITY {LEFT, RIGHT, CENTERED}
    /**
     * Draws lines stacked downward from p and returns their box; an empty list throws
     * ArithmeticException from the integer division below before anything is drawn.
     */
    public static TextLabels draw_text_labels(DXFCanvas canvas, List<String> str_arr, Paint paint, Vector2f_custom p, DXF_TEXT_GRAVITY gravity) {
        RectF rF = new RectF();
        int w = 0, h = 0;
        for (int i=0; i<str_arr.size(); i++) {
            final int w_t = PaintUtils.getTextWidth(str_arr.get(i), paint);
            h += PaintUtils.getTextHeight(str_arr.get(i), paint);
            if (w_t > w) w = w_t;
        }
        // y_top tracks the baseline of the last line drawn, which becomes the box bottom.
        float y_top = p.y;
        rF.top = p.y;
        if (gravity == DXF_TEXT_GRAVITY.LEFT) {
            rF.left = p.x-w;
            rF.right = p.x;
        } else if (gravity == DXF_TEXT_GRAVITY.RIGHT) {
            rF.left = p.x;
            rF.right = p.x+w;
        } else if (gravity == DXF_TEXT_GRAVITY.CENTERED) {
            rF.left = p.x-w*0.5f;
            rF.right = p.x+w*0.5f;
        }
        final float marg_base = h/str_arr.size(), margin = 1.2f*marg_base;
        canvas.save();
        try {
            // Moves the origin to the block's left edge for LEFT, or to p.x for RIGHT and
            // CENTERED, where CENTERED lines are later offset by half their own width.
            if (gravity == DXF_TEXT_GRAVITY.LEFT) canvas.translate(p.x-w, p.y);
            else if (gravity == DXF_TEXT_GRAVITY.RIGHT) canvas.translate(p.x, p.y);
            else if (gravity == DXF_TEXT_GRAVITY.CENTERED) canvas.translate(p.x, p.y);
            for (int i=0; i<str_arr.size(); i++) {
                String s = str_arr.get(i);
                switch (gravity){
                    case LEFT:{
                        // The first line is moved down by its own height so its top, rather than
                        // its baseline, sits at p.y.
                        if (i==0) {
                            y_top += PaintUtils.getTextHeight(str_arr.get(i), paint);
                            canvas.translate(0, PaintUtils.getTextHeight(str_arr.get(i), paint));
                        }
                        canvas.drawText(s, 0, 0, paint);
                        if (i<str_arr.size()-1) {
                            // Advances by the gap plus the current line's height: three 20-high
                            // lines with margin 24 get baselines at p.y+20, +64 and +108, and
                            // y_top ends at p.y+108.
                            canvas.translate(0, margin + PaintUtils.getTextHeight(str_arr.get(i), paint));
                            y_top += margin + PaintUtils.getTextHeight(str_arr.get(i), paint);
                        }
                        break;
                    }
                    case RIGHT:{
                        if (i==0) {
                            y_top += PaintUtils.getTextHeight(str_arr.get(i), paint);
                            canvas.translate(0, PaintUtils.getTextHeight(str_arr.get(i), paint));
                        }
                        canvas.drawText(s, 0, 0, paint);
                        if (i<str_arr.size()-1) {
                            canvas.translate(0, margin + PaintUtils.getTextHeight(str_arr.get(i), paint));
                            y_top += margin + PaintUtils.getTextHeight(str_arr.get(i), paint);
                        }
                        break;
                    }
                    case CENTERED:{
                        if (i==0) {
                            y_top += PaintUtils.getTextHeight(str_arr.get(i), paint);
                            canvas.translate(0, PaintUtils.getTextHeight(str_arr.get(i), paint));
                        }
                        canvas.drawText(s, -PaintUtils.getTextWidth(s, paint)*0.5f, 0, paint);
                        if (i<str_arr.size()-1) {
                            canvas.translate(0, margin + PaintUtils.getTextHeight(str_arr.get(i), paint));
                            y_top += margin + PaintUtils.getTextHeight(str_arr.get(i), paint);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}
        rF.bottom = y_top;
        canvas.restore();
        return new TextLabels(rF, marg_base);
    }

    /**
     * Flat export: a callback draws each room's wireframe, plus in the per-room view a second copy
     * shifted right by offset_x, 1.5 flat widths; the flat's summary text and legend go at
     * legend_x, half a width left of the origin, starting at half the flat height.
     */
    public static void draw_flat_3D_dxf(DXFCanvas canvas, FlatDataModel flat, final float scale_to_screen) {
        final float offset_x = flat.getBoundsW()*1.5f;
        final float legend_x = -flat.getBoundsW()*0.5f;
        final OnDrawedRoomInFlatCallback o = new OnDrawedRoomInFlatCallback() {
            @Override
            public void onDrawed(RoomDataModel room, DXFCanvas canvas, Vector2f_custom floor_text_p, boolean clear_case, boolean draw_legend) {
                List<DXFLine> sDList = draw_room_wireframe(canvas, room, scale_to_screen);
                if (!clear_case) {
                    canvas.save();
                    try {
                        canvas.translate(offset_x, 0);
                        canvas.drawPath3D2(sDList, path_paint);
                    } catch (Exception e) {e.printStackTrace();}
                    canvas.restore();
                }
            }
        };
        // The legend expects a native scale, the inverse of scale_to_screen.
        final float scale = 1f/scale_to_screen;
        draw_flat_floor_dxf(canvas, flat, o, scale, false, true, offset_x, legend_x);
        canvas.save();
        try {
            final TextLabels labels = draw_labels(canvas, flat, legend_x, flat.getBoundsH()*0.5f);
            // The legend sits one average line height above the text block's top edge.
            PlanDXF_Generator.draw_legend(canvas, new Vector2f_custom(labels.getRect().left, labels.getRect().top-labels.margin), scale);
        } catch (Exception e) {e.printStackTrace();}

        canvas.restore();
    }
    /**
     * Single-room export: the detailed floor and its plain copy at offset_x come from
     * draw_room_floor_dxf; under the same room offset the wireframe is drawn in place by
     * draw_room_wireframe, again at offset_x, and a further plain plan at twice offset_x. The text
     * block and legend go half a width right of the origin at the label's height.
     */
    public static void draw_room_3D_dxf(DXFCanvas canvas, RoomDataModel room, final float scale_to_screen) {
        final Vector2f_custom floor_text_p = new Vector2f_custom();

        final PlanData plan = room.getPlanData();
        final Contour2D cur_contour = plan.getFloor();
        final float offset_x = plan.getBoundsW()*1.5f;
        final float legend_x = -plan.getBoundsW()*0.5f;

        // The call fills floor_text_p with the room label position in the shifted frame;
        // result_off is the shift that moved the room's bounding box minimum to the origin.
        final Vector2f_custom result_off = draw_room_floor_dxf(canvas, room, floor_text_p, false, false, 1f/scale_to_screen, offset_x, legend_x);
        RulerType.canvas_safe_operation(canvas, ()->{
            canvas.translate(result_off.x, result_off.y);

            final List<DXFLine> DList = draw_room_wireframe(canvas, room, scale_to_screen);
            RulerType.canvas_safe_operation(canvas, ()->{
                canvas.translate(offset_x, 0);
                canvas.drawPath3D2(DList, path_paint);
            });
            draw_clear_plan(canvas, plan, offset_x*2, 0);
        });

        RulerType.canvas_safe_operation(canvas, ()->{
            canvas.translate(result_off.x, 0);

            final TextLabels labels = draw_labels(canvas, room, -legend_x, floor_text_p.y);
            PlanDXF_Generator.draw_legend(canvas, new Vector2f_custom(labels.getRect().left, labels.getRect().top-labels.margin), 1f/scale_to_screen);
        });
    }
    /**
     * Builds the summary lines for a room or a whole flat and draws them left-anchored. A flat
     * takes its units from its first room, so a flat with no rooms throws here. Text size is the
     * scaled values size times 0.35*1.25, so scale_paints_pars must have run first.
     */
    private static TextLabels draw_labels(final DXFCanvas canvas, final DataModel model, final float legend_x, final float mean_H){
        final boolean is_room = model instanceof RoomDataModel;
        final RulerType.UNITS unit;
        if (is_room)
            unit = ((RoomDataModel) model).getPlanData().getFloor().units;
        else
            unit = ((RoomDataModel) ((FlatDataModel) model).getRooms().get(0)).getPlanData().getFloor().units;

        final Paint paint0 = downscaled_values_paint;
        final Paint paint = new Paint();
        paint.setColor(Contour2D.path_paint.getColor());
        paint.setTextSize(paint0.getTextSize()*0.35f*1.25f);
        paint.setTypeface(AppData.textTypeface);

        final List<String> labels = new ArrayList<>();
        if (is_room) {
            final RoomDataModel room = (RoomDataModel) model;
            final PlanData plan = room.getPlanData();

            final String v_string = "V = " + RulerType.convertVolumeToCustomString(plan.getVolume(), unit), side_string = "S "+AppData.walls+" = " + RulerType.convertAreaToCustomString(plan.getSide_area(), unit);
            final String big_side_string = "S "+ AppData.walls+" + "+AppData.doors+" + "+AppData.windows+" = "
                    + RulerType.convertAreaToCustomString(plan.getSide_area()+plan.getWindows_area()+plan.getDoors_area(), unit);
            final String H_string = "H = " + RulerType.convertLengthToCustomString(plan.getHeight(), unit);
            final String windows_string = "S "+AppData.windows+" = " + RulerType.convertAreaToCustomString(plan.getWindows_area(), unit);
            final String doors_string = "S "+AppData.doors+" = " + RulerType.convertAreaToCustomString(plan.getDoors_area(), unit);
            final String perim_string = "P = " + RulerType.convertLengthToCustomString(plan.getPerimeter(), unit);

            // Room lines in order: name, volume, wall area, combined area when any opening exists,
            // window area and door area only when positive, height, perimeter.
            labels.add(room.getName() + " :");
            labels.add(v_string);
            labels.add(side_string);
            if (plan.getWindows_area() > 0 || plan.getDoors_area() > 0) labels.add(big_side_string);
            if (plan.getWindows_area() > 0) labels.add(windows_string);
            if (plan.getDoors_area() > 0) labels.add(doors_string);
            labels.add(H_string);
            labels.add(perim_string);
        } else {
            // Flat lines follow the room pattern, with mean height as H and no perimeter line.
            final FlatDataModel flat = (FlatDataModel) model;

            final String v_string = "V = " + RulerType.convertVolumeToCustomString(flat.getVolume(), unit), side_string = "S "+AppData.walls+" = " + RulerType.convertAreaToCustomString(flat.getWallsArea(), unit);
            final String big_side_string = "S "+ AppData.walls+" + "+AppData.doors+" + "+AppData.windows+" = "
                    + RulerType.convertAreaToCustomString(flat.getWallsArea()+flat.getWindowsArea()+flat.getDoorsArea(), unit);
            final String H_string = "H = " + RulerType.convertLengthToCustomString(flat.getMeanHeight(), unit);
            final String windows_string =  "S "+AppData.windows+" = " + RulerType.convertAreaToCustomString(flat.getWindowsArea(), unit);
            final String doors_string = "S "+AppData.doors+" = " + RulerType.convertAreaToCustomString(flat.getDoorsArea(), unit);

            labels.add(flat.getName() + " :");
            labels.add(v_string);
            labels.add(side_string);
            if (flat.getWindowsArea() > 0 || flat.getDoorsArea() > 0) labels.add(big_side_string);
            if (flat.getWindowsArea() > 0) labels.add(windows_string);
            if (flat.getDoorsArea() > 0) labels.add(doors_string);
            labels.add(H_string);
        }
        return draw_text_labels(canvas, labels, paint, new Vector2f_custom(legend_x, mean_H), Contour2D.DXF_TEXT_GRAVITY.LEFT);
    }
    /**
     * Builds the 3D line set of a room: a top outline at height roomH joining consecutive floor
     * points with no segment from last back to first, a vertical line at every floor point, and a
     * four-line frame in the wall plane for each window and door. Heights are converted to drawing
     * units with scale_to_screen.
     */
    private static ArrayList<DXFLine> draw_room_wireframe(final DXFCanvas canvas, final RoomDataModel room, final float scale_to_screen){
        final ArrayList<DXFLine> DList_result = new ArrayList<>();

        final PlanData plan = room.getPlanData();

        final float roomH = plan.getHeight()*scale_to_screen;
        final Contour2D cur_contour = plan.getFloor();

        // iterate through wall segments
        for (int i=1; i<cur_contour.contour.size(); i++){
            final Vector2f_custom p1 = cur_contour.contour.get(i-1);
            final Vector2f_custom p2 = cur_contour.contour.get(i);

            DList_result.add(new DXFLine(new RealPoint(p1.x, p1.y, roomH), new RealPoint(p2.x, p2.y, roomH), path_paint));
        }
        // iterate through vertical "floor-to-roof" wall edges
        for (int i=0; i<cur_contour.contour.size(); i++){
            final Vector2f_custom p = cur_contour.contour.get(i);
            DList_result.add(new DXFLine(new RealPoint(p.x, p.y, 0), new RealPoint(p.x, p.y, roomH), path_paint));
        }
        // iterate through windows segments
        for (Contour2D window : plan.getWindows()){
            Vector2f_custom p1 = window.contour.get(0);
            Vector2f_custom p2 = window.contour.get(1);

            // Window frames start at their stored vertical offset and span their stored height,
            // both converted to drawing units.
            float base_z = WindowAR.extract_vert_offset_from_plandata(window.lengths)*scale_to_screen;
            float h_z = WindowAR.extract_height_from_plandata(window.lengths)*scale_to_screen;
            final DXFLine lBot = new DXFLine(new RealPoint(p1.x, p1.y, base_z), new RealPoint(p2.x, p2.y, base_z), path_paint);
            final DXFLine lTop = new DXFLine(new RealPoint(p1.x, p1.y, base_z+h_z), new RealPoint(p2.x, p2.y, base_z+h_z), path_paint);
            final DXFLine lLeft = new DXFLine(new RealPoint(p1.x, p1.y, base_z), new RealPoint(p1.x, p1.y, base_z+h_z), path_paint);
            final DXFLine lRight = new DXFLine(new RealPoint(p2.x, p2.y, base_z), new RealPoint(p2.x, p2.y, base_z+h_z), path_paint);

            DList_result.add(lBot);
            DList_result.add(lTop);
            DList_result.add(lLeft);
            DList_result.add(lRight);
        }
        // iterate through doors segments
        for (Contour2D door : plan.getDoors()){
            Vector2f_custom p1 = door.contour.get(0);
            Vector2f_custom p2 = door.contour.get(1);

            // Doors always start at the floor, z = 0.
            int base_z = 0;
            float h_z = DoorAR.extract_height_from_plandata(door.lengths)*scale_to_screen;
            final DXFLine lBot = new DXFLine(new RealPoint(p1.x, p1.y, base_z), new RealPoint(p2.x, p2.y, base_z), path_paint);
            final DXFLine lTop = new DXFLine(new RealPoint(p1.x, p1.y, base_z+h_z), new RealPoint(p2.x, p2.y, base_z+h_z), path_paint);
            final DXFLine lLeft = new DXFLine(new RealPoint(p1.x, p1.y, base_z), new RealPoint(p1.x, p1.y, base_z+h_z), path_paint);
            final DXFLine lRight = new DXFLine(new RealPoint(p2.x, p2.y, base_z), new RealPoint(p2.x, p2.y, base_z+h_z), path_paint);

            DList_result.add(lBot);
            DList_result.add(lTop);
            DList_result.add(lLeft);
            DList_result.add(lRight);
        }

        // Draws a copy at the current transform and returns the original list, so callers can draw
        // the same lines again after translating the canvas.
        canvas.drawPath3D2(DataUtils.cloneLinesList(DList_result), path_paint);

        return DList_result;
    }
    /**
     * Plain plan copy: outline, windows and doors only, with no nodes or dimensions, shifted by
     * the offsets inside its own save and restore.
     */
    private static void draw_clear_plan(DXFCanvas canvas, PlanData plan, float offs_x, float offs_y){
        RulerType.canvas_safe_operation(canvas, ()->{
            canvas.translate(offs_x, offs_y);
            draw_path(canvas, plan.getFloor().contour);
            draw_windows_rects(canvas, plan.getWindows());
            draw_doors(canvas, plan.getDoors());
        });
    }
    public static void draw_flat_floor_dxf(DXFCanvas canvas, FlatDataModel data, final float scale_to_native, final float offset_x, final float legend_x){
        draw_flat_floor_dxf(canvas, data, null, scale_to_native, true, true, offset_x, legend_x);
    }
    /**
     * Two passes: first every room is drawn where it lies in the flat and labelled with name and
     * floor area at its centre of mass; then, starting two flat heights lower, each room is
     * redrawn alone through draw_room_floor_dxf, one flat height further down per room. A failure
     * in one room is printed and the rest still draw.
     */
    public static void draw_flat_floor_dxf(DXFCanvas canvas, FlatDataModel data, OnDrawedRoomInFlatCallback callback, final float scale_to_native, final boolean draw_legend, final boolean draw_labels, final float offset_x, final float legend_x){
        final Paint paint0 = downscaled_values_paint;
        final Paint paint = new Paint();
        paint.setColor(Contour2D.path_paint.getColor());
        paint.setTextSize(paint0.getTextSize()*0.35f*1.25f);
        paint.setTypeface(AppData.textTypeface);
        for (RoomDataModel room : data.getRooms()) {
            Vector2f_custom floor_text_p = null;
            try {
                final PlanData plan = room.getPlanData();
                draw_path(canvas, plan.getFloor().contour);
                draw_windows_rects(canvas, plan.getWindows());
                draw_doors(canvas, plan.getDoors());
                final Vector2f_custom center = PolyUtils.centerOfMass(plan.getFloor().contour);

                final RulerType.UNITS unit = plan.getFloor().units;
                final String area_string = "S = " + RulerType.convertLengthToString(plan.getFloor_area(), unit) + RulerType.getAreaPostfix(unit);
                final String perim_string = "P = " + RulerType.convertLengthToString(plan.getPerimeter(), unit) + RulerType.getLengthPostfix(unit);

                floor_text_p = new Vector2f_custom(center.x, center.y);
                draw_text_labels(canvas, Arrays.asList(room.getName(), area_string), paint, new Vector2f_custom(center.x, center.y), Contour2D.DXF_TEXT_GRAVITY.CENTERED);

            } catch (Exception e){e.printStackTrace();}

            if (callback != null)
            try {
                // clear_case true tells the 3D callback not to add its offset copy in the combined
                // view.
                callback.onDrawed(room, canvas, floor_text_p, true, false);
            } catch (Exception e) {e.printStackTrace();}
        }
        // The flat's bounds height sets both the legend height and the vertical step between
        // per-room views.
        final float roomH = data.getBoundsH();
        if (draw_legend) {
            final TextLabels labels = draw_labels(canvas, data, legend_x, roomH * 0.5f);
            PlanDXF_Generator.draw_legend(canvas, new Vector2f_custom(labels.getRect().left, labels.getRect().top - labels.margin), scale_to_native);
        }
        canvas.save();
        try {
            // All per-room views share this save, so the translations below accumulate and one
            // restore undoes them.
            canvas.translate(0, roomH*2);
            for (int i=0; i<data.getRooms().size(); i++){
                final RoomDataModel room = data.getRooms().get(i);
                try {
                    final Vector2f_custom floor_text_p = new Vector2f_custom();
                    final Vector2f_custom result_off = draw_room_floor_dxf(canvas, room, floor_text_p,false, draw_labels, scale_to_native, offset_x, legend_x);

                    if (callback != null){
                        canvas.save();
                        try {
                            // Moves into the room's shifted frame so the callback's drawing lines
                            // up with the floor drawn there.
                            canvas.translate(result_off.x, result_off.y);
                            callback.onDrawed(room, canvas, floor_text_p, false, false);
                        } catch (Exception e) {e.printStackTrace();}
                        canvas.restore();
                    }
                    canvas.translate(0, roomH);
                } catch (Exception e) {e.printStackTrace();}
            }
        } catch (Exception e) {e.printStackTrace();}
        canvas.restore();
    }

    public static void draw_room_floor_dxf(DXFCanvas canvas, RoomDataModel room, final float scale_to_native, final boolean draw_legend, final boolean draw_labels, final float offset_x, final float legend_x) {
        draw_room_floor_dxf(canvas, room, null, draw_legend, draw_labels, scale_to_native, offset_x, legend_x);
    }
    /**
     * Shifts the room so its bounding box minimum lands at the origin, draws a plain copy at
     * offset_x and a detailed plan with nodes, openings, per-wall dimensions and a centred name
     * and area label. A second pass that shifts only y draws the side text and legend. Returns the
     * shift so callers can align further drawing with the room.
     */
    public static Vector2f_custom draw_room_floor_dxf(DXFCanvas canvas, RoomDataModel room, Vector2f_custom floor_text_p, final boolean draw_legend, final boolean draw_labels, final float scale_to_native, final float offset_x, final float legend_x) {
        final float[] box = room.getBoundingBox();
        final Vector2f_custom floor_offs = new Vector2f_custom(-box[0], -box[1]);

        final Paint paint0 = downscaled_values_paint;

        final PlanData plan = room.getPlanData();
        final Contour2D cur_contour = plan.getFloor();
        final Vector2f_custom center = PolyUtils.centerOfMass(cur_contour.contour);

        final RulerType.UNITS unit = cur_contour.units;
        final Paint paint = new Paint();
        paint.setColor(Contour2D.path_paint.getColor());
        paint.setTextSize(paint0.getTextSize()*0.35f*1.25f);
        paint.setTypeface(AppData.textTypeface);

        canvas.save();
        try {
            canvas.translate(floor_offs.x, floor_offs.y);

            draw_clear_plan(canvas, plan, offset_x, 0);

            draw_path(canvas, cur_contour.contour);
            draw_nodes(canvas, cur_contour.contour);
            draw_windows_rects(canvas, plan.getWindows());
            draw_doors(canvas, plan.getDoors());
            draw_values_dxf(canvas, plan, paint0);
            final String area_string = "S = " + RulerType.convertLengthToString(plan.getFloor_area(), unit) + RulerType.getAreaPostfix(unit);
            final String perim_string = "P = " + RulerType.convertLengthToString(plan.getPerimeter(), unit) + RulerType.getLengthPostfix(unit);

            final Vector2f_custom text_p = new Vector2f_custom(center.x, center.y);
            draw_text_labels(canvas, Arrays.asList(room.getName(), area_string), paint, new Vector2f_custom(center.x, center.y), Contour2D.DXF_TEXT_GRAVITY.CENTERED);
            // The label anchor is reported moved by floor_offs, i.e. in the same frame as the
            // detailed plan.
            if (floor_text_p != null) floor_text_p.set(text_p.add(floor_offs));
        } catch (Exception e){e.printStackTrace();}
        canvas.restore();
        canvas.save();
        try {
            // Only the vertical shift applies here, so legend_x is measured from the unshifted x
            // origin.
            canvas.translate(0, floor_offs.y);
            if (draw_labels) {
                // With labels, the legend sits one average line height above them; without labels
                // its anchor is legend_x at the room centre's height.
                final TextLabels labels = draw_labels(canvas, room, legend_x, center.y);
                if (draw_legend) PlanDXF_Generator.draw_legend(canvas, new Vector2f_custom(labels.getRect().left, labels.getRect().top - labels.margin), scale_to_native);
            }
            else {
                if (draw_legend) PlanDXF_Generator.draw_legend(canvas, new Vector2f_custom(legend_x, center.y), scale_to_native);
            }
        } catch (Exception e) {e.printStackTrace();}

        canvas.restore();
        return floor_offs;
    }

    /**
     * For every floor edge, splits it at the windows and doors assigned to it and draws one
     * dimension per piece, with the same piece lengths as draw_room but through the DXF text path.
     */
    private static void draw_values_dxf(DXFCanvas canvas, final PlanData plan, final Paint paint){
        final Contour2D floor = plan.getFloor();

        final RulerType.UNITS unit = floor.units;
        for (int edge_id=0; edge_id<floor.contour.size()-1; edge_id++){
            final List<Contour2D> filtered_openings = new ArrayList<>();

            // Windows are collected before doors; the sort below reorders them by position along
            // the edge.
            for (int i=0; i<plan.getWindows().size(); i++) if (plan.getWindows().get(i).seleted_edge_id == edge_id) filtered_openings.add(plan.getWindows().get(i));
            for (int i=0; i<plan.getDoors().size(); i++) if (plan.getDoors().get(i).seleted_edge_id == edge_id) filtered_openings.add(plan.getDoors().get(i));

            final Vector2f_custom p1 = floor.contour.get(edge_id);

            // Orders openings by the distance of their first point from the edge start;
            // Collections.sort is stable, so equal distances keep windows before doors.
            Collections.sort(filtered_openings, new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D l, Contour2D r) {
                    float d = l.contour.get(0).distance(p1) - r.contour.get(0).distance(p1);
                    return d < 0 ? -1 : d == 0 ? 0 : 1;
                }
            });

            final List<Vector2f_custom> points = new ArrayList<>();
            final List<SegmentInfo> segments_info = new ArrayList<>();

            // points and segments_info grow in step, n openings giving 2n+2 points and 2n+1
            // pieces: a 400 edge with one window at left offset 100, width 120 and right offset
            // 180 gives points start, window[0], window[1], end and pieces 100 wall, 120 window,
            // 180 wall.
            points.add(floor.contour.get(edge_id));
            for (int i=0; i<filtered_openings.size(); i++) {
                final Contour2D contour = filtered_openings.get(i);
                if (contour.type==RulerType.TYPE.WINDOW){
                    if (i==0) segments_info.add(new SegmentInfo(WindowAR.extract_offset_from_left(contour.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                    if (i>0){
                        final Contour2D prevWindow = filtered_openings.get(i-1);
                        // Gap between consecutive openings: this one's left offset minus the
                        // previous one's left offset and width, so offsets 100 and 300 with a
                        // previous width of 120 leave an 80 wall piece.
                        float off_seg_len = (WindowAR.extract_offset_from_left(contour.lengths) - WindowAR.extract_offset_from_left(prevWindow.lengths) - WindowAR.extract_width_from_plandata(prevWindow.lengths));
                        segments_info.add(new SegmentInfo(off_seg_len, SegmentInfo.TYPE.WALL_SEGMENT));
                    }
                    points.add(contour.contour.get(0));
                    points.add(contour.contour.get(1));
                    float win_seg_len = WindowAR.extract_width_from_plandata(contour.lengths);
                    segments_info.add(new SegmentInfo(win_seg_len, SegmentInfo.TYPE.WINDOW));
                } else if (contour.type==RulerType.TYPE.DOOR){
                    if (i==0) segments_info.add(new SegmentInfo(DoorAR.extract_offset_from_left(contour.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                    if (i>0){
                        final Contour2D prevDoor = filtered_openings.get(i-1);
                        float off_seg_len = (DoorAR.extract_offset_from_left(contour.lengths) - DoorAR.extract_offset_from_left(prevDoor.lengths) - DoorAR.extract_width_from_plandata(prevDoor.lengths));
                        segments_info.add(new SegmentInfo(off_seg_len, SegmentInfo.TYPE.WALL_SEGMENT));
                    }
                    points.add(contour.contour.get(0));
                    points.add(contour.contour.get(1));
                    float win_seg_len = WindowAR.extract_width_from_plandata(contour.lengths);
                    segments_info.add(new SegmentInfo(win_seg_len, SegmentInfo.TYPE.DOOR));
                }
            }
            points.add(floor.contour.get(edge_id+1));
            // With no openings the whole edge is one piece labelled with the floor's stored length
            // for that edge.
            if (segments_info.size()==0) segments_info.add(new SegmentInfo(floor.lengths.get(edge_id), SegmentInfo.TYPE.WALL_SEGMENT));
            else {
                final Contour2D lastItem = filtered_openings.get(filtered_openings.size() - 1);
                // The closing wall piece is the last opening's offset from the right.
                segments_info.add(new SegmentInfo(WindowAR.extract_offset_from_right(lastItem.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
            }

            // Text follows the wall direction; beyond ±90 degrees the angle is turned by 180 so
            // the label stays readable and is_upside_down records that the text side flips. An
            // edge pointing left, at 180 degrees, is drawn at 0 with is_upside_down true.
            final Vector2f_custom v_base = (floor.contour.get(edge_id+1).sub(floor.contour.get(edge_id)));
            double angle = Math.atan2(v_base.y, v_base.x);
            float angle_base_deg = (float) (angle*180/Math.PI);

            boolean is_upside_down = false;
            if (Math.abs(angle_base_deg) > 90){
                is_upside_down = true;
                angle_base_deg -= 180f;
            }

            // Each piece is rotated about its own centre, and the side flag toggles after every
            // label, so consecutive pieces on one wall alternate sides.
            for (int i=0; i<points.size()-1; i++){
                final Vector2f_custom p1i = points.get(i);
                final Vector2f_custom p2i = points.get(i+1);

                final Vector2f_custom segment_center_p = Vector2f_custom.ratio_point(p1i, p2i, 0.5f);
                final float segment_len = p1i.distance(p2i);
                canvas.save();
                try {
                    canvas.rotate(angle_base_deg, segment_center_p.x, segment_center_p.y);
                    final String segment_label = RulerType.convertLengthToCustomString(segments_info.get(i).getLength(), unit);
                    PaintUtils.getTextRect(segment_label, paint, new Rect());
                    // canvas is a DXFCanvas here, so this overload forwards to the DXF version,
                    // which does not use the segment type.
                    Contour2D.draw_text_with_offset(canvas,
                            Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, segments_info.get(i).getType(),
                            segment_center_p.x, segment_center_p.y,
                            p1i.distance(p2i), is_upside_down, segment_label);
                    is_upside_down = !is_upside_down;
                } catch (Exception e) {e.printStackTrace();}
                canvas.restore();
            }
        }
    }

    /**
     * Flattens a floor and its openings into one ordered node list: each edge adds its start
     * vertex, then both ends of each opening on it sorted by distance from that start, all tagged
     * with the edge index; the last vertex is appended with index size-2. For 3 points and one
     * window on edge 0: v0, w0, w1 (edge 0), v1, v2 (edge 1). An empty contour throws on the final
     * get.
     */
    public static List<TypedNode> get_all_nodes_including_door_windows(final List<Vector2f_custom> contour, final List<Contour2D> windows, final List<Contour2D> doors){
        final List<TypedNode> nodes = new ArrayList<>();

        for (int edge_id=0; edge_id<contour.size()-1; edge_id++){
            final List<Contour2D> filtered_openings = new ArrayList<>();

            for (int i=0; i<windows.size(); i++) if (windows.get(i).seleted_edge_id == edge_id) filtered_openings.add(windows.get(i));
            for (int i=0; i<doors.size(); i++) if (doors.get(i).seleted_edge_id == edge_id) filtered_openings.add(doors.get(i));

            final Vector2f_custom start = contour.get(edge_id);

            Collections.sort(filtered_openings, new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D l, Contour2D r) {
                    float d = l.contour.get(0).distance(start) - r.contour.get(0).distance(start);
                    return d < 0 ? -1 : d == 0 ? 0 : 1;
                }
            });

            nodes.add(new TypedNode(null, contour.get(edge_id), RulerType.TYPE.POLYGON, edge_id));
            for (int i=0; i<filtered_openings.size(); i++) {
                final Contour2D opening = filtered_openings.get(i);
                nodes.add(new TypedNode(opening, opening.contour.get(0), opening.type, edge_id));
                nodes.add(new TypedNode(opening, opening.contour.get(1), opening.type, edge_id));
            }
        }
        nodes.add(new TypedNode(null, contour.get(contour.size()-1), RulerType.TYPE.POLYGON, contour.size()-2));

        return nodes;
    }

    /**
     * Screen version of the room plan: outline and nodes always; with no openings at all each edge
     * gets one dimension from lengths, otherwise edges are split at their windows and doors as in
     * draw_values_dxf. The value paint follows the 2000-width rule.
     */
    public void draw_room(Canvas canvas, List<Contour2D> windows_contours_arr, List<Contour2D> doors_contours_arr) {
        final boolean full_size = (canvas.getWidth()==2000);
        final Paint paint = (full_size?values_paint:downscaled_values_paint);
        draw_path(canvas, contour);
        draw_nodes(canvas, contour);
        if (windows_contours_arr.size()==0 && doors_contours_arr.size()==0) draw_dimensions(canvas, contour, lengths, units);
        else {
            draw_windows_rects(canvas, windows_contours_arr);
            draw_doors(canvas, doors_contours_arr);
            for (int edge_id = 0; edge_id < contour.size() - 1; edge_id++) {
                final List<Contour2D> filtered_openings = new ArrayList<>();

                for (int i = 0; i < windows_contours_arr.size(); i++)
                    if (windows_contours_arr.get(i).seleted_edge_id == edge_id)
                        filtered_openings.add(windows_contours_arr.get(i));
                for (int i = 0; i < doors_contours_arr.size(); i++)
                    if (doors_contours_arr.get(i).seleted_edge_id == edge_id)
                        filtered_openings.add(doors_contours_arr.get(i));

                final Vector2f_custom start = contour.get(edge_id);

                Collections.sort(filtered_openings, new Comparator<Contour2D>() {
                    @Override
                    public int compare(Contour2D l, Contour2D r) {
                        float d = l.contour.get(0).distance(start) - r.contour.get(0).distance(start);
                        return d < 0 ? -1 : d == 0 ? 0 : 1;
                    }
                });

                final List<Vector2f_custom> points = new ArrayList<>();
                final List<SegmentInfo> segments_info = new ArrayList<>();

                points.add(contour.get(edge_id));
                for (int i = 0; i < filtered_openings.size(); i++) {
                    // This local named contour shadows the field inside the loop; after the loop,
                    // contour again means this room's outline.
                    final Contour2D contour = filtered_openings.get(i);
                    if (contour.type==RulerType.TYPE.WINDOW){
                        if (i==0) segments_info.add(new SegmentInfo(WindowAR.extract_offset_from_left(contour.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                        if (i>0){
                            final Contour2D prevWindow = filtered_openings.get(i-1);
                            float off_seg_len = (WindowAR.extract_offset_from_left(contour.lengths) - WindowAR.extract_offset_from_left(prevWindow.lengths) - WindowAR.extract_width_from_plandata(prevWindow.lengths));
                            segments_info.add(new SegmentInfo(off_seg_len, SegmentInfo.TYPE.WALL_SEGMENT));
                        }
                        points.add(contour.contour.get(0));
                        points.add(contour.contour.get(1));
                        float win_seg_len = WindowAR.extract_width_from_plandata(contour.lengths);
                        segments_info.add(new SegmentInfo(win_seg_len, SegmentInfo.TYPE.WINDOW));
                    } else if (contour.type==RulerType.TYPE.DOOR){
                        if (i==0) segments_info.add(new SegmentInfo(DoorAR.extract_offset_from_left(contour.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                        if (i>0){
                            final Contour2D prevDoor = filtered_openings.get(i-1);
                            float off_seg_len = (DoorAR.extract_offset_from_left(contour.lengths) - DoorAR.extract_offset_from_left(prevDoor.lengths) - DoorAR.extract_width_from_plandata(prevDoor.lengths));
                            segments_info.add(new SegmentInfo(off_seg_len, SegmentInfo.TYPE.WALL_SEGMENT));
                        }
                        points.add(contour.contour.get(0));
                        points.add(contour.contour.get(1));
                        float win_seg_len = WindowAR.extract_width_from_plandata(contour.lengths);
                        segments_info.add(new SegmentInfo(win_seg_len, SegmentInfo.TYPE.DOOR));
                    }
                }
                points.add(contour.get(edge_id + 1));
                if (segments_info.size() == 0) segments_info.add(new SegmentInfo(lengths.get(edge_id), SegmentInfo.TYPE.WALL_SEGMENT));
                else {
                    final Contour2D lastItem = filtered_openings.get(filtered_openings.size() - 1);
                    segments_info.add(new SegmentInfo(WindowAR.extract_offset_from_right(lastItem.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                }
                final Vector2f_custom v_base = (contour.get(edge_id + 1).sub(contour.get(edge_id)));
                double angle = Math.atan2(v_base.y, v_base.x);
                float angle_base_deg = (float) (angle * 180 / Math.PI);

                boolean is_upside_down = false;
                if (Math.abs(angle_base_deg) > 90) {
                    is_upside_down = true;
                    angle_base_deg -= 180f;
                }
                for (int i = 0; i < points.size() - 1; i++) {
                    final Vector2f_custom p1i = points.get(i);
                    final Vector2f_custom p2i = points.get(i + 1);

                    final Vector2f_custom segment_center_p = Vector2f_custom.ratio_point(p1i, p2i, 0.5f);
                    final float segment_len = p1i.distance(p2i);
                    canvas.save();
                    try {
                        canvas.rotate(angle_base_deg, segment_center_p.x, segment_center_p.y);
                        // Labels here convert with RulerType.get_coeff(units) and add the postfix
                        // for this contour's type, instead of the custom-string formatter used by
                        // draw_values_dxf.
                        final String segment_label = RulerType.convertLengthToString(segments_info.get(i).getLength() * RulerType.get_coeff(units)) + RulerType.getPostfix(this.type);
                        PaintUtils.getTextRect(segment_label, paint, new Rect());
                        draw_text_with_offset(
                                canvas,
                                TEXT_PLAN_STYLE.FLOOR_VALUES,
                                segments_info.get(i).getType(),
                                segment_center_p.x, segment_center_p.y,
                                p1i.distance(p2i), is_upside_down, segment_label
                        );
                        is_upside_down = !is_upside_down;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canvas.restore();
                }
            }

        }
    }

    /**
     * Draws each consecutive pair of points as its own line with path_paint, from the later point
     * back to the earlier.
     */
    private void draw_path(DXFCanvas canvas, List<Vector2f_custom> contour_, List<Contour2D> windows_contours_arr, List<Contour2D> doors_contours_arr) {
        for (int i=1; i<contour_.size(); i++) {
            Vector2f_custom p = contour_.get(i);
            Vector2f_custom p_n = contour_.get(i-1);

            canvas.drawLine(p.x, p.y, p_n.x, p_n.y, path_paint);
        }
    }

    /**
     * Each window is a thin rectangle centred between its two end points and rotated to their
     * direction, as long as the window and half text_offs_y thick (±0.25 offs_y). DXF gets a green
     * outline in the window paint; on screen a white fill hides the wall line beneath and the
     * window paint outlines it.
     */
    private static void draw_windows_rects(Canvas canvas, List<Contour2D> windows_contours_arr) {
        final boolean is_dxf = canvas instanceof DXFCanvas;
        final boolean full_size = (canvas.getWidth()==2000);
        final float offs_y = full_size?text_offs_y:downscaled_text_offs_y;
        for (int i=0; i<windows_contours_arr.size(); i++) {
            final Contour2D window = windows_contours_arr.get(i);
            final Vector2f_custom p1 = window.contour.get(0);
            final Vector2f_custom p2 = window.contour.get(1);

            final float window_width = p1.distance(p2);
            final Vector2f_custom center = Vector2f_custom.ratio_point(p1, p2, 0.5f);
            Vector2f_custom dir = (p2.sub(p1));
            canvas.save();
            try {
                // Rotating about the centre lets the rectangle be built axis-aligned; atan2 gives
                // the direction in radians, converted to the degrees Canvas.rotate expects.
                canvas.rotate((float) (Math.atan2(dir.y, dir.x)*180/Math.PI), center.x, center.y);
                float left = center.x-window_width*0.5f, top = center.y-0.25f*offs_y;
                float right_ = center.x+window_width*0.5f, bottom = center.y+0.25f*offs_y;
                final RectF window_rect = new RectF(left, top, right_, bottom);
                if (is_dxf){
                    Paint paint_local = new Paint(full_size?window_path_paint:downscaled_window_path_paint);
                    paint_local.setColor(Color.GREEN);
                    canvas.drawRect(window_rect, paint_local);
                } else {
                    canvas.drawRect(window_rect, white_fill_paint);
                    Paint paint_local = is_dxf?path_paint:(full_size ? window_path_paint : downscaled_window_path_paint);
                    canvas.drawRect(window_rect, paint_local);
                }
            }
            catch (Exception e) { e.printStackTrace(); }
            canvas.restore();
        }
    }

    /**
     * Doors use the same rotated rectangle; on screen it is twice as thick as in DXF (±0.5 against
     * ±0.25 offs_y), filled white and crossed lengthwise by the dashed door line, while DXF gets a
     * red outline at path_paint's width.
     */
    private static void draw_doors(Canvas canvas, List<Contour2D> doors_contours_arr) {
        final boolean is_dxf = canvas instanceof DXFCanvas;
        final boolean full_size = (canvas.getWidth()==2000);
        final float offs_y = full_size?text_offs_y:downscaled_text_offs_y;
        for (int i=0; i<doors_contours_arr.size(); i++) {
            final Contour2D door = doors_contours_arr.get(i);
            final Vector2f_custom p1 = door.contour.get(0);
            final Vector2f_custom p2 = door.contour.get(1);

            final float window_width = p1.distance(p2);
            final Vector2f_custom center = Vector2f_custom.ratio_point(p1, p2, 0.5f);
            Vector2f_custom dir = (p2.sub(p1));
            canvas.save();
            try {
                canvas.rotate((float) (Math.atan2(dir.y, dir.x)*180/Math.PI), center.x, center.y);
                float left = center.x-window_width*0.5f, top = center.y-(is_dxf?0.25f:0.5f)*offs_y;
                float right_ = center.x+window_width*0.5f, bottom = center.y+(is_dxf?0.25f:0.5f)*offs_y;
                final RectF window_rect = new RectF(left, top, right_, bottom);
                if (is_dxf){
                    Paint paint_local = new Paint(path_paint);
                    paint_local.setColor(Color.RED);
                    canvas.drawRect(window_rect, paint_local);
                } else canvas.drawRect(window_rect, white_fill_paint);
                if (!is_dxf)
                    canvas.drawLine(window_rect.left, window_rect.centerY(), window_rect.right, window_rect.centerY(), (full_size ? door_dashed_path_paint : downscaled_door_dashed_path_paint));
            }
            catch (Exception e) { e.printStackTrace(); }
            canvas.restore();
        }
    }

    /**
     * Labels each edge with lengths[i], so lengths needs one entry per edge; unlike the split
     * walls in draw_room, the side flag starts fresh for every edge.
     */
    public static void draw_dimensions(final Canvas canvas, final List<Vector2f_custom> contour, final List<Float> lengths, final RulerType.UNITS units) {
        final boolean full_size = (canvas.getWidth()==2000);
        final Paint paint = (full_size?values_paint:downscaled_values_paint);

        for (int i=0; i<contour.size()-1; i++) {
            final Vector2f_custom p1 = contour.get(i);
            final Vector2f_custom p2 = contour.get(i+1);

            final Vector2f_custom segment_center = Vector2f_custom.ratio_point(p1, p2, 0.5f);
            final Vector2f_custom v_base = Vector2f_custom.dir(p1, p2);
            SegmentInfo segment = new SegmentInfo(lengths.get(i), SegmentInfo.TYPE.WALL_SEGMENT);
            String segment_str = RulerType.convertLengthToCustomString(segment.getLength(), units);
            final Vector2f_custom rotation_center = new Vector2f_custom(segment_center);
            final float rx = rotation_center.x, ry = rotation_center.y;
            canvas.save();
            try {
                double angle = Math.atan2(v_base.y, v_base.x);
                float angle_base_deg = (float) (angle*180/Math.PI);
                boolean is_upside_down = false;
                // For example a wall at -135 degrees becomes -315, the same orientation as 45,
                // with the text side flipped.
                if (Math.abs(angle_base_deg) > 90){
                    is_upside_down = true;
                    angle_base_deg -= 180f;
                }
                canvas.rotate(angle_base_deg, rx, ry);
                PaintUtils.getTextRect(segment_str, paint, new Rect());
                draw_text_with_offset(canvas, TEXT_PLAN_STYLE.FLOOR_VALUES, segment.getType(), rx, ry, p1.distance(p2), is_upside_down, segment_str);
            } catch (Exception e) {e.printStackTrace();}
            canvas.restore();
        }
    }

    /**
     * DXF dimension: as the Canvas version but on a copy of the values paint shrunk to 35% and
     * coloured like the contour, with the measured text box widened by 35%, arrowheads drawn as
     * open polylines through draw_path, and no WALL_CONVEX offset.
     */
    public static void draw_text_with_offset(DXFCanvas canvas, TEXT_PLAN_STYLE text_style, float x, float y, float length, boolean is_upside_down, String str){
        boolean full_size = (canvas.getWidth()==2000);
        float offs_y = full_size?text_offs_y:downscaled_text_offs_y;
        Paint paint = new Paint(full_size?values_paint:downscaled_values_paint);
        paint.setTextSize(paint.getTextSize()*0.35f);
        paint.setColor(path_paint.getColor());
        paint.setTypeface(AppData.textTypeface);
        Paint line_paint = (full_size?values_line_paint:downscaled_values_line_paint);
        Paint window_paint = (full_size?window_path_paint:downscaled_window_path_paint);
        Rect out_bounds = new Rect();
        PaintUtils.getTextRect(str, paint, out_bounds);
        // The widened box enlarges both the gap left in the dimension line and the shift used to
        // centre the text.
        out_bounds.right = (int) (out_bounds.left+out_bounds.width()*1.35f);
        // text baseline; the extension lines still start at the original y
        float y_text = (is_upside_down?(y+(out_bounds.height()+2*offs_y)):y);
        float x1 = (x-length/2);
        float x2 = (x+length/2);
        // Dimension line height: one offset plus half the text height above the text baseline.
        float y_pre =(y_text-offs_y-out_bounds.height()/2f);
        if (text_style == TEXT_PLAN_STYLE.FLOOR_VALUES) {
            // The line is split around the text only when the text takes under two thirds of the
            // span, leaving a gap of 0.6 text widths each side of the centre: text 40 wide on a
            // 100 span leaves x-24 to x+24 open, while on a 50 span the line is drawn whole.
            if (out_bounds.width() * 1.5f < length) {
                canvas.drawLine(x1, y_pre, x - out_bounds.width() * 0.6f, y_pre, line_paint);
                canvas.drawLine(x + out_bounds.width() * 0.6f, y_pre, x2, y_pre, line_paint);
            } else canvas.drawLine(x1, y_pre, x2, y_pre, line_paint);

            List<Vector2f_custom> triangle = new ArrayList<>();
            triangle.add(new Vector2f_custom(x1 + triangle_horiz_dir_right_up.x, y_pre + triangle_horiz_dir_right_up.y));
            triangle.add(new Vector2f_custom(x1, y_pre));
            triangle.add(new Vector2f_custom(x1 + triangle_horiz_dir_right_down.x, y_pre + triangle_horiz_dir_right_down.y));
            draw_path(canvas, triangle, line_paint);

            triangle = new ArrayList<>();
            triangle.add(new Vector2f_custom(x2 + triangle_horiz_dir_left_up.x, y_pre + triangle_horiz_dir_left_up.y));
            triangle.add(new Vector2f_custom(x2, y_pre));
            triangle.add(new Vector2f_custom(x2 + triangle_horiz_dir_left_down.x, y_pre + triangle_horiz_dir_left_down.y));
            draw_path(canvas, triangle, line_paint);

            // Extension lines run from the wall at y to one offset beyond the dimension line, on
            // the side given by is_upside_down.
            canvas.drawLine(x1, y, x1, y_pre+(is_upside_down?1:-1)*offs_y, line_paint);
            canvas.drawLine(x2, y, x2, y_pre+(is_upside_down?1:-1)*offs_y, line_paint);
        }
        if (text_style == TEXT_PLAN_STYLE.WINDOW_VALUES || text_style == TEXT_PLAN_STYLE.DOOR_VALUES) {
            if (out_bounds.width() * 1.5f < length) {
                canvas.drawLine(x1, y_pre, x - out_bounds.width() * 0.6f, y_pre, window_paint);
                canvas.drawLine(x + out_bounds.width() * 0.6f, y_pre, x2, y_pre, window_paint);
            }
            else canvas.drawLine(x1, y_pre, x2, y_pre, window_paint);

            List<Vector2f_custom> triangle = new ArrayList<>();
            triangle.add(new Vector2f_custom(x1 + triangle_horiz_dir_left_up.x, y_pre + triangle_horiz_dir_left_up.y));
            triangle.add(new Vector2f_custom(x1, y_pre));
            triangle.add(new Vector2f_custom(x1 + triangle_horiz_dir_left_down.x, y_pre + triangle_horiz_dir_left_down.y));
            draw_path(canvas, triangle, window_paint);

            triangle = new ArrayList<>();
            triangle.add(new Vector2f_custom(x2 + triangle_horiz_dir_right_up.x, y_pre + triangle_horiz_dir_right_up.y));
            triangle.add(new Vector2f_custom(x2, y_pre));
            triangle.add(new Vector2f_custom(x2 + triangle_horiz_dir_right_down.x, y_pre + triangle_horiz_dir_right_down.y));
            draw_path(canvas, triangle, window_paint);

            canvas.drawLine(x1, y, x1, y_pre+(is_upside_down?1:-1)*offs_y, window_paint);
            canvas.drawLine(x2, y, x2, y_pre+(is_upside_down?1:-1)*offs_y, window_paint);
        }
        // Text that does not fit the span is moved off the line by half its height plus 1.5
        // offsets, up or down per is_upside_down; the final baseline is one offset above y_base.
        float y_base = (out_bounds.width() * 1.5f>length?y_text+(out_bounds.height()*0.5f+1.5f*offs_y)*(is_upside_down?1:-1):y_text);
        canvas.drawText(str, x - out_bounds.width() * 0.5f, y_base-offs_y, paint);
    }

    /**
     * Canvas dimension: a DXFCanvas goes to the DXF overload; otherwise paints follow the
     * 2000-width rule and a WALL_CONVEX piece is pushed three text heights further out.
     */
    public static void draw_text_with_offset(Canvas canvas, TEXT_PLAN_STYLE text_style, SegmentInfo.TYPE segment_type, float x, float y, float length, boolean is_upside_down, String str){
        if (canvas instanceof DXFCanvas){
            draw_text_with_offset((DXFCanvas) canvas, text_style, x, y, length, is_upside_down, str);
            return;
        }

        boolean full_size = (canvas.getWidth()==2000);
        float offs_y = full_size?text_offs_y:downscaled_text_offs_y;
        Paint paint = (full_size?values_paint:downscaled_values_paint);
        Paint line_paint = (full_size?values_line_paint:downscaled_values_line_paint);
        Paint window_paint = (full_size?window_path_paint:downscaled_window_path_paint);
        Rect out_bounds = new Rect();
        PaintUtils.getTextRect(str, paint, out_bounds);
        // Extra shift for WALL_CONVEX labels, three text heights.
        float feature_size = out_bounds.height()*3;

        // text baseline; the extension lines still start at the original y
        float y_text = (is_upside_down?(y+(out_bounds.height()+2*offs_y)+(segment_type== SegmentInfo.TYPE.WALL_CONVEX?feature_size:0)):y-(segment_type== SegmentInfo.TYPE.WALL_CONVEX?feature_size:0));
        float x1 = (x-length/2);
        float x2 = (x+length/2);
        float y_pre =(y_text-offs_y-out_bounds.height()/2f);
        if (text_style == TEXT_PLAN_STYLE.FLOOR_VALUES) {
            if (out_bounds.width() * 1.5f < length) {
                canvas.drawLine(x1, y_pre, x - out_bounds.width() * 0.6f, y_pre, line_paint);
                canvas.drawLine(x + out_bounds.width() * 0.6f, y_pre, x2, y_pre, line_paint);
            } else canvas.drawLine(x1, y_pre, x2, y_pre, line_paint);

            Path path = new Path();
            path.moveTo(x1 + triangle_horiz_dir_right_up.x, y_pre + triangle_horiz_dir_right_up.y);
            path.lineTo(x1, y_pre);
            path.lineTo(x1 + triangle_horiz_dir_right_down.x, y_pre + triangle_horiz_dir_right_down.y);
            // An UnsupportedOperationException from drawPath is swallowed, so that arrowhead is
            // skipped while the rest of the dimension still draws.
            try {
                canvas.drawPath(path, line_paint);
            } catch (UnsupportedOperationException e) {}

            path = new Path();
            path.moveTo(x2 + triangle_horiz_dir_left_up.x, y_pre + triangle_horiz_dir_left_up.y);
            path.lineTo(x2, y_pre);
            path.lineTo(x2 + triangle_horiz_dir_left_down.x, y_pre + triangle_horiz_dir_left_down.y);
            try {
                canvas.drawPath(path, line_paint);
            } catch (UnsupportedOperationException e) {}

            canvas.drawLine(x1, y, x1, y_pre+(is_upside_down?1:-1)*offs_y, line_paint);
            canvas.drawLine(x2, y, x2, y_pre+(is_upside_down?1:-1)*offs_y, line_paint);
        }
        // Window and door styles use the arrowhead offsets the other way round from floor values
        // at each end.
        if (text_style == TEXT_PLAN_STYLE.WINDOW_VALUES || text_style == TEXT_PLAN_STYLE.DOOR_VALUES) {
            if (out_bounds.width() * 1.5f < length) {
                canvas.drawLine(x1, y_pre, x - out_bounds.width() * 0.6f, y_pre, window_paint);
                canvas.drawLine(x + out_bounds.width() * 0.6f, y_pre, x2, y_pre, window_paint);
            }
            else canvas.drawLine(x1, y_pre, x2, y_pre, window_paint);
            Path path = new Path();
            path.moveTo(x1 + triangle_horiz_dir_left_up.x, y_pre + triangle_horiz_dir_left_up.y);
            path.lineTo(x1, y_pre);
            path.lineTo(x1 + triangle_horiz_dir_left_down.x, y_pre + triangle_horiz_dir_left_down.y);
            try {
                canvas.drawPath(path, window_paint);
            } catch (UnsupportedOperationException e) {}

            path = new Path();
            path.moveTo(x2 + triangle_horiz_dir_right_up.x, y_pre + triangle_horiz_dir_right_up.y);
            path.lineTo(x2, y_pre);
            path.lineTo(x2 + triangle_horiz_dir_right_down.x, y_pre + triangle_horiz_dir_right_down.y);
            try {
                canvas.drawPath(path, window_paint);
            } catch (UnsupportedOperationException e) {}

            canvas.drawLine(x1, y, x1, y_pre+(is_upside_down?1:-1)*offs_y, window_paint);
            canvas.drawLine(x2, y, x2, y_pre+(is_upside_down?1:-1)*offs_y, window_paint);
        }
        float y_base = (out_bounds.width() * 1.5f>length?y_text+(out_bounds.height()*0.5f+1.5f*offs_y)*(is_upside_down?1:-1):y_text);
        canvas.drawText(str, x - out_bounds.width() * 0.5f, y_base-offs_y, paint);
    }

    /**
     * Draws consecutive pairs as separate lines, leaving the shape open; the DXF arrowheads pass
     * three points to it.
     */
    private static void draw_path(DXFCanvas canvas, List<Vector2f_custom> contour_, Paint paint) {
        for (int i=1; i<contour_.size(); i++) {
            Vector2f_custom p = contour_.get(i);
            Vector2f_custom p_n = contour_.get(i-1);
            canvas.drawLine(p_n.x, p_n.y, p.x, p.y, paint);
        }
    }

    /**
     * Maps every vertex through m in place, then recomputes the bounding box from the new points.
     */
    public void transform(Matrix m) {
        for (int i=0; i<contour.size(); i++) {
            Vector2f_custom p = contour.get(i);
            float[] pp = new float[]{p.x, p.y};
            m.mapPoints(pp);
            p.set(pp[0], pp[1]);
        }
        bounding_box = RulerType.calculate_bounds(this.contour);
    }
    /**
     * Sets each point to the matching point of contour2D plus dr, making this contour a translated
     * copy of the other; contour2D needs at least as many points as this one.
     */
    public void transform(Vector2f_custom dr, Contour2D contour2D) {
        for (int i=0; i<contour.size(); i++) {
            Vector2f_custom p = contour.get(i);
            p.set(contour2D.contour.get(i).add(dr));
        }
        bounding_box = RulerType.calculate_bounds(this.contour);
    }

    /**
     * For each point subtracts cs_origin, scales by coeff_screen and adds plandoc_screen_offset,
     * in that order: with origin (10, 0), coefficient 2 and offset (5, 5), point (12, 3) becomes
     * (9, 11). The parameter coeff_screen hides the static field of the same name.
     */
    public void transform_to_view(final Vector2f_custom cs_origin, final float coeff_screen, final Vector2f_custom plandoc_screen_offset) {
        for (int i=0; i<contour.size(); i++) {
            Vector2f_custom p = contour.get(i);

            p.sub(cs_origin.x, cs_origin.y);
            p.scale(coeff_screen, coeff_screen);
            p.add(plandoc_screen_offset.x, plandoc_screen_offset.y);
        }
        bounding_box = RulerType.calculate_bounds(this.contour);
    }

    /**
     * Scales every point about the origin and refreshes the bounding box.
     */
    public void scale(float sx, float sy) {
        for (Vector2f_custom p : contour) p.scale(sx, sy);
        bounding_box = RulerType.calculate_bounds(this.contour);
    }
    public void setType(RulerType.TYPE type) {
        this.type = type;
    }

    /**
     * Draws a w by h rectangle with a corner at the current origin; on DXF only the stroke is
     * drawn, as a four-corner path, and corner circles of radius r_px appear only on plain
     * canvases. A null paint skips its part.
     */
    public static void draw_rect(Canvas canvas, final float w, final float h, final Paint stroke_paint, final Paint fill_paint, final Paint nodes_paint, final float r_px) {
        final boolean is_dxf = canvas instanceof DXFCanvas;
        if (is_dxf) {
            final List<Vector2f_custom> list = new Vector<>();
            list.add(new Vector2f_custom(0, 0));
            list.add(new Vector2f_custom(w, 0));
            list.add(new Vector2f_custom(w, h));
            list.add(new Vector2f_custom(0, h));
            if (stroke_paint!=null) ((DXFCanvas) canvas).drawPath(list, stroke_paint, true);
        } else {
            Path path_ = new Path();
            path_.moveTo(0, 0);
            path_.lineTo(w, 0);
            path_.lineTo(w, h);
            path_.lineTo(0, h);
            path_.close();
            if (fill_paint!=null) canvas.drawPath(path_, fill_paint);
            if (stroke_paint!=null) canvas.drawPath(path_, stroke_paint);
        }
        if (nodes_paint!= null && !is_dxf){
            canvas.drawCircle(0, 0, r_px, nodes_paint);
            canvas.drawCircle(w, 0, r_px, nodes_paint);
            canvas.drawCircle(w, h, r_px, nodes_paint);
            canvas.drawCircle(0, h, r_px, nodes_paint);
        }
    }

    public void draw_room_for_archive_icons(){

    }

    /**
     * Draws a boxed label beside the point (x, y) with a triangle pointing from the point toward
     * the box, on the side given by position. Sizes come from the text: delta = width/7 separates
     * point and box, so a 140 wide label gets delta 20 and triangle offsets scaled by 20/0.866,
     * about 23.1.
     */
    public static void draw_text_for_wall_evolvent(Canvas canvas, float x, float y, boolean mirrored_y, RulerType.TEXT_POSITION position, Paint paint, String str, Paint contour_paint){
        final boolean is_dxf = (canvas instanceof DXFCanvas);

        canvas.save();
        try {
            canvas.translate(x, y);
            // Mirrors about the horizontal line through (x, y) when mirrored_y is set; the two
            // translations make that point the fixed point of the flip.
            canvas.scale(1, (mirrored_y?-1f:1f));
            canvas.translate(-x, -y);
            // DXF text metrics are enlarged by 35% in width and 20% in height before the box is
            // laid out.
            float k_width = (is_dxf?1.35f:1f);
            float k_height = (is_dxf?1.2f:1f);
            float str_w = k_width*PaintUtils.getTextWidth(str, paint);
            float str_h = k_height*PaintUtils.getTextHeight(str, paint);
            float round2 = 0.75f*str_h/2;
            float marg_w = str_w/8, marg_h = str_h/3;
            final float delta = str_w/4/1.75f;
            final float h_ = delta/0.866f;
            float text_base_x = x, text_base_y = y;
            // The baseline starts at the point and is moved so the box lies on the chosen side;
            // TOP, for example, centres the text horizontally and raises the baseline by delta
            // plus the vertical margin.
            if (position == RulerType.TEXT_POSITION.RIGHT) text_base_y += str_h/2;
            if (position == RulerType.TEXT_POSITION.LEFT) text_base_y += str_h/2;
            if (position == RulerType.TEXT_POSITION.TOP) text_base_x -= str_w/2;
            if (position == RulerType.TEXT_POSITION.BOTTOM) text_base_x -= str_w/2;
            if (position == RulerType.TEXT_POSITION.TOP) text_base_y -= delta+marg_h;
            if (position == RulerType.TEXT_POSITION.BOTTOM) text_base_y += delta+str_h+marg_h;
            if (position == RulerType.TEXT_POSITION.LEFT) text_base_x -= delta+marg_w+str_w;
            if (position == RulerType.TEXT_POSITION.RIGHT) text_base_x += delta+marg_w;
            Paint white = white_fill_paint;
            // Box around the text with margins of one eighth of its width and one third of its
            // height.
            final RectF str_bg_rect = new RectF(text_base_x-marg_w, text_base_y-str_h-marg_h, text_base_x+str_w+marg_w, text_base_y+marg_h);

            final List<Vector2f_custom> contour_triangles = new ArrayList<>();
            contour_triangles.add(new Vector2f_custom(x, y));
            final Path triangle = new Path();
            triangle.moveTo(x, y);
            Vector2f_custom p1 = null, p2 = null;
            // Triangle corners are the scaled arrowhead offsets for the chosen side; a position
            // matching none of the four leaves p1 null, the exception below is caught and no shape
            // or text is drawn.
            if (position == RulerType.TEXT_POSITION.LEFT){
                p1 = new Vector2f_custom(x+triangle_horiz_dir_left_up.scale_ret(h_).x, y+triangle_horiz_dir_left_up.scale_ret(h_).y);
                p2 = new Vector2f_custom(x+triangle_horiz_dir_left_down.scale_ret(h_).x, y+triangle_horiz_dir_left_down.scale_ret(h_).y);
            }
            if (position == RulerType.TEXT_POSITION.RIGHT){
                p1 = new Vector2f_custom(x+triangle_horiz_dir_right_up.scale_ret(h_).x, y+triangle_horiz_dir_right_up.scale_ret(h_).y);
                p2 = new Vector2f_custom(x+triangle_horiz_dir_right_down.scale_ret(h_).x, y+triangle_horiz_dir_right_down.scale_ret(h_).y);
            }
            if (position == RulerType.TEXT_POSITION.TOP) {
                p1 = new Vector2f_custom(x + triangle_vert_dir_up_left.scale_ret(h_).x, y + triangle_vert_dir_up_left.scale_ret(h_).y);
                p2 = new Vector2f_custom(x + triangle_vert_dir_up_right.scale_ret(h_).x, y + triangle_vert_dir_up_right.scale_ret(h_).y);
            }
            if (position == RulerType.TEXT_POSITION.BOTTOM){
                p1 = new Vector2f_custom(x+triangle_vert_dir_down_left.scale_ret(h_).x, y+triangle_vert_dir_down_left.scale_ret(h_).y);
                p2 = new Vector2f_custom(x+triangle_vert_dir_down_right.scale_ret(h_).x, y+triangle_vert_dir_down_right.scale_ret(h_).y);
            }
            contour_triangles.add(p1);
            contour_triangles.add(p2);
            triangle.lineTo(p1.x, p1.y);
            triangle.lineTo(p2.x, p2.y);
            triangle.close();
            // DXF gets a square box and the triangle as a point list; the screen gets rounded
            // corners of radius 0.375 text heights and draws the triangle after the box.
            if (is_dxf) {
                ((DXFCanvas) canvas).drawPath(contour_triangles, RulerType.trianglePaint, true);
                canvas.drawRect(str_bg_rect, white);
                canvas.drawRect(str_bg_rect, contour_paint);
            } else {
                canvas.drawRoundRect(str_bg_rect, round2, round2, white);
                canvas.drawRoundRect(str_bg_rect, round2, round2, contour_paint);
                canvas.drawPath(triangle, RulerType.trianglePaint);
            }
            canvas.drawText(str, text_base_x, text_base_y, paint);
        }catch (Exception e){e.printStackTrace();}
        canvas.restore();
    }
}
