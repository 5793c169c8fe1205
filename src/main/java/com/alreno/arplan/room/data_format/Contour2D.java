/*
 * Holds one 2D plan polygon (floor, window, door or wall outline) with its per-edge lengths and
 * bounding box, plus, for an opening, the index of the floor edge it sits on, and draws plans from
 * it on Android canvases and on a DxfCanvas. Static paints come in two sets: a full-size set,
 * chosen when the canvas is exactly 2000 pixels wide, and a downscaled set that scale_paints_pars
 * derives from the image size once init_paints has run. Floor edges are split into wall, window
 * and door pieces by gathering the openings on each edge, sorting them from the edge start and
 * labelling each piece. Instance methods also move, scale, reverse and hit-test the polygon.
 */
package com.alreno.arplan.room.data_format;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.maps.model.LatLng;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.DoorLengths;
import com.alreno.arplan.measure_ar.ar_objects.ArObjectDefaults;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.ar_objects.WindowLengths;
import com.alreno.math.Vector2f;
import com.alreno.math.Vector3f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import kotlin.collections.CollectionsKt;

import unnamed.AngleUtils;
import unnamed.ContourNode;
import unnamed.ContourType;
import unnamed.DoorDrawer;
import unnamed.DxfCanvas;
import unnamed.EventCallback;
import unnamed.GeometryUtils;
import unnamed.Line3D;
import unnamed.ListUtils;
import unnamed.Point3D;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import unnamed.TextUtils;
import unnamed.TitleDrawer;
import unnamed.WallDirection;

public class Contour2D {
    public static final float square_angle_tolerance = 3f;

    /**
     * Polygon vertices in plan space. The transform and scale methods change these Vector2f
     * objects in place, so any other holder of the same points sees the change.
     */
    public List<Vector2f> contour;
    /**
     * Read as [minX, minY, maxX, maxY], as getBoundingBoxMax and containsPoint use it. It is
     * recomputed with GeometryUtils.boundingBox after each scale or transform, but the reverse
     * methods leave it alone.
     */
    public float[] bounding_box;
    public boolean is_closed, is_finished;
    public ContourType type;
    /**
     * Taken from MeasureUtils.measUnits() at construction. The copy constructor re-reads the
     * current setting rather than copying it, and the labels use the floor's value.
     */
    public MeasurementUnit units;
    /**
     * For a floor, lengths.get(i) is the length printed for edge i, and reverse_floor keeps the
     * last two entries at the end when it reverses. For windows and doors, the entries are read
     * through WindowLengths and DoorLengths.
     */
    public List<Float> lengths;
    /**
     * For a window or door, this is the index of the floor edge (from vertex i to i+1) that it
     * belongs to. Drawing and node listing match it against each edge index, and reverseDoorWindow
     * remaps it when the floor is reversed.
     */
    public int seleted_edge_id;

    // DRAWABLE elements:
    private static final int contour_line_width = 18;
    private static final float node_radius = 18.518518f;
    private static final int text_size = 70;
    private static final float coeff_default = 1.8518518f;
    /**
     * Gap between an edge and its dimension line at full size; scale_paints_pars multiplies it by
     * the size ratio to get downscaled_text_offs_y.
     */
    private static final float text_offs_y = MeasureUtils.textOffsY * coeff_default;
    /**
     * Set to 1.25 by reinit_screen_dependable_pars and multiplied into every downscaling ratio.
     */
    private static float coeff_screen;
    /**
     * Dash and gap length for door_dashed_path_paint; the downscaled dashed paint uses this value
     * times the same ratio.
     */
    private static final float dashing_door = 23.148148f;
    /**
     * Downscaled counterparts of text_offs_y and node_radius; they hold valid values only after
     * scale_paints_pars has run.
     */
    private static float downscaled_text_offs_y, downscaled_node_radius;
    /**
     * Full-size door and window paints are built in init_paints, and their downscaled_
     * counterparts in scale_paints_pars.
     */
    public static Paint door_dashed_path_paint, downscaled_door_dashed_path_paint;
    public static Paint door_path_paint, downscaled_door_path_paint;
    public static Paint window_path_paint, downscaled_window_path_paint;


    /**
     * Arrowhead wing vectors, added to the end points of a dimension line. scale_paints_pars sets
     * each one to length 30 × ratio from the MeasureUtils defaults, and full-size and downscaled
     * drawing read these same shared vectors. draw_text_for_wall_evolvent also takes its pointer
     * triangle from them.
     */
    private static final Vector2f
            triangle_horiz_dir_right_up = new Vector2f(),
            triangle_horiz_dir_right_down = new Vector2f(),
            triangle_vert_dir_up_left = new Vector2f(),
            triangle_vert_dir_up_right = new Vector2f(),
            triangle_horiz_dir_left_up = new Vector2f(),
            triangle_horiz_dir_left_down = new Vector2f(),
            triangle_vert_dir_down_left = new Vector2f(),
            triangle_vert_dir_down_right = new Vector2f();


    /**
     * Guards the two init listeners. init_paints and scale_paints_pars take the lock again when
     * firing them while a caller may already hold it, which works because Java monitors are
     * reentrant.
     */
    private static final Object LOCK_PAINTS = new Object();
    /**
     * White fill drawn under callout boxes and window rectangles, so that plan lines beneath them
     * are hidden. It is set up once at class load, because init_paints does not touch it.
     */
    private static final Paint
            WHITE_FILL_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full-size paints, configured in init_paints and used as templates for every downscaled
     * paint.
     */
    public static final Paint
            NODE_CIRCLE_BORDER_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            PATH_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            VALUES_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
            ID_BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Downscaled paints, rebuilt from the full-size ones by scale_paints_pars. They stay null
     * until that runs, so DXF drawing and drawing on any canvas not 2000 pixels wide need scaling
     * done first.
     */
    public static Paint downscaled_path_paint, downscaled_node_circle_border_paint, downscaled_values_paint, downscaled_values_line_paint;
    public static Paint values_line_paint;


    /**
     * Chooses the paint for dimension lines: FLOOR_VALUES uses the values line paint, the other
     * two use the window paint. The arrowhead wings are placed mirrored between the two groups.
     */
    public enum TEXT_PLAN_STYLE {FLOOR_VALUES, WINDOW_VALUES, DOOR_VALUES}


    /**
     * Set from outside through setIntersectWithOtherContour and carried over by the copy
     * constructor.
     */
    private boolean isIntersectWithOtherContour;

    static {
        WHITE_FILL_PAINT.setColor(Color.WHITE);
        WHITE_FILL_PAINT.setAntiAlias(true);
        WHITE_FILL_PAINT.setStyle(Paint.Style.FILL);
    }


    // ######################## >>>>>>>>>>>>>>>>>>>>>> HANDLING EVENTS TEMPLATE <<<<<<<<<<<<<<<<<<<<<<<<<<<<< ########################
    private static EventCallback initPaintsListener = null, initScaledPaintsListener = null;

    /**
     * Registers a one-shot callback that scale_paints_pars runs, and then clears, after building
     * the downscaled paints. A later registration replaces one that is still pending.
     */
    public static void setOnScaledPaintsInitListener(EventCallback event) {
        synchronized (LOCK_PAINTS) {
            initScaledPaintsListener = event;
        }
    }

    /**
     * Registers a one-shot callback that runs and is cleared at the end of init_paints.
     * calculate_scaled_paints_params uses it to put off scaling until the full-size paints exist.
     */
    private static void setOnInitPaintsListener(EventCallback event) {
        synchronized (LOCK_PAINTS) {
            initPaintsListener = event;
        }
    }
    // ######################## >>>>>>>>>>>>>>>>>>>>>> ####################### <<<<<<<<<<<<<<<<<<<<<<<<<<<<< ########################

    public Contour2D(
            ContourType type
            , List<Float> lengths
            , float[] bounding_box
            , List<Vector2f> contour
            , int seleted_edge_id
            , boolean is_closed
            , boolean is_finished
    ) {
        // Stores the given objects without copying, so the lists and the array stay shared with
        // the caller. units comes from the current measurement setting, not from a parameter.
        this.type = type;
        this.units = MeasureUtils.measUnits();
        this.lengths = lengths;
        this.bounding_box = bounding_box;
        this.contour = contour;
        this.is_closed = is_closed;
        this.is_finished = is_finished;
        this.seleted_edge_id = seleted_edge_id;
    }

    /**
     * Deep copy: a new Vector2f for every point, a cloned bounding box and a new lengths list, so
     * moving the copy leaves the source untouched. A null lengths list becomes an empty one, and
     * units are re-read rather than copied.
     */
    public Contour2D(Contour2D copy) {
        contour = new ArrayList<>();
        for (Vector2f item : copy.contour) contour.add(new Vector2f(item));
        type = copy.type;
        bounding_box = (copy.bounding_box == null) ? null : copy.bounding_box.clone();
        is_closed = copy.is_closed;
        is_finished = copy.is_finished;
        units = MeasureUtils.measUnits();
        seleted_edge_id = copy.seleted_edge_id;
        this.isIntersectWithOtherContour = copy.isIntersectWithOtherContour;
        lengths = new ArrayList<>();
        if (copy.lengths != null)
            lengths.addAll(copy.lengths);
    }


    // ################### draw plan methods ###################
    public static ArrayList getRoomWireframe(DxfCanvas dxfGraphics, RoomDataModel room, float scale_to_3D){
        // Returns the room's 3D line list and, as a side effect, draws a copy of it onto the given
        // DxfCanvas.
        return drawRoomWireframe(dxfGraphics, room, scale_to_3D);
    }



    public static void scalePaints(int imageWidth, int imageHeight){
        // Builds the downscaled paints at once, running init_paints first if values_line_paint is
        // still null. Unlike calculate_scaled_paints_params, it never defers.
        scale_paints_pars(imageWidth, imageHeight);
    }


    public static void calculate_scaled_paints_params(int imageWidth, int imageHeight){
        // DOWNSCALING paints parameters. Scaling output model according to it's resolution.
        synchronized (LOCK_PAINTS) {
            // door_dashed_path_paint is created near the end of init_paints and nulled by
            // clear_static_data, so null means the full-size set is not ready and the scaling is
            // queued to run when init_paints finishes. Only one call can wait: a second call made
            // before init replaces the first.
            if (door_dashed_path_paint == null) {
                setOnInitPaintsListener(new EventCallback() {
                    @Override
                    public void event() {
                        scale_paints_pars(imageWidth, imageHeight);
                    }
                });
            } else {
                scale_paints_pars(imageWidth, imageHeight);
            }
        }
    }

    /**
     * True when the cross product of the incoming edge (now - prev) and the outgoing edge (next -
     * now) is negative. Which turn direction counts as concave therefore depends on the winding of
     * the contour.
     */
    public static boolean check_concave(Vector2f prev, Vector2f now, Vector2f next) {
        Vector2f v1 = now.sub(prev);
        Vector2f v2 = next.sub(now);
        return v1.cross(v2) < 0;
    }


    public static void clear_static_data() {
        // Nulling this paint makes the next calculate_scaled_paints_params call wait until
        // init_paints rebuilds the full-size set; the other static paints keep their values.
        door_dashed_path_paint = null;
    }

    /**
     * Builds 3D outline lines for a room, using plan x and y as is and the height scaled by
     * scale_to_3D: edges at ceiling level, one vertical line per vertex, and a rectangle in the
     * wall plane for each window and door. A 5-point floor with one window and one door gives 4 +
     * 5 + 4 + 4 = 17 lines.
     */
    private static ArrayList<Line3D> drawRoomWireframe(DxfCanvas canvas, RoomDataModel room, float scale_to_3D){
        ArrayList<Line3D> lines = new ArrayList<Line3D>();

        PlanData data = room.savedData.getPlanData();
        float h3D = data.getHeight() * scale_to_3D;

        Contour2D contour = data.getFloor();
        // Outer lines:
        for (int i = 1; i < contour.contour.size(); i++) {
            // Pairs consecutive points, starting at index 1, so no extra edge is added from the
            // last point back to the first. All these edges sit at ceiling height h3D.
            Vector2f v1 = contour.contour.get(i - 1);
            Vector2f v2 = contour.contour.get(i);
            Point3D p1 = new Point3D(v1.x, v1.y, h3D);
            Point3D p2 = new Point3D(v2.x, v2.y, h3D);

            lines.add(new Line3D(p1, p2,  PATH_PAINT));
        }
        // Extruder lines:
        for (int i = 0; i < contour.contour.size(); i++){
            // Vertical edge from floor level (z 0) up to h3D at every point.
            Vector2f v1 = contour.contour.get(i);
            Point3D p1 = new Point3D(v1.x, v1.y, 0);
            Point3D p2 = new Point3D(v1.x, v1.y, h3D);

            lines.add(new Line3D(p1, p2,  PATH_PAINT));

        }

        // WINDOWS:
        List<Contour2D> window_list = data.getWindows();
        for (Contour2D window : window_list) {
            // Only the first two contour points of an opening are used here, as its two ends along
            // the wall.
            Vector2f start1 = window.contour.get(0);
            Vector2f end1 = window.contour.get(1);

            // The window rectangle spans heights G3D to G3D + H3D, both read through WindowLengths
            // and scaled by scale_to_3D. Each opening then gets bottom and top horizontals plus
            // two verticals at its ends.
            float G3D = WindowLengths.G(window.lengths) * scale_to_3D;
            float H3D = WindowLengths.D(window.lengths) * scale_to_3D;

            Point3D p1 = new Point3D(start1.x, start1.y, G3D);
            Point3D p2 = new Point3D(end1.x, end1.y, G3D);

            Point3D p3 = new Point3D(start1.x, start1.y, H3D + G3D);
            Point3D p4 = new Point3D(end1.x, end1.y, H3D + G3D);


            Point3D p5 = new Point3D(start1.x, start1.y, G3D);
            Point3D p6 = new Point3D(start1.x, start1.y, H3D + G3D);

            Point3D p7 = new Point3D(end1.x, end1.y, G3D);
            Point3D p8 = new Point3D(end1.x, end1.y, H3D + G3D);


            Line3D line1 = new Line3D(p1, p2, PATH_PAINT);
            Line3D line2 = new Line3D(p3, p4, PATH_PAINT);

            Line3D line3 = new Line3D(p5, p6, PATH_PAINT);
            Line3D line4 = new Line3D(p7, p8, PATH_PAINT);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
        }

        // DOORS:
        List<Contour2D> door_list = data.getDoors();
        for (Contour2D door : door_list) {
            Vector2f start1 = door.contour.get(0);
            Vector2f end1 = door.contour.get(1);

            // The door rectangle starts at floor level and reaches the scaled DoorLengths.G value.
            float H3D = DoorLengths.G(door.lengths) * scale_to_3D;

            Point3D p1 = new Point3D(start1.x, start1.y, 0f);
            Point3D p2 = new Point3D(end1.x, end1.y, 0f);

            Point3D p3 = new Point3D(start1.x, start1.y, H3D);
            Point3D p4 = new Point3D(end1.x, end1.y, H3D);


            Point3D p5 = new Point3D(start1.x, start1.y, 0);
            Point3D p6 = new Point3D(start1.x, start1.y, H3D);

            Point3D p7 = new Point3D(end1.x, end1.y, 0);
            Point3D p8 = new Point3D(end1.x, end1.y, H3D);


            Line3D line1 = new Line3D(p1, p2, PATH_PAINT);
            Line3D line2 = new Line3D(p3, p4, PATH_PAINT);

            Line3D line3 = new Line3D(p5, p6, PATH_PAINT);
            Line3D line4 = new Line3D(p7, p8, PATH_PAINT);

            lines.add(line1);
            lines.add(line2);
            lines.add(line3);
            lines.add(line4);
        }



        // COPYING 3D wireframe to DXF Layer for other scale usage:
        ArrayList<Line3D> copy_lines = new ArrayList<>(lines.size());
        for (Line3D item : lines){
            Line3D copy = new Line3D(0);
            copy.start = new Point3D(item.start);
            copy.end = new Point3D(item.end);
            copy.paint = new Paint(item.paint);
            copy_lines.add(copy);
        }
        canvas.drawLines3D(copy_lines);
        return lines;
    }


    /**
     * Draws the bare floor outline, windows and doors moved by the offset. save/restore keeps the
     * translation out of the caller's canvas state.
     */
    private static void draw_clear_plan(DxfCanvas canvas, PlanData data, float x_offset, float y_offset){
        canvas.save();
        canvas.translate(x_offset, y_offset);
        canvas.drawPolygon(data.getFloor().contour, PATH_PAINT);
        draw_windows_rects(canvas, data.getWindows());
        draw_doors(canvas, data.getDoors(), null);
        canvas.restore();
    }

    // DRAWING .......................................................
    public static void draw_dimensions(Canvas canvas, List<Vector2f> contour, List<Float> lengths, MeasurementUnit units) {
        // Labels each edge i (point i to i+1) with lengths.get(i), so lengths needs at least
        // contour.size() - 1 entries. No label is added for a closing edge from the last point
        // back to the first.
        for (int i = 0; i < contour.size() - 1; i++) {
            Vector2f start = contour.get(i);
            Vector2f end = contour.get(i + 1);
            Vector2f mid = Vector2f.ratioPoint(start, end, 0.5f);
            Vector2f dir = Vector2f.dir(start, end);
            SegmentInfo segmentInfo = new SegmentInfo(lengths.get(i), SegmentInfo.TYPE.WALL_SEGMENT);
            String text = MeasureUtils.convertLengthToCustomString(segmentInfo.getLength(), units);
            Vector2f text_mid_pos = new Vector2f(mid);
            float dist = start.distanceTo(end);


            canvas.save();
            // Rotates the canvas along the edge. Edges pointing leftwards (angle beyond ±90) get
            // 180 subtracted so the text is not upside down, and is_flip puts the label on the
            // opposite local side, which keeps it on the same side of the edge in plan.
            float angle = (float) AngleUtils.atan2Degrees(dir.y, dir.x, 180, Math.PI);
            boolean is_flip = false;
            if (Math.abs(angle) > 90f) {
                angle -= 180;
                is_flip = true;
            }
            canvas.rotate(angle, text_mid_pos.x, text_mid_pos.y);
            // A canvas exactly 2000 pixels wide selects the full-size paint set; any other width
            // uses the downscaled set.
            Paint paint = canvas.getWidth() == 2000 ? VALUES_PAINT : downscaled_values_paint;
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);


            draw_text_with_offset(canvas, TEXT_PLAN_STYLE.FLOOR_VALUES, segmentInfo.getType(), text_mid_pos.x, text_mid_pos.y, dist, is_flip, text);
            canvas.restore();
        }
    }

    /**
     * The door drawer's scale is the canvas width divided by ArPlanApplication.referenceSize.x.
     * Its line width comes from the full-size or downscaled path paint, chosen by the same
     * 2000-pixel width test.
     */
    private static void draw_doors(Canvas canvas, List<Contour2D> doors, Paint specific_paint){
        boolean is_dxf = canvas instanceof DxfCanvas;
        DoorDrawer doorDrawer = new DoorDrawer(true);

        float ratio = canvas.getWidth() / ArPlanApplication.referenceSize.x;
        if (canvas.getWidth() == 2000)
            doorDrawer.setup(ratio, PATH_PAINT.getStrokeWidth());
        else
            doorDrawer.setup(ratio, downscaled_path_paint.getStrokeWidth());
        doorDrawer.setPaint(specific_paint);
        doorDrawer.dxf = is_dxf;
        // On a DxfCanvas the drawer's paint is recoloured red after setPaint, so DXF doors get a
        // colour of their own.
        if (is_dxf)
            doorDrawer.paint.setColor(Color.RED);
        doorDrawer.drawDoors(canvas, doors);
    }

    /**
     * Lays out a whole flat: each room's plan and, through the callback, its wireframe shifted
     * right by 1.5 times the flat width, then a label block and a title. For a flat 10 units wide
     * the break positions are 15 on the right and -5 on the left.
     */
    public static void draw_flat_3D_dxf(DxfCanvas canvas, FlatDataModel roomGroup, float scale_to_3D){
        float[] bounds2D = roomGroup.getBoundingBox();
        float width2D = bounds2D[2] - bounds2D[0];
        float height2D = bounds2D[3] - bounds2D[1];
        float right_break_line_pos = 1.5f*width2D;
        float left_breack_line_pos = -0.5f*width2D;

        OnDrawedRoomInFlatCallback drawRoomEvent = new OnDrawedRoomInFlatCallback() {
            @Override
            public void onDrawed(RoomDataModel room, DxfCanvas canvas, Vector2f roomCenter, boolean is2D, boolean isNewPage) {
                // Runs for both passes of draw_flat_floor_dxf. Each call also pushes a wireframe
                // copy onto the canvas inside drawRoomWireframe, while the shifted redraw happens
                // only in the stacked pass, where is2D is false.
                ArrayList lines3D = getRoomWireframe(canvas, room, scale_to_3D);
                if (!is2D){
                    canvas.save();
                    canvas.translate(right_break_line_pos, 0);
                    canvas.drawLines3D(lines3D);
                    canvas.restore();
                }
            }
        };
        // Inverse of the 3D scale, passed on to the title drawer.
        float scale_3D_to_2D = 1f/scale_to_3D;
        draw_flat_floor_dxf(canvas, roomGroup, drawRoomEvent, scale_3D_to_2D, false, true, right_break_line_pos, left_breack_line_pos);

        // The label block gets its right edge half the flat width left of the origin, with its top
        // at mid-height.
        float labelAreaWidth = width2D;
        float l_offsX = -labelAreaWidth * 0.5f;

        canvas.save();
        TextLabels labels = draw_labels(canvas, roomGroup, l_offsX, height2D * 0.5f);
        TitleDrawer.drawTitle(canvas, new Vector2f(labels.getRect().left, labels.getRect().top - labels.margin), scale_3D_to_2D);
        canvas.restore();
    }

    /**
     * Plan-only variant: no per-room callback, and the title and area labels are shown.
     */
    public static void draw_flat_floor_dxf(DxfCanvas canvas, FlatDataModel roomGroup, float scale_3D_to_2D, float right_break_line_pos, float left_breack_line_pos){
        draw_flat_floor_dxf(canvas, roomGroup, null, scale_3D_to_2D, true, true, right_break_line_pos, left_breack_line_pos);
    }

    /**
     * is2D is true in the first pass, where roomCenter is the room centroid in flat coordinates.
     * It is false in the stacked pass, where the canvas is already moved by the room's shift.
     * Every call in this file passes false for isNewPage.
     */
    public interface OnDrawedRoomInFlatCallback{
        void onDrawed(RoomDataModel room, DxfCanvas canvas, Vector2f roomCenter, boolean is2D, boolean isNewPage);
    }

    /**
     * Draws every room of the flat in place, with its name and floor area at the centroid, then
     * optionally the label block and title, then a second copy of each room through
     * draw_room_floor_dxf. The copies are stacked downwards, starting two flat heights below.
     * downscaled_values_paint must already exist, so scale_paints_pars has to have run first.
     */
    public static void draw_flat_floor_dxf(DxfCanvas canvas, FlatDataModel roomGroup, OnDrawedRoomInFlatCallback drawRoomEvent, float scale_3D_to_2D, boolean drawTitle, boolean isShowSquare, float right_break_line_pos, float left_breack_line_pos){
        {
            // Предварительные рассчеты куска "2D":
            Paint values_paint = downscaled_values_paint;
            Paint text_paint = new Paint();
            text_paint.setColor(PATH_PAINT.getColor());
            float text_scaling = 0.35f;
            // Label text is 0.35 × 1.25 = 0.4375 of the downscaled value size; a downscaled size
            // of 43.75 gives about 19.1.
            float text_size = values_paint.getTextSize() * text_scaling * 1.25f;
            text_paint.setTextSize(text_size);
            text_paint.setTypeface(ArPlanApplication.customTypeface);

            for (RoomDataModel room : roomGroup.getRooms()) {
                PlanData data = room.savedData.getPlanData();
                canvas.drawPolygon(data.getFloor().contour, PATH_PAINT);
                draw_windows_rects(canvas, data.getWindows());
                draw_doors(canvas, data.getDoors(), null);

                Vector2f center = GeometryUtils.centroid(data.getFloor().contour);
                // texts:
                MeasurementUnit floorUnits = data.getFloor().units;
                String Square_str = "S = " + MeasureUtils.convertAreaToCustomString(data.getFloorArea(), floorUnits);
                String[] texts = new String[]{room.name, Square_str};
                Vector2f textPos = new Vector2f(center.x, center.y);
                draw_text_labels(canvas, Arrays.asList(texts), text_paint, new Vector2f(center.x, center.y), DXF_TEXT_GRAVITY.CENTERED);

                // First-pass callback with is2D true. The canvas is not translated here, so the
                // centroid is in flat coordinates.
                if (drawRoomEvent != null) drawRoomEvent.onDrawed(room, canvas, textPos, true, false);
            }

            float[] bounds = roomGroup.getBoundingBox();
            float height = bounds[3] - bounds[1];

            if(drawTitle) {
                TextLabels labels = draw_labels(canvas, roomGroup, left_breack_line_pos, height * 0.5f);
                TitleDrawer.drawTitle(canvas, new Vector2f(labels.getRect().left, labels.getRect().top - labels.margin), scale_3D_to_2D);
            }

            // Stacked copies start two flat heights down. Each later room sits one more flat
            // height below, because the translate at the end of the loop adds up inside this
            // save/restore.
            float vertical_offs = 2f * height;
            canvas.save();
            canvas.translate(0, vertical_offs);

            for (int i = 0; i < roomGroup.getRooms().size(); i++) {
                RoomDataModel room = roomGroup.getRooms().get(i);
                Vector2f roomCentre2D = new Vector2f();
                // DRAW ROOM:
                Vector2f testCentre2D = draw_room_floor_dxf(canvas, room, roomCentre2D, false, isShowSquare, scale_3D_to_2D, right_break_line_pos, left_breack_line_pos);
                if (drawRoomEvent != null) {
                    canvas.save();
                    // The callback runs with the canvas moved by the shift that
                    // draw_room_floor_dxf returned, so its drawing lines up with that room's
                    // stacked plan.
                    canvas.translate(testCentre2D.x, testCentre2D.y);
                    drawRoomEvent.onDrawed(room, canvas, roomCentre2D, false, false);
                    canvas.restore();
                }

                canvas.translate(0, height);
            }
            canvas.restore();
        }
    }

    /** Рисуем этикетки со значениями площадей и т.д. для помещения**/
    private static TextLabels draw_labels(DxfCanvas canvas, ProjectModel roomSource, float l_offsX2D, float centerY){
        // Builds the label lines and draws them with LEFT gravity, so the block's right edge is at
        // l_offsX2D, then returns the block rectangle for placing the title. A room gets name,
        // volume, wall area, the combined area and the window and door areas when non-zero, then
        // height and perimeter. A flat gets the same but with no perimeter, a summed volume and an
        // averaged height.
        boolean isSingleRoom = roomSource instanceof RoomDataModel;
        // Units come from the room's floor or, for a flat, from the first room's floor, so that
        // room sets the units for every label.
        MeasurementUnit units = (isSingleRoom)
                ? ((RoomDataModel) roomSource).savedData.getPlanData().getFloor().units
                : ((FlatDataModel) roomSource).getRooms().get(0).savedData.getPlanData().getFloor().units;

        Paint text_paint = new Paint();
        text_paint.setColor(PATH_PAINT.getColor());
        float text_scaling = 0.35f;

        Paint values_paint = downscaled_values_paint;

        float text_size = values_paint.getTextSize() * text_scaling * 1.25f;
        text_paint.setTextSize(text_size);
        text_paint.setTypeface(ArPlanApplication.customTypeface);
        List<String> textsList = new ArrayList<>();
        if (isSingleRoom) {
            RoomDataModel room = (RoomDataModel) roomSource;

            PlanData planData = room.savedData.getPlanData();
            String Volume_str = "V = "+MeasureUtils.convertVolumeToCustomString(planData.getVolume(), units);
            String Square_walls_str = "S "+ArPlanApplication.walls+" = "+MeasureUtils.convertAreaToCustomString(planData.getWallsArea(), units);
            // The combined figure is side area plus window and door areas, and it is listed only
            // when some window or door area exists.
            float SQUARE_all_f = planData.getSideArea() + planData.getWindowsArea() + planData.getDoorsArea();
            String Sq_all_str = "S "+ ArPlanApplication.walls+" + "+ArPlanApplication.doors+" + "+ArPlanApplication.windows+" = "+MeasureUtils.convertAreaToCustomString(SQUARE_all_f, units);
            String Hight_str = "H = "+MeasureUtils.convertLengthToCustomString(planData.getHeight(), units);
            String windows_square_str = "S "+ArPlanApplication.windows+" = "+MeasureUtils.convertAreaToCustomString(planData.getWindowsArea(), units);
            String doors_square_str = "S "+ArPlanApplication.doors+" = "+MeasureUtils.convertAreaToCustomString(planData.getDoorsArea(), units);
            String Perimeter_str = "P = "+MeasureUtils.convertLengthToCustomString(planData.getPerimeter(), units);



            textsList.add(room.name+" :");
            textsList.add(Volume_str);
            textsList.add(Square_walls_str);

            if (planData.getWindowsArea() > 0 || planData.getDoorsArea() > 0) {    // только если существуют окна и двери
                textsList.add(Sq_all_str);
            }
            if (planData.getWindowsArea() > 0) {
                textsList.add(windows_square_str);
            }
            if (planData.getDoorsArea() > 0) {
                textsList.add(doors_square_str);
            }

            textsList.add(Hight_str);
            textsList.add(Perimeter_str);
        } else {
            FlatDataModel roomGroup = (FlatDataModel) roomSource;

            String Volume_str = "V = ";
            {       // считаем общий объём этажа
                float v_sum = 0;
                // Non-positive room volumes count as zero in the flat total.
                for (RoomDataModel room : roomGroup.getRooms()) v_sum += ((room.savedData.getPlanData().getVolume() > 0) ? room.savedData.getPlanData().getVolume() : 0);
                Volume_str += MeasureUtils.convertVolumeToCustomString(v_sum, units);
            }
            String Square_walls_str = "S "+ArPlanApplication.walls+" = "+MeasureUtils.convertAreaToCustomString(roomGroup.getWallsArea(), units);
            // For a flat, the combined area adds the flat's door, window and wall areas, where the
            // single-room branch uses side area instead of wall area.
            float SQUARE_all_f = roomGroup.getDoorsArea() + (roomGroup.getWindowsArea() + roomGroup.getWallsArea());
            String Sq_all_str = "S "+ArPlanApplication.walls+" + "+ArPlanApplication.doors+" + "+ArPlanApplication.windows+" = "+MeasureUtils.convertAreaToCustomString(SQUARE_all_f, units);
            String Hight_str = "H = ";
            {       // считаем среднюю высоту потолков
                float sum_height = 0;
                int cont_sum_h = 0;
                // Rooms without a positive height are left out of both the sum and the count;
                // heights 2.5, 3.0 and 0 average to 2.75.
                for (RoomDataModel room : roomGroup.getRooms())
                    if (room.savedData.getPlanData().getHeight() > 0) {        // берём в учёт только положительные высоты
                        sum_height += room.savedData.getPlanData().getHeight();
                        cont_sum_h++;
                    }
                Hight_str += MeasureUtils.convertLengthToCustomString(sum_height / cont_sum_h, units);
            }
            String windows_square_str = "S "+ArPlanApplication.windows+" = "+MeasureUtils.convertAreaToCustomString(roomGroup.getWindowsArea(), units);
            String doors_square_str = "S "+ArPlanApplication.doors+" = "+MeasureUtils.convertAreaToCustomString(roomGroup.getDoorsArea(), units);

            textsList.add(roomGroup.name+" :");
            textsList.add(Volume_str);
            textsList.add(Square_walls_str);

            if (roomGroup.getWindowsArea() > 0 || roomGroup.getDoorsArea() > 0) {    // только если существуют окна и двери
                textsList.add(Sq_all_str);
            }
            if (roomGroup.getWindowsArea() > 0) {
                textsList.add(windows_square_str);
            }
            if (roomGroup.getDoorsArea() > 0) {
                textsList.add(doors_square_str);
            }

            textsList.add(Hight_str);
        }

        // The block's top sits at centerY.
        Vector2f textPosition2D = new Vector2f(l_offsX2D, centerY);

        TextLabels textLabels = draw_text_labels(canvas, textsList, text_paint, textPosition2D, DXF_TEXT_GRAVITY.LEFT);
        return textLabels;
    }

    /**
     * Instance overload for ordinary canvases. Each point goes through draw_node, so radius and
     * paint follow the 2000-pixel width test.
     */
    private void draw_nodes(Canvas canvas, List<Vector2f> points) {
        for (int i = 0; i < points.size(); i++)
            draw_node(canvas, points.get(i));
    }

    /**
     * DXF overload with a constant radius of 0.05 plan units and the full-size border paint.
     * Static callers that hold a DxfCanvas resolve to this overload.
     */
    private static void draw_nodes(DxfCanvas canvas, List<Vector2f> points) {
        for (int i = 0; i < points.size(); i++) {
            Vector2f point = points.get(i);
            canvas.drawCircle(point.x, point.y, 0.05f, NODE_CIRCLE_BORDER_PAINT);
        }
    }

    /**
     * Builds an open path through the points, not closed back to the first, and strokes it with
     * the full-size or downscaled path paint.
     */
    public static void draw_path(Canvas canvas, List<Vector2f> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Vector2f point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        Paint paint = canvas.getWidth() == 2000 ? PATH_PAINT : downscaled_path_paint;
        canvas.drawPath(path, paint);
    }
    /**
     * Each consecutive pair of points becomes a separate DXF line; the arrowhead polylines are
     * drawn this way.
     */
    private static void draw_path(DxfCanvas canvas, List<Vector2f> points, Paint path_paint) {
        for (int i = 1; i < points.size(); i++) {
            Vector2f start = points.get(i);
            Vector2f end = points.get(i-1);
            canvas.drawLine(end.x, end.y, start.x, start.y, path_paint);
        }
    }
    /**
     * Draws the points as separate lines with the full-size path paint.
     */
    private void draw_path(DxfCanvas canvas, List<Vector2f> points, List<Contour2D> windows, List<Contour2D> doors) {
        for (int i = 1; i < points.size(); i++) {
            Vector2f start = points.get(i);
            Vector2f end = points.get(i-1);
            canvas.drawLine(start.x, start.y, end.x, end.y, PATH_PAINT);
        }
    }

    /**
     * Uses the full-size radius and paint at width 2000 and the downscaled ones otherwise; only
     * scale_paints_pars sets the downscaled values.
     */
    public void draw_node(Canvas canvas, Vector2f point) {
        boolean is_main_window = canvas.getWidth() == 2000;
        float r = is_main_window ? node_radius : downscaled_node_radius;
        canvas.drawCircle(point.x, point.y, r, is_main_window ? NODE_CIRCLE_BORDER_PAINT : downscaled_node_circle_border_paint);
    }

    public void draw_nodes(Canvas canvas) {
        draw_nodes(canvas, contour);
    }

    /**
     * Draws a width × height rectangle with one corner at the canvas origin, so callers translate
     * or rotate first. On a DxfCanvas only the outline polygon is drawn, with no fill and no
     * corner dots. Elsewhere the fill goes under the stroke, and corner circles are added when
     * corner_paint is given. A null paint skips that layer.
     */
    public static void draw_rect(Canvas canvas, float width, float height, Paint path_paint, Paint fill_paint, Paint corner_paint, float corner_radius){
        Path path = new Path();
        Vector2f p1 = new Vector2f(0f, 0f);
        Vector2f p2 = new Vector2f(width, 0f);
        Vector2f p3 = new Vector2f(width, height);
        Vector2f p4 = new Vector2f(0f, height);
        boolean is_dxf = canvas instanceof DxfCanvas;
        if (is_dxf) {
            List<Vector2f> points = new Vector<>();
            points.add(p1); points.add(p2); points.add(p3); points.add(p4);

            if (path_paint != null) ((DxfCanvas) canvas).drawPolygon(points, path_paint);
        }else {
            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.lineTo(p4.x, p4.y);
            path.close();

            if (fill_paint != null)  canvas.drawPath(path, fill_paint);
            if (path_paint != null)  canvas.drawPath(path, path_paint);
        }

        if (corner_paint != null && !is_dxf){
            canvas.drawCircle(p1.x, p1.y, corner_radius, corner_paint);
            canvas.drawCircle(p2.x, p2.y, corner_radius, corner_paint);
            canvas.drawCircle(p3.x, p3.y, corner_radius, corner_paint);
            canvas.drawCircle(p4.x, p4.y, corner_radius, corner_paint);
        }
    }

    /** DXF version **/
    public static void draw_room_3D_dxf(DxfCanvas canvas, RoomDataModel room, float scale_to_3D){
        // Lays one room out from left to right: the measured plan from draw_room_floor_dxf, which
        // also places a bare plan at 1.5 widths, then the wireframe at 1.5 widths, another bare
        // plan at 3 widths, and the label block with its right edge at half a width. A room 4
        // units wide puts these at 6 and 12, with the labels' right edge at 2.
        Vector2f roomCentre2D = new Vector2f();
        PlanData data = room.savedData.getPlanData();

        data.getFloor();
        // The break positions come from the room's bounds width: 1.5 times it to the right and
        // -0.5 times it to the left.
        float margin = data.getBoundsW();

        float right_break_line_pos = 1.5f*margin;
        float left_breack_line_pos = -0.5f*margin;
        float scale_3D_to_2D = 1f/scale_to_3D;

        // DRAW ROOM:
        Vector2f room2DCenter = draw_room_floor_dxf(canvas, room, roomCentre2D, false, false, scale_3D_to_2D, right_break_line_pos,left_breack_line_pos);

        // draw plan:
        canvas.save();
        canvas.translate(room2DCenter.x, room2DCenter.y);
        // Отрисовываем 3D модель плоскости в схеме:
        ArrayList lines3D = getRoomWireframe(canvas, room, scale_to_3D);
        // The wireframe lines were already copied onto the canvas under the room shift inside
        // getRoomWireframe. Here they are drawn again, shifted right by right_break_line_pos.
        canvas.save();
        canvas.translate(right_break_line_pos, 0);
        canvas.drawLines3D(lines3D);
        canvas.restore();

        // Second bare plan at twice the break distance, still inside the room-shift translation.
        draw_clear_plan(canvas, data, 2f*right_break_line_pos, 0f);

        // END DRAWING.

        canvas.restore();

        // Draw text:
        float r_offsX = -left_breack_line_pos;

        // Only the x shift is applied here; the y passed in is the shifted centroid, so the
        // block's top lines up with the centre of the plan.
        canvas.save();
        canvas.translate(room2DCenter.x, 0);
        TextLabels labels = draw_labels(canvas, room, r_offsX, roomCentre2D.y);
        TitleDrawer.drawTitle(canvas, new Vector2f(labels.getRect().left, labels.getRect().top - labels.margin), scale_3D_to_2D);
        canvas.restore();
    }


    /**
     * Draws one room with its bounding-box minimum moved to the origin: a bare plan at
     * right_break_line_pos, then the outline, nodes, openings and per-piece dimensions at the
     * origin, and optionally labels and a title at left_breack_line_pos. Returns the shift (-minX,
     * -minY) and, when roomCenter is not null, writes centroid plus shift into it. A box starting
     * at (2, 3) with centroid (5, 5) returns (-2, -3) and sets roomCenter to (3, 2).
     */
    public static Vector2f draw_room_floor_dxf(DxfCanvas canvas, RoomDataModel room, Vector2f roomCenter, boolean isShowTitle, boolean isShowLabels, float scale_3D_to_2D, float right_break_line_pos, float left_breack_line_pos) {
        ArrayList<Contour2D> rooms = new ArrayList<>();
        rooms.add(room.savedData.getPlanData().contours.get(0));
        float bounds[] = PlanData.calculateGeneralFloorBoundingBox(rooms);
        Vector2f room2DCenter = new Vector2f(-bounds[0], -bounds[1]);

        // Предварительные рассчеты куска "2D":
        Paint values_paint = downscaled_values_paint;
        PlanData planData = room.savedData.getPlanData();

        Contour2D floor2D = planData.getFloor();

        Vector2f center = GeometryUtils.centroid(floor2D.contour);
        Paint values_paint_2D = new Paint();
        values_paint_2D.setColor(PATH_PAINT.getColor());
        float text_scaling = 0.35f;
        float text_size = values_paint.getTextSize() * text_scaling * 1.25f;
        values_paint_2D.setTextSize(text_size);
        values_paint_2D.setTypeface(ArPlanApplication.customTypeface);


        // Отрисовываем 2D-вид плоскости
        canvas.save();
        canvas.translate(room2DCenter.x, room2DCenter.y);
        draw_clear_plan(canvas, planData, +1f*right_break_line_pos, 0f);
        canvas.drawPolygon(floor2D.contour, PATH_PAINT);
        draw_nodes(canvas, floor2D.contour);
        draw_windows_rects(canvas, planData.getWindows());
        draw_doors(canvas, planData.getDoors(), null);

        draw_values_dxf(canvas, planData, values_paint);

        Vector2f center_copy = new Vector2f(center.x, center.y);
        if (roomCenter != null)
            roomCenter.set(center_copy.add(room2DCenter));
        canvas.restore();


        canvas.save();
        // Only the y shift applies to the labels, so left_breack_line_pos stays in the unshifted x
        // frame while center.y lines up with the shifted plan. With labels shown, the title goes
        // above the block; without them, it goes at the centroid height.
        canvas.translate(0, room2DCenter.y);
        if (isShowLabels) {
            TextLabels labels = draw_labels(canvas, room, left_breack_line_pos, center.y);
            if (isShowTitle){
                TitleDrawer.drawTitle(canvas, new Vector2f(labels.getRect().left, labels.getRect().top - labels.margin), scale_3D_to_2D);
            }
        } else if (isShowTitle){
            TitleDrawer.drawTitle(canvas, new Vector2f(left_breack_line_pos, center.y), scale_3D_to_2D);
        }
        canvas.restore();

        return room2DCenter;
    }
    public static void draw_room_floor_dxf(DxfCanvas canvas, RoomDataModel room, float scale_3D_to_2D, boolean isShowTitle, boolean isShowLabels, float right_break_line_pos, float left_breack_line_pos) {
        // Same as the main overload, but the room centre is not reported.
        draw_room_floor_dxf(canvas, room, null, isShowTitle, isShowLabels, scale_3D_to_2D, right_break_line_pos, left_breack_line_pos);
    }

    public static void draw_text_for_wall_evolvent(Canvas canvas, float x, float y, boolean is_up, WallDirection dir,
                                                   Paint text_paint, String text, Paint path_paint){
        // Draws the callout with no space check (path_length 0).
        draw_text_for_wall_evolvent(canvas, x, y, is_up, dir, text_paint, text, path_paint, 0, 0);
    }

    /**
     * Draws a text callout next to (x, y): a box on the side given by dir, plus a triangle from
     * (x, y) pointing at it. When is_up is set, the canvas is first mirrored vertically about (x,
     * y). When path_length is non-zero and shorter than the box width times scaled_max, nothing is
     * drawn.
     */
    public static void draw_text_for_wall_evolvent(Canvas canvas, float x, float y, boolean is_up, WallDirection dir,
                                                   Paint text_paint, String text, Paint path_paint, float path_length, float scaled_max){
        boolean is_dxf = canvas instanceof DxfCanvas;
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(1f, is_up ? -1f:+1f);
        canvas.translate(-x, -y);

        // Width is truncated to whole pixels; on DXF, width and height are widened by 1.35 and
        // 1.2. For text 80 wide and 20 high on a normal canvas: corner radius 7.5, horizontal
        // padding 10, vertical padding about 6.67, triangle reach 80 / 4 / 1.75 ≈ 11.43, and wing
        // length 11.43 / 0.866 ≈ 13.2.
        float text_width = (int) text_paint.measureText(text);
        if (is_dxf) text_width *= 1.35f;
        float text_height = TextUtils.measureHeight(text, text_paint);
        if (is_dxf) text_height *= 1.2f;
        float text_width_half = text_width*0.5f;
        float text_height_half = text_height*0.5f;
        float radius = 0.75f * text_height_half;
        float offs_x = text_width / 8f;
        float offs_y = text_height / 3f;
        float triangle_offset = text_width / 4f;
        float triangle_offset2 = triangle_offset / 1.75f;
        float triangle_offset2Hyp = triangle_offset2 / 0.866f;
        float left, top, right, bottom;
        List<Vector2f> points = new ArrayList<>();
        points.add(new Vector2f(x, y));
        Vector2f point1 = null, point2 = null;
        Path path = new Path();
        path.moveTo(x, y);
        switch (dir){
            // Each case sets the two triangle base points from the shared wing vectors and moves
            // (x, y) to where the text baseline starts. The box is then the text extent padded by
            // offs_x and offs_y.
            case UP:{
                // inner vertical vector
                point1 = new Vector2f(x + triangle_vert_dir_up_left.setLengthNew(triangle_offset2Hyp).x, y + triangle_vert_dir_up_left.setLengthNew(triangle_offset2Hyp).y);
                point2 = new Vector2f(x + triangle_vert_dir_up_right.setLengthNew(triangle_offset2Hyp).x, y + triangle_vert_dir_up_right.setLengthNew(triangle_offset2Hyp).y);

                x -= text_width_half;
                y -= triangle_offset2 + offs_y;

                left = x-offs_x;
                top = y-text_height-offs_y;
                right = x+text_width+offs_x;
                bottom = y+offs_y;
                break;
            }
            case DOWN:{
                // inner vertical vector
                point1 = new Vector2f(x + triangle_vert_dir_down_left.setLengthNew(triangle_offset2Hyp).x, y + triangle_vert_dir_down_left.setLengthNew(triangle_offset2Hyp).y);
                point2 = new Vector2f(x + triangle_vert_dir_down_right.setLengthNew(triangle_offset2Hyp).x, y + triangle_vert_dir_down_right.setLengthNew(triangle_offset2Hyp).y);

                x -= text_width_half;
                y += triangle_offset2 + offs_y + text_height;

                left = x-offs_x;
                top = y-text_height-offs_y;
                right = x+text_width+offs_x;
                bottom = y+offs_y;
                break;
            }
            case LEFT:{
                // inner horizontal vector
                point1 = new Vector2f(x + triangle_horiz_dir_left_up.setLengthNew(triangle_offset2Hyp).x, y + triangle_horiz_dir_left_up.setLengthNew(triangle_offset2Hyp).y);
                point2 = new Vector2f(x + triangle_horiz_dir_left_down.setLengthNew(triangle_offset2Hyp).x, y + triangle_horiz_dir_left_down.setLengthNew(triangle_offset2Hyp).y);

                x -= triangle_offset2 + offs_x + text_width;
                y += text_height_half;

                left = x-offs_x;
                top = y-text_height-offs_y;
                right = x+text_width+offs_x;
                bottom = y+offs_y;
                break;
            }
            case RIGHT:{
                // inner horizontal vector
                point1 = new Vector2f(x + triangle_horiz_dir_right_up.setLengthNew(triangle_offset2Hyp).x, y + triangle_horiz_dir_right_up.setLengthNew(triangle_offset2Hyp).y);
                point2 = new Vector2f(x + triangle_horiz_dir_right_down.setLengthNew(triangle_offset2Hyp).x, y + triangle_horiz_dir_right_down.setLengthNew(triangle_offset2Hyp).y);

                // With the numbers above, RIGHT moves the text start about 21.43 to the right and
                // the baseline 10 down, so the box spans from x + 11.43 to x + 111.43.
                x += triangle_offset2 + offs_x;
                y += text_height_half;

                left = x-offs_x;
                top = y-text_height-offs_y;
                right = x+text_width+offs_x;
                bottom = y+offs_y;
                break;
            }
            default:{
                left = top = right = bottom = -1;
            }
        }
        points.add(point1); points.add(point2);

        path.lineTo(point1.x, point1.y);
        path.lineTo(point2.x, point2.y);
        path.close();

        RectF rect = new RectF(left, top, right, bottom);
        // The size check comes after the geometry so the box width can be compared, and it still
        // restores the canvas because the mirror was already applied.
        if (path_length != 0 && (path_length < rect.width()*scaled_max)) {
            canvas.restore();
            return;
        }

        // DXF draws the triangle as a polygon and the box with square corners. Other canvases draw
        // a rounded box and then the triangle. Both lay white fill under the border.
        if (is_dxf) {
            ((DxfCanvas) canvas).drawPolygon(points, MeasureUtils.trianglePaint());
            canvas.drawRect(rect, WHITE_FILL_PAINT);
            canvas.drawRect(rect, path_paint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, WHITE_FILL_PAINT);
            canvas.drawRoundRect(rect, radius, radius, path_paint);
            canvas.drawPath(path, MeasureUtils.trianglePaint());
        }
        canvas.drawText(text, x, y, text_paint);

        canvas.restore();
    }

    /**
     * Result of draw_text_labels: rect is the extent of the drawn block, and margin is the average
     * line height, which callers subtract from rect.top to place the title just above the block.
     */
    public static class TextLabels {
        RectF rect;
        float margin;

        public TextLabels(RectF rect, float margin) {
            this.rect = rect;
            this.margin = margin;
        }

        public float getMargin() {
            return margin;
        }

        public RectF getRect() {
            return rect;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }

    public static TextLabels draw_text_labels(DxfCanvas canvas, List<String> texts, Paint paint, Vector2f gravityPoint, DXF_TEXT_GRAVITY gravity){
        RectF rect = new RectF();
        int maxWidth = 0, bufWidth;
        int sumHeight = 0;
        float bufHeight;

        for (int i = 0, size = texts.size(); i < size; i++) {
            String buf_string = texts.get(i);
            bufWidth = (int) paint.measureText(buf_string);
            bufHeight = TextUtils.measureHeight(texts.get(i), paint);
            sumHeight += bufHeight;
            if (bufWidth > maxWidth) maxWidth = bufWidth;
        }
        rect.top = gravityPoint.y;
        switch (gravity){
            case RIGHT:
                rect.left = gravityPoint.x;
                rect.right = rect.left + maxWidth;
                break;
            case LEFT:
                rect.right = gravityPoint.x;
                rect.left = rect.right - maxWidth;
                break;
            case CENTERED:
                rect.left = gravityPoint.x - 0.5f * maxWidth;
                rect.right = gravityPoint.x + 0.5f * maxWidth;
                break;
        }

        // Отрисовываем список строк текста:
        float break_height_store = 1.2f*(sumHeight/texts.size());
        float text_height = sumHeight/texts.size();
        float lastFocusY = gravityPoint.y;

        canvas.save();
        // LEFT shifts the origin so that lines start at the block's left edge. RIGHT and CENTERED
        // keep the anchor, and CENTERED then draws each line at minus half its own width.
        if (gravity == DXF_TEXT_GRAVITY.LEFT) canvas.translate(gravityPoint.x-maxWidth, gravityPoint.y);
        else            if(gravity == DXF_TEXT_GRAVITY.RIGHT) canvas.translate(gravityPoint.x, gravityPoint.y);
        else            if(gravity == DXF_TEXT_GRAVITY.CENTERED) canvas.translate(gravityPoint.x, gravityPoint.y);

        for (int i = 0, size = texts.size(); i < size; i++) {
            String text = texts.get(i);
            if (i==0){
                float text_height_current = TextUtils.measureHeight(texts.get(i), paint);
                lastFocusY += text_height_current;
                canvas.translate(0, text_height_current);
            }
            if(gravity == DXF_TEXT_GRAVITY.LEFT || gravity == DXF_TEXT_GRAVITY.RIGHT) canvas.drawText(text, 0, 0, paint);
            else
            if(gravity == DXF_TEXT_GRAVITY.CENTERED) canvas.drawText(text, -0.5f*(int) paint.measureText(text), 0, paint);


            // Spacing uses the height of the line just drawn, so a taller line pushes the next one
            // further down.
            if (i < size-1) {
                float text_height_current = TextUtils.measureHeight(texts.get(i), paint);
                float translate_y = text_height_current + break_height_store;

                canvas.translate(0, translate_y);

                lastFocusY += translate_y;
            }

        }
        rect.bottom = lastFocusY;
        canvas.restore();
        TextLabels textLabels = new TextLabels(rect, text_height);
        return textLabels;
    }

    /**
     * Draws a dimension label for a piece centred at (x, y) on a canvas already rotated along the
     * piece: a dimension line dist long with arrowheads, extension lines back to y, and the text.
     * A DxfCanvas goes to the DXF overload, which does not take type. With is_up, the label moves
     * towards +y by the text height plus twice the offset; WALL_CONVEX pieces are pushed three
     * text heights further out on whichever side.
     */
    public static void draw_text_with_offset(Canvas canvas, TEXT_PLAN_STYLE text_plan_style, SegmentInfo.TYPE type, float x, float y, float dist, boolean is_up, String text) {
        if (canvas instanceof DxfCanvas) {    // dxf version
            draw_text_with_offset((DxfCanvas) canvas, text_plan_style, x, y, dist, is_up, text);
        }
        else{
            boolean is_main_window = canvas.getWidth() == 2000;
            float offs_y = is_main_window ? text_offs_y : downscaled_text_offs_y;
            Paint values_paint = is_main_window ? VALUES_PAINT : downscaled_values_paint;
            Paint path_paint = is_main_window ? values_line_paint : downscaled_values_line_paint;
            Paint window_paint = is_main_window ? window_path_paint : downscaled_window_path_paint;

            Rect text_bounds = new Rect();
            values_paint.getTextBounds(text, 0, text.length(), text_bounds);
            float max_rad = text_bounds.height()*3;

            float diff_y = y;
            if (is_up)
                y += text_bounds.height();
            if (is_up) {
                y += offs_y*2;
                y += (type ==SegmentInfo.TYPE.WALL_CONVEX) ?  max_rad: 0;
            }
            else
                y -= (type ==SegmentInfo.TYPE.WALL_CONVEX) ?  max_rad: 0;

            // The dimension line sits offs_y plus half a text height above the shifted baseline y,
            // spans dist and is centred on x.
            float left_x = x - dist / 2f, right_x = x + dist / 2f;
            float line_y = y - offs_y - text_bounds.height() * 0.5f;


            // Floor style puts the right-named wing vectors at the left end and the left-named
            // ones at the right end; the window and door branch below pairs them the other way
            // round.
            if (text_plan_style == TEXT_PLAN_STYLE.FLOOR_VALUES) {
                if (text_bounds.width() * 1.5f < dist) {    // текст маленший для отрисовки в 2-х частях
                    canvas.drawLine(left_x, line_y, x - text_bounds.width() * 0.6f, line_y, path_paint);
                    canvas.drawLine(x + text_bounds.width() * 0.6f, line_y, right_x, line_y, path_paint);
                } else  // линия в 1 целое
                    canvas.drawLine(left_x, line_y, right_x, line_y, path_paint);

                Path triangle_l = new Path();
                triangle_l.moveTo(left_x + triangle_horiz_dir_right_up.x, line_y + triangle_horiz_dir_right_up.y);
                triangle_l.lineTo(left_x, line_y);
                triangle_l.lineTo(left_x + triangle_horiz_dir_right_down.x, line_y + triangle_horiz_dir_right_down.y);
                canvas.drawPath(triangle_l, path_paint);

                Path triangle_r = new Path();
                triangle_r.moveTo(right_x + triangle_horiz_dir_left_up.x, line_y + triangle_horiz_dir_left_up.y);
                triangle_r.lineTo(right_x, line_y);
                triangle_r.lineTo(right_x + triangle_horiz_dir_left_down.x, line_y + triangle_horiz_dir_left_down.y);
                canvas.drawPath(triangle_r, path_paint);


                // Extension lines run from the piece itself (the unshifted y) to just past the
                // dimension line.
                canvas.drawLine(left_x, diff_y, left_x, line_y + (is_up ? 1 : -1) * offs_y, path_paint);
                canvas.drawLine(right_x, diff_y, right_x, line_y + (is_up ? 1 : -1) * offs_y, path_paint);
            }

            if (text_plan_style == TEXT_PLAN_STYLE.WINDOW_VALUES ||
                    text_plan_style == TEXT_PLAN_STYLE.DOOR_VALUES) {
                if (text_bounds.width() * 1.5f < dist) {    // текст маленший для отрисовки в 2-х частях
                    canvas.drawLine(left_x, line_y, x - text_bounds.width() * 0.6f, line_y, window_paint);
                    canvas.drawLine(x + text_bounds.width() * 0.6f, line_y, right_x, line_y, window_paint);
                } else  // линия в 1 целое
                    canvas.drawLine(left_x, line_y, right_x, line_y, window_paint);

                Path triangle_l = new Path();
                triangle_l.moveTo(left_x + triangle_horiz_dir_left_up.x, line_y + triangle_horiz_dir_left_up.y);
                triangle_l.lineTo(left_x, line_y);
                triangle_l.lineTo(left_x + triangle_horiz_dir_left_down.x, line_y + triangle_horiz_dir_left_down.y);
                canvas.drawPath(triangle_l, window_paint);

                Path triangle_r = new Path();
                triangle_r.moveTo(right_x + triangle_horiz_dir_right_up.x, line_y + triangle_horiz_dir_right_up.y);
                triangle_r.lineTo(right_x, line_y);
                triangle_r.lineTo(right_x + triangle_horiz_dir_right_down.x, line_y + triangle_horiz_dir_right_down.y);
                canvas.drawPath(triangle_r, window_paint);


                canvas.drawLine(left_x, diff_y, left_x, line_y + (is_up ? 1 : -1) * offs_y, window_paint);
                canvas.drawLine(right_x, diff_y, right_x, line_y + (is_up ? 1 : -1) * offs_y, window_paint);
            }

            // Text wider than two-thirds of dist cannot sit in the line gap, so it moves half a
            // text height plus 1.5 offsets further out on its side. Text 100 wide on dist 120 is
            // moved this way. On dist 200 it stays in the gap from x - 60 to x + 60.
            float text_y = y;
            if (text_bounds.width() * 1.5f > dist)
                text_y += (is_up ? 1 : -1) * (text_bounds.height() * 0.5f + offs_y * 1.5f);
            canvas.drawText(text, x - text_bounds.width() * 0.5f, text_y - offs_y, values_paint);
        }
    }

    /**
     * Horizontal placement of a text block against its anchor x: LEFT ends the block at the
     * anchor, RIGHT starts it there, CENTERED centres it.
     */
    public enum DXF_TEXT_GRAVITY{
        LEFT, RIGHT, CENTERED
    }

    /**
     * Same layout as the canvas version. It uses the downscaled offset and a copy of the
     * downscaled values paint at 0.35 × its size in the outline colour. Arrowheads become open
     * polylines, and there is no WALL_CONVEX shift.
     */
    public static void draw_text_with_offset(DxfCanvas canvas, TEXT_PLAN_STYLE text_plan_style, float x, float y, float dist, boolean is_up, String text) {
        float offs_y = downscaled_text_offs_y;
        float text_scaling = 0.35f;


        Paint values_paint = new Paint(downscaled_values_paint);
        float text_size = values_paint.getTextSize() * text_scaling;
        values_paint.setTextSize(text_size);
        values_paint.setColor(PATH_PAINT.getColor());
        values_paint.setTypeface(ArPlanApplication.customTypeface);


        Paint path_paint = downscaled_values_line_paint;
        Paint window_paint = downscaled_window_path_paint;

        Rect text_bounds = new Rect();
        values_paint.getTextBounds(text, 0, text.length(), text_bounds);
        // fixing border by horizontal position:
        //======================================================================
        float mirror_kf = 1.35f;
        // The measured width is stretched by 1.35 before any layout use, so a width of 100 counts
        // as 135 in the gap and fit tests.
        text_bounds.right = (int) (text_bounds.left + text_bounds.width()*mirror_kf);

        //======================================================================
        float diff_y = y;
        if (is_up)
            y += text_bounds.height();
        if (is_up) {
            y += offs_y*2;
        }

        float left_x = x - dist / 2f, right_x = x + dist / 2f;
        float line_y = y - offs_y - text_bounds.height() * 0.5f;


        if (text_plan_style == TEXT_PLAN_STYLE.FLOOR_VALUES) {
            if (text_bounds.width() * 1.5f < dist) {    // текст маленший для отрисовки в 2-х частях
                canvas.drawLine(left_x, line_y, x - text_bounds.width() * 0.6f, line_y, path_paint);
                canvas.drawLine(x + text_bounds.width() * 0.6f, line_y, right_x, line_y, path_paint);
            } else  // линия в 1 целое
                canvas.drawLine(left_x, line_y, right_x, line_y, path_paint);

            List<Vector2f> triangle_left = new ArrayList<>();
            triangle_left.add(new Vector2f(left_x + triangle_horiz_dir_right_up.x, line_y + triangle_horiz_dir_right_up.y));
            triangle_left.add(new Vector2f(left_x, line_y));
            triangle_left.add(new Vector2f(left_x + triangle_horiz_dir_right_down.x, line_y + triangle_horiz_dir_right_down.y));
            draw_path(canvas, triangle_left, path_paint);

            List<Vector2f> triangle_right = new ArrayList<>();
            triangle_right.add(new Vector2f(right_x + triangle_horiz_dir_left_up.x, line_y + triangle_horiz_dir_left_up.y));
            triangle_right.add(new Vector2f(right_x, line_y));
            triangle_right.add(new Vector2f(right_x + triangle_horiz_dir_left_down.x, line_y + triangle_horiz_dir_left_down.y));
            draw_path(canvas, triangle_right, path_paint);

            canvas.drawLine(left_x, diff_y, left_x, line_y + (is_up ? 1 : -1) * offs_y, path_paint);
            canvas.drawLine(right_x, diff_y, right_x, line_y + (is_up ? 1 : -1) * offs_y, path_paint);
        }

        if (text_plan_style == TEXT_PLAN_STYLE.WINDOW_VALUES ||
                text_plan_style == TEXT_PLAN_STYLE.DOOR_VALUES) {
            if (text_bounds.width() * 1.5f < dist) {    // текст маленший для отрисовки в 2-х частях
                canvas.drawLine(left_x, line_y, x - text_bounds.width() * 0.6f, line_y, window_paint);
                canvas.drawLine(x + text_bounds.width() * 0.6f, line_y, right_x, line_y, window_paint);
            } else  // линия в 1 целое
                canvas.drawLine(left_x, line_y, right_x, line_y, window_paint);

            List<Vector2f> triangle_left = new ArrayList<>();
            triangle_left.add(new Vector2f(left_x + triangle_horiz_dir_left_up.x, line_y + triangle_horiz_dir_left_up.y));
            triangle_left.add(new Vector2f(left_x, line_y));
            triangle_left.add(new Vector2f(left_x + triangle_horiz_dir_left_down.x, line_y + triangle_horiz_dir_left_down.y));
            draw_path(canvas, triangle_left, window_paint);

            List<Vector2f> triangle_right = new ArrayList<>();
            triangle_right.add(new Vector2f(right_x + triangle_horiz_dir_right_up.x, line_y + triangle_horiz_dir_right_up.y));
            triangle_right.add(new Vector2f(right_x, line_y));
            triangle_right.add(new Vector2f(right_x + triangle_horiz_dir_right_down.x, line_y + triangle_horiz_dir_right_down.y));
            draw_path(canvas, triangle_right, window_paint);


            canvas.drawLine(left_x, diff_y, left_x, line_y + (is_up ? 1 : -1) * offs_y, window_paint);
            canvas.drawLine(right_x, diff_y, right_x, line_y + (is_up ? 1 : -1) * offs_y, window_paint);
        }

        float text_y = y;
        if (text_bounds.width() * 1.5f > dist)
            text_y += (is_up ? 1 : -1) * (text_bounds.height() * 0.5f + offs_y * 1.5f);
        canvas.drawText(text, x - text_bounds.width() * 0.5f, text_y - offs_y, values_paint);
    }


    /**
     * For each floor edge i, collects the windows and doors with seleted_edge_id i, sorts them by
     * distance from the edge start, and labels the pieces. Points are the edge start, both ends of
     * each opening, then the edge end. Lengths are a wall piece, then for each opening an optional
     * gap plus the opening, then a closing wall piece. One window gives points start, w0, w1, end
     * and lengths read through WindowLengths.E, H and F.
     */
    private static void draw_values_dxf(DxfCanvas canvas, PlanData data, Paint paint){
        Contour2D floor = data.getFloor();
        MeasurementUnit units = floor.units;
        for (int i = 0; i < floor.contour.size()-1; i++) {
            // создаём список всех проёмов для найденной измеряемой стороны наружнего контура
            List<Contour2D> elements = new ArrayList<>();
            // Windows are gathered before doors, which matters only for openings at equal
            // distance.
            for (int k = 0; k < data.getWindows().size(); k++)
                if (data.getWindows().get(k).seleted_edge_id == i) elements.add(data.getWindows().get(k));
            for (int k = 0; k < data.getDoors().size(); k++)
                if (data.getDoors().get(k).seleted_edge_id == i) elements.add(data.getDoors().get(k));

            // сортировка вышесозданного списка
            Vector2f start_side = floor.contour.get(i);
            // Sorted by the straight-line distance from each opening's first point to the edge
            // start. Equal distances keep their gathered order, because Collections.sort is
            // stable.
            Collections.sort(elements, new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D o1, Contour2D o2) {
                    float dist1 = o1.contour.get(0).distanceTo(start_side);
                    float dist2 = o2.contour.get(0).distanceTo(start_side);
                    float diff = dist1-dist2;
                    if (diff<0) return -1; else if (diff==0) return 0; else return 1;
                }
            });

            // определяем список точек и длин
            List<Vector2f> points = new ArrayList<>();
            List<SegmentInfo> segments = new ArrayList<>();

            // сохранение подточек для особых точек
            points.add(floor.contour.get(i));
            for (int j = 0; j < elements.size(); j++) {
                Contour2D item = elements.get(j);
                if (item.type == ContourType.WINDOW){
                    if (j==0) segments.add(new SegmentInfo(WindowLengths.E(item.lengths), SegmentInfo.TYPE.WALL_SEGMENT));                // сохранение длинны первого сегмента
                    if (j>0) {
                        Contour2D prev = elements.get(j-1);
                        // Gap between consecutive openings: this opening's value minus two values
                        // of the previous opening.
                        segments.add(new SegmentInfo(WindowLengths.E(item.lengths)-WindowLengths.E(prev.lengths)-WindowLengths.H(prev.lengths), SegmentInfo.TYPE.WALL_SEGMENT));  // сохранение длинны всех остальных сегментов
                    }
                    points.add(item.contour.get(0));
                    points.add(item.contour.get(1));
                    segments.add(new SegmentInfo( WindowLengths.H(item.lengths), SegmentInfo.TYPE.WINDOW));
                } else
                if (item.type == ContourType.DOOR){
                    if (j==0) segments.add(new SegmentInfo(DoorLengths.H(item.lengths), SegmentInfo.TYPE.WALL_SEGMENT));                // сохранение длинны первого сегмента
                    if (j>0) {
                        Contour2D prev = elements.get(j-1);
                        segments.add(new SegmentInfo(DoorLengths.H(item.lengths)-DoorLengths.H(prev.lengths)-DoorLengths.I(prev.lengths), SegmentInfo.TYPE.WALL_SEGMENT));  // сохранение длинны всех остальных сегментов
                    }
                    points.add(item.contour.get(0));
                    points.add(item.contour.get(1));
                    segments.add(new SegmentInfo( WindowLengths.H(item.lengths), SegmentInfo.TYPE.DOOR));
                }

            }
            // сохранение конечной подточки
            points.add(floor.contour.get(i+1));

            //сохранение длинны последнего сегмента если он существует
            if (segments.size()==0) segments.add(new SegmentInfo(floor.lengths.get(i), SegmentInfo.TYPE.WALL_SEGMENT));
            else {
                // The closing wall piece is read through WindowLengths.F from the last sorted
                // opening, whether it is a window or a door. With no openings, the whole edge
                // length from floor.lengths is used instead.
                Contour2D is_last = ListUtils.getFromEnd(1, elements);
                segments.add(new SegmentInfo( WindowLengths.F(is_last.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
            }

            // вычисление угла поворота текстового сегмента
            Vector2f dir_side = floor.contour.get(i+1).sub(floor.contour.get(i));
            float angle = (float) AngleUtils.atan2Degrees(dir_side.y, dir_side.x, 180, Math.PI);
            boolean is_flip = false; // флаг обратного отображения текста
            if (Math.abs(angle) > 90f) {
                angle -= 180; // разворачиваем текст, чтобы он отображался в читаемом виде
                is_flip = true;
            }

            // поочерёдно перебираем все сегменты стороны и просчитываем значение, после чего их отрисовываем
            for (int j = 0; j < points.size()-1; j++) {
                Vector2f start = points.get(j);
                Vector2f end = points.get(j+1);

                Vector2f mid = Vector2f.ratioPoint(start, end, 0.5f);




                canvas.save();
                canvas.rotate(angle, mid.x, mid.y);
                // Each piece is labelled at the midpoint between its own two points, so labels sit
                // over the wall gaps and openings rather than over the whole edge.
                String text = MeasureUtils.convertLengthToCustomString(segments.get(j).getLength(), units);
                Rect bounds = new Rect();
                paint.getTextBounds(text, 0, text.length(), bounds);
                draw_text_with_offset(canvas, TEXT_PLAN_STYLE.FLOOR_VALUES, segments.get(j).getType(), mid.x, mid.y, start.distanceTo(end), is_flip, text);
                is_flip = !is_flip;  // меняем флаг, чтобы подписи соседних сегментов чередовались по сторонам
                canvas.restore();
            }
        }
    }

    /**
     * Draws each window as a thin rectangle along its first two points, after rotating about their
     * midpoint. The rectangle is as long as their distance and half of offs_y thick (a quarter on
     * each side). DXF gets a green outline on a copy of the window paint; other canvases get a
     * white fill and then the window outline.
     */
    private static void draw_windows_rects(Canvas canvas, List<Contour2D> windows) {
        boolean is_dxf = canvas instanceof DxfCanvas;
        boolean is_main_window = canvas.getWidth() == 2000;
        float offs_y = is_main_window ? text_offs_y : downscaled_text_offs_y;
        for (int i = 0; i < windows.size(); i++) {
            Contour2D window = windows.get(i);
            Vector2f point1 = window.contour.get(0);
            Vector2f point2 = window.contour.get(1);
            // длина получаемого прямоугольника
            float len_x = point1.distanceTo(point2);

            // вычисляем точки середины
            Vector2f mid = Vector2f.ratioPoint(point1, point2, 0.5f);


            // вычисляем вектор напрвления
            Vector2f dir = point2.sub(point1);

            canvas.save();
            // вычисляем угол направления
            float angle = (float) AngleUtils.atan2Degrees(dir.y, dir.x, 180, Math.PI);

            // поворачиваем холст вдоль направления окна
            canvas.rotate(angle, mid.x, mid.y);

            RectF rect = new RectF(mid.x-len_x*0.5f, mid.y-0.25f*offs_y, mid.x+len_x*0.5f, mid.y+0.25f*offs_y);

            if (is_dxf) {
                Paint paint = new Paint(is_main_window ? window_path_paint : downscaled_window_path_paint);
                paint.setColor(Color.GREEN);
                canvas.drawRect(rect, paint);
            }else{
                canvas.drawRect(rect, WHITE_FILL_PAINT);
                Paint draw_paint = is_dxf ? PATH_PAINT : (is_main_window ? window_path_paint : downscaled_window_path_paint);
                canvas.drawRect(rect, draw_paint);
            }

            canvas.restore();
        }
    }

    /**
     * Stretches this opening's x coordinates by the length of edge seleted_edge_id of poly_wall
     * and leaves y as is; with an edge 4 long, (0.25, 1) becomes (1, 1). Returns new points and
     * leaves this contour unchanged.
     */
    public List<Vector2f> getActualWallPoints(Contour2D poly_wall){
        float plane_width = poly_wall.contour.get(this.seleted_edge_id).distanceTo(poly_wall.contour.get(this.seleted_edge_id + 1));

        List<Vector2f> copy_contour = new ArrayList<>();
        for (Vector2f point2D:this.contour)
            copy_contour.add(new Vector2f(point2D.x*plane_width, point2D.y));
        return copy_contour;
    }

    /**
     * Places each point on the wall in 3D. x is a fraction along the edge from point
     * seleted_edge_id to the next, y becomes the height, and plan y becomes the third coordinate.
     * Along an edge from (0, 0) to (4, 0), (0.5, 1.2) maps to (2, 1.2, 0).
     */
    public Vector3f[] get3DWallPoints(List<Vector2f> poly_wall_points){
        Vector2f point1 = poly_wall_points.get(this.seleted_edge_id);
        Vector2f dir = poly_wall_points.get(this.seleted_edge_id + 1).sub(point1);

        Vector3f[] points3D = new Vector3f[this.contour.size()];

        for (int i = 0; i < points3D.length; i++) {
            Vector2f point2D = this.contour.get(i);
            points3D[i] = new Vector3f(
                    point1.x + dir.x*point2D.x,
                    point2D.y,
                    point1.y + dir.y*point2D.x
            );
        }

        return points3D;
    }

    /**
     * Larger side of the stored bounding box; bounding_box must already be set.
     */
    public float getBoundingBoxMax(){
        float bb_width = bounding_box[2] - bounding_box[0];
        float bb_height = bounding_box[3] - bounding_box[1];
        return Math.max(bb_width, bb_height);
    }

    public boolean containsPoint(float x, float y){
        return containsPoint(x,y,null);
    }

    /**
     * Hit-tests a touch point against the polygon, optionally after mapping the polygon through
     * transform; the touch point itself is not transformed. Polygon and touch are fitted into
     * about ±5 by ±10 and then run through a spherical ray-crossing count on LatLng values, which
     * is close to a planar test at that size.
     */
    public boolean containsPoint(float x, float y, Matrix transform){
        final float PAD_X = 5f;
        final float PAD_Y = 10f;

        List<Vector2f> contour_copy = new ArrayList<>();
        for (Vector2f coord2D:contour){
            Vector2f coord2D_copy = new Vector2f(coord2D);
            if (transform != null)
                coord2D_copy.transformPoint(transform);
            contour_copy.add(coord2D_copy);
        }

        float[] bounds = GeometryUtils.boundingBox(contour_copy);
        Vector2f bb_min = new Vector2f(bounds[0], bounds[1]);
        Vector2f bb_max = new Vector2f(bounds[2], bounds[3]);


        // Variables for accurate touch-selection:
        float scale_to_max = Math.max((bb_max.x-bb_min.x)/(2*PAD_X), (bb_max.y-bb_min.y)/(2*PAD_Y));
        float mirror_scale_kf = (scale_to_max < 1f) ? 1f : 1f/scale_to_max;


        // Compute translation vector:  (-PAD-bb_min.x*scale, -PAD-bb_min.y*scale)
        Matrix scale_matrix = new Matrix();
        scale_matrix.setScale(mirror_scale_kf, mirror_scale_kf);
        Vector2f shift_vector = new Vector2f(-PAD_X-bb_min.x*mirror_scale_kf, -PAD_Y-bb_min.y*mirror_scale_kf);
        scale_matrix.postTranslate(shift_vector.x, shift_vector.y);


        Vector2f user_touch = new Vector2f(x, y).applyMatrix(scale_matrix);



        // Screen x becomes latitude and y becomes longitude, both in degrees; the fitting above
        // keeps them well inside the valid LatLng ranges.
        List<LatLng> list = new ArrayList<>();
        for (Vector2f item : contour_copy)
        {
            float[] transformed_item = new float[]{item.x, item.y};
            scale_matrix.mapPoints(transformed_item);
            list.add(new LatLng(transformed_item[0], transformed_item[1]));
        }

        LatLng point = new LatLng(user_touch.x, user_touch.y);
        double lat = point.latitude;
        double lng = point.longitude;
        boolean edgeB = false;

        if (!list.isEmpty())
        {
            int nIntersect = 0;
            double radLat = Math.toRadians(lat);
            double radLng = Math.toRadians(lng);

            // Edges are walked from the last vertex to the first and then in order, so the closing
            // edge is counted without a repeated first point.
            LatLng source = CollectionsKt.last(list);
            double radLatB = Math.toRadians(source.latitude);
            double radLngB = Math.toRadians(source.longitude);
            for (LatLng latLng : list)
            {
                // previous vertex
                double radLatA = radLatB;
                double radLngA = radLngB;

                double diffA = (radLng - radLngA);
                {
                    // Wraps the longitude difference into [-π, π).
                    if (!(diffA >= -Math.PI && diffA < Math.PI)) {
                        diffA = ((diffA - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI; //-180->180.
                    }
                }

                // A touch exactly on a vertex counts as inside.
                if (radLat == radLatA && diffA == 0) {
                    return true;
                }


                // current vertex
                radLatB = Math.toRadians(latLng.latitude);
                radLngB = Math.toRadians(latLng.longitude);
                double diff = (radLngB - radLngA);
                {
                    if (!(diff >= -Math.PI && diff < Math.PI)) {
                        diff = ((diff - -Math.PI) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI) + -Math.PI; //-180->180.
                    }
                }

                // Skips edges whose longitude range does not straddle the touch longitude, and any
                // edge or point at a pole.
                if (((diffA >= 0.0) && (diffA >= diff)) || ((diffA < 0.0) && (diffA < diff))
                        || radLat <= -Math.PI / 2
                        || radLatA <= -Math.PI / 2
                        || radLatB <= -Math.PI / 2
                        || radLatA >= Math.PI / 2
                        || radLatB >= Math.PI / 2
                        || diff <= -Math.PI
                        ) {
                    continue;
                }

                // Latitude of the edge at the touch longitude, found by linear interpolation. When
                // both ends lie on one side of the equator, comparing against it settles the
                // crossing; otherwise the tangent comparison below does.
                double d = (((diff - diffA) * radLatA) + (diffA * radLatB)) / diff;

                if (radLatA >= 0.0 && radLatB >= 0.0 && radLat < d) {
                    continue;
                }
                if (radLatA <= 0.0 && radLatB <= 0.0 && radLat >= d) {
                    nIntersect++;
                    continue;
                }

                if (radLat >= Math.PI / 2) {
                    nIntersect++;
                    continue;
                }

                if (Math.tan(radLat) >= (((diff - diffA) * Math.tan(radLatA)) + (diffA * Math.tan(radLatB))) / diff) {
                    nIntersect++;
                }
            }
            // An odd number of crossings means the point is inside.
            edgeB = ((nIntersect & 1) != 0);
        }
        return edgeB;
    }

    public boolean isIntersectWithOtherContour() {
        return isIntersectWithOtherContour;
    }

    /**
     * Keeps an opening consistent after its floor is reversed: the edge index is mirrored, the
     * points are reversed, and lengths at indices 1 and 2 trade places. The value read through
     * DoorLengths.H or WindowLengths.E goes to index 2, and the old index 2 value goes to index 1.
     * With a 5-point floor (edges 0 to 3), edge 0 becomes 3 and edge 1 becomes 2. lengths needs at
     * least three mutable entries.
     */
    public void reverseDoorWindow(Contour2D wall){
        seleted_edge_id = (wall.contour.size()-2) - seleted_edge_id;    // пересчитываем индекс стены относительно перевёрнутого контура

        Collections.reverse(contour);
        if (type == ContourType.DOOR){
            float h = DoorLengths.H(lengths);
            float k = lengths.get(2);
            lengths.set(1, k);
            lengths.set(2, h);
        }
        else
        if (type == ContourType.WINDOW){
            float e = WindowLengths.E(lengths);
            float f = lengths.get(2);
            lengths.set(1, f);
            lengths.set(2, e);
        }

    }

    /**
     * Reverses the point order and the per-edge lengths while keeping the last two length entries
     * at the end: [a, b, c, X, Y] becomes [c, b, a, X, Y]. At least two entries are needed.
     * Openings on this floor keep edge indices in the old order until reverseDoorWindow remaps
     * them.
     */
    public void reverse_floor(){
        Collections.reverse(contour);                                                   //reverse points

        List<Float> lengths = this.lengths;
        int eventsCount = ArObjectDefaults.r;

        int k_off = lengths.size() - 1;
        float last_k = lengths.remove(k_off--);
        float first_k = lengths.remove(k_off);

        Collections.reverse(lengths);                                                   //reverse lengths

        // переносим две последние длины обратно в конец
        lengths.add(first_k);
        lengths.add(last_k);
    }

    /**
     * Scales every point in place and refreshes bounding_box. Unlike the transform methods, it
     * applies to POLY_WALL as well.
     */
    public void scale(float scaleX, float scaleY) {
        for (Vector2f item : contour) { // scale
            item.scale(scaleX, scaleY);
        }
        this.bounding_box = GeometryUtils.boundingBox(contour);
    }

    public void setIntersectWithOtherContour(boolean intersectWithOtherContour) {
        isIntersectWithOtherContour = intersectWithOtherContour;
    }

    public void setType(ContourType type) {
        this.type = type;
    }

    public void transform(Matrix matrix) {
        // POLY_WALL contours are not transformed
        if (this.type == ContourType.POLY_WALL)
            return;

        // Each point goes through mapPoints as a two-float array and is written back into the same
        // Vector2f; bounding_box is then refreshed.
        for (int i = 0; i < contour.size(); i++) {
            Vector2f item = contour.get(i);
            float[] dst = new float[]{item.x, item.y};
            matrix.mapPoints(dst);
            item.set(dst[0], dst[1]);
        }
        this.bounding_box = GeometryUtils.boundingBox(contour);
    }

    public void transform(Vector2f shift, Contour2D copy2D) {
        // POLY_WALL contours are not transformed
        if (this.type == ContourType.POLY_WALL)
            return;

        // Resets each point to the matching copy2D point plus shift, so repeated calls from the
        // same copy do not add up. copy2D needs at least as many points as this contour.
        for (int i = 0; i < contour.size(); i++)
            contour.get(i).set(copy2D.contour.get(i).add(shift));

        this.bounding_box = GeometryUtils.boundingBox(contour);
    }

    public void transformToView(Vector2f bb_min, float scale, Vector2f view_offset) {
        // POLY_WALL contours are not transformed
        if (this.type == ContourType.POLY_WALL)
            return;

        // Maps each point in place to (p - bb_min) × scale + view_offset; bb_min (2, 3), scale 10
        // and offset (50, 50) send (4, 5) to (70, 70).
        int points_count = contour.size();
        for (int i = 0; i < points_count; i++) {
            Vector2f point = contour.get(i);
            point.sub(bb_min.x, bb_min.y);//translate
            point.scale(scale, scale);//scale
            point.add(view_offset.x, view_offset.y);//translate
        }

        this.bounding_box = GeometryUtils.boundingBox(contour);
    }

    public static boolean isDoorTypeExist(Contour2D contour2D) {
        // True when the lengths list holds more than six entries.
        return contour2D.lengths.size()> 6;
    }


    // ############################################################################################
    public static void reinit_screen_dependable_pars(){
        // Resets the screen coefficient and rebuilds the full-size paints. scale_paints_pars calls
        // this while values_line_paint is still null, so the first scaling also initialises
        // everything.
        coeff_screen = 1.25f;
        synchronized (LOCK_PAINTS) {
            init_paints();
        }
    }


    private static void scale_paints_pars(int imageWidth, int imageHeight) {
        if (values_line_paint==null) {
            reinit_screen_dependable_pars();
        }

        // Downscaling ratio from the larger image side. For 1000 × 800 with coeff_screen 1.25 it
        // is 1.25 × 1000 / 2000 = 0.625, giving a path stroke of 18 × 0.625 = 11.25, text size
        // 43.75, a values line stroke of 3.375 and arrow wings 18.75 long.
        float ratio = coeff_screen * Math.max(imageWidth, imageHeight) / 2000f;

        downscaled_path_paint = new Paint(PATH_PAINT);
        downscaled_path_paint.setStrokeWidth(contour_line_width * ratio);

        downscaled_values_paint = new Paint(VALUES_PAINT);
        downscaled_values_paint.setTextSize(text_size * ratio);
        downscaled_values_paint.setTypeface(ArPlanApplication.customTypeface);

        downscaled_node_circle_border_paint = new Paint(NODE_CIRCLE_BORDER_PAINT);
        downscaled_node_circle_border_paint.setStrokeWidth(NODE_CIRCLE_BORDER_PAINT.getStrokeWidth() * ratio);

        // Each downscaled paint copies one built earlier, so this order matters: the window paint
        // takes the values line width, the door paint copies the window paint, and the dashed door
        // paint copies the door paint.
        downscaled_values_line_paint = new Paint(downscaled_path_paint);
        downscaled_values_line_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth() * 0.3f);

        downscaled_node_radius = node_radius * ratio;

        downscaled_text_offs_y = text_offs_y * ratio;

        downscaled_window_path_paint = new Paint(downscaled_path_paint);
        downscaled_window_path_paint.setStrokeWidth(downscaled_values_line_paint.getStrokeWidth());
        downscaled_window_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        downscaled_door_path_paint = new Paint(downscaled_window_path_paint);
        downscaled_door_path_paint.setStrokeWidth(downscaled_path_paint.getStrokeWidth());
        downscaled_door_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        downscaled_door_dashed_path_paint = new Paint(downscaled_door_path_paint);
        float dashing_door_downscaled = dashing_door * ratio;
        PathEffect dashEffect = new DashPathEffect(new float[]{dashing_door_downscaled, dashing_door_downscaled}, 0);
        downscaled_door_dashed_path_paint.setPathEffect(dashEffect);

        float v = 30 * ratio;
        // These wing vectors are written only here, so the latest scaling also sets the arrow size
        // used by full-size drawing.
        triangle_horiz_dir_right_up.set(MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.setLengthNew(v));
        triangle_horiz_dir_right_down.set(MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.setLengthNew(v));
        triangle_vert_dir_up_left.set(MeasureUtils.TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT.setLengthNew(v));
        triangle_vert_dir_up_right.set(MeasureUtils.TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT.setLengthNew(v));
        triangle_horiz_dir_left_up.set(MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.setLengthNew(v));
        triangle_horiz_dir_left_down.set(MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.setLengthNew(v));
        triangle_vert_dir_down_left.set(MeasureUtils.TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT.setLengthNew(v));
        triangle_vert_dir_down_right.set(MeasureUtils.TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT.setLengthNew(v));

        // A queued callback fires once and is cleared.
        synchronized (LOCK_PAINTS) {
            if (initScaledPaintsListener != null) {
                initScaledPaintsListener.event();
                initScaledPaintsListener = null;
            }
        }
    }

    /**
     * Sets up the full-size paints from the application colours and typeface, and derives the
     * values line, window, door and dashed door paints from PATH_PAINT. door_dashed_path_paint,
     * created near the end, is what calculate_scaled_paints_params checks to decide whether to
     * wait.
     */
    private static void init_paints() {
        PATH_PAINT.setColor(ArPlanApplication.planDocBorderColor);
        PATH_PAINT.setStyle(Paint.Style.STROKE);
        PATH_PAINT.setStrokeWidth(contour_line_width);

        ID_BACKGROUND_PAINT.setColor(Color.WHITE);
        ID_BACKGROUND_PAINT.setStyle(Paint.Style.FILL);


        {
            NODE_CIRCLE_BORDER_PAINT.setColor(ArPlanApplication.planDocBorderColor);
            NODE_CIRCLE_BORDER_PAINT.setStyle(Paint.Style.FILL);
        }


        VALUES_PAINT.setColor(ArPlanApplication.planDocValuesColor);
        VALUES_PAINT.setTextSize(text_size);
        VALUES_PAINT.setTypeface(ArPlanApplication.customTypeface);


        // initializing MainPaint elements:

        values_line_paint = new Paint(PATH_PAINT);
        // Never thinner than 1 pixel; 18 × 0.3 gives 5.4 here.
        values_line_paint.setStrokeWidth(Math.max(1, PATH_PAINT.getStrokeWidth() * 0.3f));

        window_path_paint = new Paint(PATH_PAINT);
        window_path_paint.setStrokeWidth(values_line_paint.getStrokeWidth());
        window_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        door_path_paint = new Paint(window_path_paint);
        door_path_paint.setStrokeWidth(PATH_PAINT.getStrokeWidth());
        door_path_paint.setColor(ArPlanApplication.planDocValuesColor);

        //-------------------------------
        door_dashed_path_paint = new Paint(door_path_paint);
        PathEffect dashEffect = new DashPathEffect(new float[]{dashing_door, dashing_door}, 0);
        door_dashed_path_paint.setPathEffect(dashEffect);
        //---------------------------------------------
        synchronized (LOCK_PAINTS) {
            // Runs, once, a scaling that calculate_scaled_paints_params queued.
            if (initPaintsListener != null) {
                initPaintsListener.event();
                initPaintsListener = null;
            }
        }
    }
    // ############################################################################################

    public void draw_room(Canvas canvas, List<Contour2D> windows, List<Contour2D> doors) {

        // Draws this contour as a measured room on an ordinary canvas: outline and nodes first.
        // With no windows or doors, each edge gets a plain dimension; otherwise the openings are
        // drawn and the walls get split labels built as in draw_values_dxf. Labels here use
        // MeasureUtils.getCoeff with convertDefineLengthToString and the global postfix instead of
        // convertLengthToCustomString.
        Paint values_paint = canvas.getWidth() == 2000 ? VALUES_PAINT : downscaled_values_paint;

        this.draw_path(canvas, contour);
        this.draw_nodes(canvas, contour);

        // One opening anywhere on the floor switches every edge to split labelling, which still
        // prints the whole edge length for edges that have no openings.
        if (windows.size() == 0 && doors.size() == 0) // НАРИСОВАТЬ размеры
        {
            this.draw_dimensions(canvas, contour, lengths, units);
        } else {
            // обрисовываем окна
            this.draw_windows_rects(canvas, windows);
            // обрисовываем двери
            this.draw_doors(canvas, doors, canvas.getWidth()==2000 ? PATH_PAINT :downscaled_path_paint);

            // Per-edge splitting follows draw_values_dxf; see that method for how the points and
            // piece lengths line up.
            for (int i = 0; i < contour.size() - 1; i++) {
                // создаём список всех проёмов для найденной измеряемой стороны наружнего контура
                List<Contour2D> elements = new ArrayList<>();
                for (int k = 0; k < windows.size(); k++)
                    if (windows.get(k).seleted_edge_id == i) elements.add(windows.get(k));
                for (int k = 0; k < doors.size(); k++)
                    if (doors.get(k).seleted_edge_id == i) elements.add(doors.get(k));

                // сортировка вышесозданного списка
                Vector2f start_side = contour.get(i);
                Collections.sort(elements, new Comparator<Contour2D>() {
                    @Override
                    public int compare(Contour2D o1, Contour2D o2) {
                        float dist1 = o1.contour.get(0).distanceTo(start_side);
                        float dist2 = o2.contour.get(0).distanceTo(start_side);
                        float diff = dist1 - dist2;
                        if (diff < 0) return -1;
                        else if (diff == 0) return 0;
                        else return 1;
                    }
                });

                // определяем список точек и длин
                List<Vector2f> points = new ArrayList<>();
                List<SegmentInfo> segments = new ArrayList<>();

                // сохранение подточек для особых точек
                points.add(contour.get(i));
                for (int j = 0; j < elements.size(); j++) {
                    Contour2D item = elements.get(j);
                    if (item.type == ContourType.WINDOW) {
                        if (j == 0)
                            segments.add(new SegmentInfo(WindowLengths.E(item.lengths), SegmentInfo.TYPE.WALL_SEGMENT));                // сохранение длинны первого сегмента
                        if (j > 0) {    //  для 2-го окна
                            Contour2D prev = elements.get(j - 1);
                            segments.add(new SegmentInfo(WindowLengths.E(item.lengths) - WindowLengths.E(prev.lengths) - WindowLengths.H(prev.lengths), SegmentInfo.TYPE.WALL_SEGMENT));  // сохранение длинны всех остальных сегментов
                        }
                        points.add(item.contour.get(0));
                        points.add(item.contour.get(1));
                        segments.add(new SegmentInfo(WindowLengths.H(item.lengths), SegmentInfo.TYPE.WINDOW));
                    } else if (item.type == ContourType.DOOR) {
                        if (j == 0)
                            segments.add(new SegmentInfo(DoorLengths.H(item.lengths), SegmentInfo.TYPE.WALL_SEGMENT));                // сохранение длинны первого сегмента
                        if (j > 0) {    //  для 2-ой двери
                            Contour2D prev = elements.get(j - 1);
                            segments.add(new SegmentInfo(DoorLengths.H(item.lengths) - DoorLengths.H(prev.lengths) - DoorLengths.I(prev.lengths), SegmentInfo.TYPE.WALL_SEGMENT));  // сохранение длинны всех остальных сегментов
                        }
                        points.add(item.contour.get(0));
                        points.add(item.contour.get(1));
                        segments.add(new SegmentInfo(WindowLengths.H(item.lengths), SegmentInfo.TYPE.DOOR));
                    }

                }
                // сохранение конечной подточки
                points.add(contour.get(i + 1));

                //сохранение длинны последнего сегмента если он существует
                if (segments.size() == 0)
                    segments.add(new SegmentInfo(lengths.get(i), SegmentInfo.TYPE.WALL_SEGMENT));
                else {
                    // As in the DXF version, the closing piece is read through WindowLengths.F for
                    // either kind of opening.
                    Contour2D is_last = ListUtils.getFromEnd(1, elements);
                    segments.add(new SegmentInfo(WindowLengths.F(is_last.lengths), SegmentInfo.TYPE.WALL_SEGMENT));
                }

                // вычисление угла поворота текстового сегмента
                Vector2f dir_side = contour.get(i + 1).sub(contour.get(i));
                float angle = (float) AngleUtils.atan2Degrees(dir_side.y, dir_side.x, 180, Math.PI);
                boolean is_flip = false; // флаг обратного отображения текста
                if (Math.abs(angle) > 90f) {
                    angle -= 180; // разворачиваем текст, чтобы он отображался в читаемом виде
                    is_flip = true;
                }

                // поочерёдно перебираем все сегменты стороны и просчитываем значение, после чего их отрисовываем
                for (int j = 0; j < points.size() - 1; j++) {
                    Vector2f start = points.get(j);
                    Vector2f end = points.get(j + 1);


                    Vector2f mid = Vector2f.ratioPoint(start, end, 0.5f);

                    canvas.save();
                    canvas.rotate(angle, mid.x, mid.y);
                    float dist = segments.get(j).getLength();
                    // The printed value is the stored length times the unit coefficient, formatted
                    // and suffixed, while the label spans the on-canvas distance between the
                    // piece's points.
                    String text = MeasureUtils.convertDefineLengthToString(MeasureUtils.getCoeff(units) * dist) + MeasureUtils.getPostfix();
                    Rect bounds = new Rect();
                    values_paint.getTextBounds(text, 0, text.length(), bounds);

                    draw_text_with_offset(canvas, TEXT_PLAN_STYLE.FLOOR_VALUES, segments.get(j).getType(), mid.x, mid.y, start.distanceTo(end), is_flip, text);
                    is_flip = !is_flip;  // меняем флаг, чтобы подписи соседних сегментов чередовались по сторонам
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Lists every node along the outline in walking order. For each edge i: its start vertex as a
     * POLYGON node with no owner, then both ends of each opening on that edge, sorted from the
     * edge start and carrying the opening, all tagged i. Last comes the vertex taken from the tail
     * of the outline, tagged size - 2. Four outline points with one window on edge 1 give v0, v1,
     * w0, w1, v2 and the tail vertex, tagged 0, 1, 1, 1, 2, 2.
     */
    public static List<ContourNode> getAllNodesIncludingDoorWindows(List<Vector2f> outer_contour, List<Contour2D> windows, List<Contour2D> doors) {
        List<ContourNode> nodes = new ArrayList<>();


        for (int i = 0; i < outer_contour.size() - 1; i++) {
            // создаём список всех проёмов для найденной измеряемой стороны наружнего контура
            List<Contour2D> elements = new ArrayList<>();
            for (int k = 0; k < windows.size(); k++)
                if (windows.get(k).seleted_edge_id == i) elements.add(windows.get(k));
            for (int k = 0; k < doors.size(); k++)
                if (doors.get(k).seleted_edge_id == i) elements.add(doors.get(k));

            // сортировка вышесозданного списка
            Vector2f start_side = outer_contour.get(i);
            Collections.sort(elements, new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D o1, Contour2D o2) {
                    float dist1 = o1.contour.get(0).distanceTo(start_side);
                    float dist2 = o2.contour.get(0).distanceTo(start_side);
                    float diff = dist1 - dist2;
                    if (diff < 0) return -1;
                    else if (diff == 0) return 0;
                    else return 1;
                }
            });


            nodes.add(new ContourNode(null, outer_contour.get(i), ContourType.POLYGON, i));
            for (int j = 0; j < elements.size(); j++) {
                Contour2D item = elements.get(j);
                nodes.add(new ContourNode(item, item.contour.get(0), item.type, i));
                nodes.add(new ContourNode(item, item.contour.get(1), item.type, i));
            }
        }

        nodes.add(new ContourNode(null, ListUtils.getFromTail(1, outer_contour), ContourType.POLYGON, outer_contour.size()-2));

        return nodes;
    }

    /**
     * One labelled piece of a floor edge: its length and whether it is wall, window, door or
     * convex wall; WALL_CONVEX pushes the label further out in draw_text_with_offset.
     */
    public static class SegmentInfo{
        public enum TYPE { WINDOW, DOOR, WALL_SEGMENT, WALL_CONVEX}

        int door_id;
        float length;
        TYPE type;

        public SegmentInfo(float length, TYPE type) {
            // door_id is -1 when no door id is given.
            this.door_id = -1;
            this.length = length;
            this.type = type;
        }

        public SegmentInfo(float length, TYPE type, int door_id) {
            this.length = length;
            this.type = type;
            this.door_id = door_id;
        }

        public int getDoorId() {
            return door_id;
        }

        public float getLength() {
            return length;
        }

        public TYPE getType() {
            return type;
        }

        public void setLength(float length) {
            this.length = length;
        }

        public void setType(TYPE type) {
            this.type = type;
        }
    }

}
