/*
 * Draws the wall-unrolling editor. All walls of a room are laid side by side as one strip, with
 * doors, windows, lines for adjacent rooms' walls, dimension labels and the handles of the node
 * being dragged. adopt_drawing_pars_to_current_screen first derives sizes from the screen width
 * into static fields. init_paints then copies them into the Paint objects, and setPlanData must
 * come before it because it reads the plan perimeter. init_canvas_size builds the TransformData
 * that maps world units to canvas pixels, which draw_evolvent reads and the dimension methods take
 * as an argument. Each dimension method draws on a rotated canvas and returns label rectangles
 * mapped back to canvas coordinates, with their end points, so callers can hit-test taps on
 * values.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPainter;
import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaEvolvent;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaFloor;
import com.alreno.arplan.room.threed.opengl_viewer.math.MathHelper;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.utils.PolyUtils;

import unnamed.ContourType;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds its own Paint objects, but every screen-derived size is static and shared by
 * all instances, so the last call to adopt_drawing_pars_to_current_screen sets them for every
 * renderer.
 */
public class WallsEditorRenderer {
    private static final String TAG = "||||" + WallsEditorRenderer.class.getSimpleName() + " :";

    /**
     * The constructor fixes colors and styles; stroke widths, text size and dash patterns stay at
     * Paint defaults until init_paints runs.
     */
    private final Paint
            nodePaint=new Paint(),
            polylinePaint=new Paint(),
            fillWallsPaint=new Paint(),
            nodeExternalPaint=new Paint(),
            node90Paint=new Paint(),
            arrowLinePaint=new Paint(),
            arrowLineDashedPaint=new Paint(),
            windowStrokePaint = new Paint(),
            adjacentLineDashedPaint =new Paint(),
            textPaint=new Paint(),
            whiteFillAndStrokePaint = new Paint(),
            whiteFillPaint = new Paint(),
            valueRectBorderPaint = new Paint(),
            bcgFillPaint1=new Paint(),
            bcgFillPaint2=new Paint(),
            bcgFillPaint3=new Paint(),
            activeArrayPaint=new Paint(),
            activeNodeExternalPaint=new Paint();

    /**
     * Null until init_canvas_size runs, and draw_evolvent reads it directly, so drawing the strip
     * before that throws. Package-private, so classes in this package can replace it.
     */
    TransformData transformData;
    private PlanData planData;
    /**
     * scale_factor_zoom starts at 1 and zoom_text_scale_factor at 0 until
     * adopt_drawing_pars_to_current_screen sets both; they are passed on to the door painter and
     * to adjacent wall drawing.
     */
    private float scale_factor_zoom =1, zoom_text_scale_factor;
    /**
     * Configured in init_paints with this renderer's paints and sizes, then used by draw_evolvent
     * for every door contour.
     */
    private final DoorPainter doorPainter = new DoorPainter();

    /**
     * Only colors, alpha and styles are set here, because widths depend on the screen size, which
     * comes later through adopt_drawing_pars_to_current_screen.
     */
    public WallsEditorRenderer() {
        nodePaint.setColor(AppData.textColor);
        nodePaint.setStyle(Paint.Style.FILL);

        polylinePaint.setColor(AppData.textColor);
        polylinePaint.setStyle(Paint.Style.STROKE);

        fillWallsPaint.setColor(AppData.arplanThemeColor);
        // Alpha 40 of 255, about 16 percent opacity, for the wall fill that doors and windows are
        // drawn over.
        fillWallsPaint.setAlpha(40);
        fillWallsPaint.setStyle(Paint.Style.FILL);

        nodeExternalPaint.setColor(AppData.textColor);
        nodeExternalPaint.setStyle(Paint.Style.STROKE);

        node90Paint.setColor(AppData.textColor);
        node90Paint.setStyle(Paint.Style.STROKE);

        arrowLinePaint.setColor(AppData.textColor);
        arrowLinePaint.setStyle(Paint.Style.STROKE);

        arrowLineDashedPaint.setColor(AppData.textColor);
        arrowLineDashedPaint.setStyle(Paint.Style.STROKE);

        windowStrokePaint.setColor(AppData.textColor);
        windowStrokePaint.setStyle(Paint.Style.STROKE);

        adjacentLineDashedPaint.setColor(AppData.textColor);
        adjacentLineDashedPaint.setStyle(Paint.Style.STROKE);


        textPaint.setColor(AppData.textColor);
        textPaint.setTypeface(AppData.textTypeface);

        activeArrayPaint.setColor(AppData.textColor);
        activeArrayPaint.setStyle(Paint.Style.STROKE);

        activeNodeExternalPaint.setColor(AppData.textColor);
        // Alpha 80 of 255, about 31 percent, for the disc behind an active node; the same circle
        // is outlined again with activeArrayPaint.
        activeNodeExternalPaint.setAlpha(80);
        activeNodeExternalPaint.setStyle(Paint.Style.FILL);


        whiteFillAndStrokePaint.setColor(Color.WHITE);
        whiteFillAndStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        whiteFillPaint.setColor(Color.WHITE);
        whiteFillPaint.setStyle(Paint.Style.FILL);

        valueRectBorderPaint.setColor(AppData.textColor);
        valueRectBorderPaint.setStyle(Paint.Style.STROKE);


        // The three grid paints share one color and differ only in stroke width, which init_paints
        // sets.
        bcgFillPaint1.setColor(AppData.ripple_wall_selection);
        bcgFillPaint1.setStyle(Paint.Style.STROKE);

        bcgFillPaint2.setColor(AppData.ripple_wall_selection);
        bcgFillPaint2.setStyle(Paint.Style.STROKE);

        bcgFillPaint3.setColor(AppData.ripple_wall_selection);
        bcgFillPaint3.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reference screen width for every *_default size: these sizes are pixel values for a
     * 1080-pixel-wide screen and are scaled by scr_w/1080.
     */
    private static final int default_scr_w = 1080;
    private static final int default_src_h = 2220;

    private static float text_size;
    private static final float default_text_size_default = 30.f;

    /**
     * Grid spacings for draw_bcg_fill, as 20, 10 and 2 percent of screen width; on a 1080-pixel
     * screen they are 216, 108 and 21.6 pixels.
     */
    private static float line_1_offs, line_2_offs, line_3_offs;

    /**
     * Start of the background grid, 10 percent of the screen size outside the top-left;
     * draw_bcg_fill runs the grid the same distance past the far edges.
     */
    private static Vector2fl start_fill_offset;

    // node dot
    private static final float dot_radius_default = 8.f;
    private static float dot_radius;

    // node outer circle
    private static final float node_external_circle_r_default = 30.f;
    private static float node_external_circle_r;

    // lines
    private static final float polyline_stroke_width_default = 4.f;
    private static final float arrow_line_stroke_width_default = 2.f;
    private static final float node_external_circle_line_stroke_width_default = 4.f;
    /**
     * minimal_length_gap_size is set in init_paints to 2.5 polyline widths and is used as both the
     * dash and the gap length of arrowLineDashedPaint.
     */
    private static float  polyline_stroke_width, arrow_line_stroke_width, node_external_circle_line_stroke_width,
                            minimal_length_gap_size;

    // arrows
    private static final float arrow_size_default = 20.f;
    private static float arrow_size;


    // measure line
    private static float mark_vert_line_l;
    /**
     * Zero by default, so extension lines at dimension ends reach only one node_external_circle_r
     * past the dimension line.
     */
    private static final float mark_vert_line_l_default=0.f;
    private static final float line_text_offs_default = 10.f;
    private static float line_text_offs;
    private static final float value_rect_border_w_default = 30.f;

    /**
     * Arrowhead offsets for dimension lines, built from the RulerType unit directions scaled to
     * arrow_size. They stay null until adopt_drawing_pars_to_current_screen runs, and
     * draw_text_with_offset dereferences them.
     */
    private static Vector2fl triangle_horiz_dir_right_up, triangle_horiz_dir_right_down, triangle_horiz_dir_left_up, triangle_horiz_dir_left_down;

    // active
    private static float size_active_arrow;
    private static final float size_active_arrow_default = 30.f;


    /**
     * Rescales every size from the 1080-pixel reference by k = scr_w/1080 and stores the results
     * in static fields. For scr_w = 1440, k is about 1.333, so dot_radius becomes 10.67 and
     * node_external_circle_r becomes 40. Must run before init_paints, which copies these sizes
     * into the paints.
     */
    public void adopt_drawing_pars_to_current_screen(int scr_w, int scr_h, float scale_factor) {
        final float k=((float)scr_w)/default_scr_w;

        scale_factor_zoom = scale_factor;
        float scale_zoom_dif = scale_factor_zoom - 1f;
        // Text-related scaling follows the zoom at one seventh of the rate: a zoom of 2.4 gives 1
        // + 1.4/7 = 1.2.
        zoom_text_scale_factor = 1f + scale_zoom_dif/7f;

        node_external_circle_line_stroke_width = k*node_external_circle_line_stroke_width_default;
        dot_radius = k*dot_radius_default;
        node_external_circle_r = k*node_external_circle_r_default;
        polyline_stroke_width = k*polyline_stroke_width_default;
        arrow_line_stroke_width = k*arrow_line_stroke_width_default;
        arrow_size = k*arrow_size_default;
        mark_vert_line_l = k*mark_vert_line_l_default;
        text_size = k*default_text_size_default;
        line_text_offs = k*line_text_offs_default;
        size_active_arrow = k*size_active_arrow_default;

        triangle_horiz_dir_right_up = RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_right_down = RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_up = RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_down = RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size);

        // Grid spacing and grid start use the raw screen size rather than k.
        line_1_offs = scr_w*0.2f;
        line_2_offs = scr_w*0.1f;
        line_3_offs = scr_w*0.02f;
        start_fill_offset = new Vector2fl(-0.1f*scr_w, -0.1f*scr_h);
    }

    /**
     * Copies the sizes from adopt_drawing_pars_to_current_screen into stroke widths, dash effects
     * and text size, then hands paints and sizes to the door painter. setPlanData must be called
     * first, since planData.getPerimeter() is read here.
     */
    public void init_paints(){
        polylinePaint.setStrokeWidth(polyline_stroke_width);

        nodeExternalPaint.setStrokeWidth(node_external_circle_line_stroke_width);

        node90Paint.setStrokeWidth(node_external_circle_line_stroke_width);

        arrowLinePaint.setStrokeWidth(arrow_line_stroke_width);


        arrowLineDashedPaint.setStrokeWidth(arrow_line_stroke_width);
        // With the default polyline width of 4 pixels at k = 1, dashes and gaps are 10 pixels
        // each.
        minimal_length_gap_size = polyline_stroke_width*2.5f;
        arrowLineDashedPaint.setPathEffect(new DashPathEffect(new float[]{minimal_length_gap_size, minimal_length_gap_size}, 0));

        windowStrokePaint.setStrokeWidth(polyline_stroke_width*1.35f);
        adjacentLineDashedPaint.setStrokeWidth(polyline_stroke_width*1.35f);
        // Dash and gap each equal 1.7 times this paint's stroke width, which is 9.18 pixels when
        // the polyline width is 4.
        adjacentLineDashedPaint.setPathEffect(new DashPathEffect(new float[]{polyline_stroke_width*1.35f*1.7f, polyline_stroke_width*1.35f*1.7f}, 0));

        textPaint.setTextSize(text_size);

        activeArrayPaint.setStrokeWidth(polyline_stroke_width);

        whiteFillAndStrokePaint.setStrokeWidth(polyline_stroke_width*1.3f);

        // Grid strokes get thinner as spacing gets finer: the widest grid uses 0.3 polyline
        // widths, the middle 0.225 and the finest 0.16875.
        bcgFillPaint1.setStrokeWidth(polyline_stroke_width*0.3f);
        bcgFillPaint2.setStrokeWidth(polyline_stroke_width*0.225f);
        bcgFillPaint3.setStrokeWidth(polyline_stroke_width*0.225f*0.75f);

        doorPainter.initPaints(polylinePaint, whiteFillAndStrokePaint, adjacentLineDashedPaint);
        doorPainter.initDimensions(polyline_stroke_width, dot_radius, zoom_text_scale_factor, planData.getPerimeter(), scale_factor_zoom);
    }

    /**
     * Stored for init_paints only; draw_evolvent takes plan data from its roomData argument
     * instead.
     */
    public void setPlanData(PlanData planData) {
        this.planData = planData;
    }

    /**
     * Maps between world units and canvas pixels. scale_factor is world units per pixel, and
     * canvas_offset is a shift in world units that is divided by the scale before it is applied.
     */
    public static class TransformData{
        private final Vector2fl canvas_offset;
        private final float canvas_w, canvas_h, scale_factor;

        public TransformData(float canvas_w, float canvas_h, float scale_factor, Vector2fl canvas_offset) {
            this.canvas_w = canvas_w;
            this.canvas_h = canvas_h;
            this.scale_factor = scale_factor;
            this.canvas_offset = canvas_offset;
        }

        // -------------------------------------------- COORD TRANSFORMATIONS ---------------------------------------------------
        // canvas to world
        public Vector2fl apply_inverse_ret(Vector2fl v){
            // Undoes apply_ret by subtracting offset/scale and multiplying by the scale. With
            // scale 2 and offset (100, 50), the canvas point (55, 35) returns to (10, 20).
            Vector2fl p = new Vector2fl(v);

            p.subVoid(canvas_offset.scaled(1f/scale_factor));
            p.scaleXY(scale_factor, scale_factor);

            return p;
        }
        // world to canvas
        public Vector2fl apply_ret(Vector2fl v){
            // Divides by the scale, then adds offset/scale. With scale 2 and offset (100, 50),
            // world (10, 20) becomes (5, 10) + (50, 25) = (55, 35).
            Vector2fl p = new Vector2fl(v);

            p.scaleXY(1/scale_factor, 1/scale_factor);
            p.addVoid(canvas_offset.scaled(1f/scale_factor));

            return p;
        }

        public float getCanvasW() {
            return canvas_w;
        }

        public float getCanvasH() {
            return canvas_h;
        }

        public float getScaleFactor() {
            return scale_factor;
        }

        /**
         * Returns the stored vector itself, not a copy, so changes made through it shift both
         * transforms.
         */
        public Vector2fl getCanvasOffset(){ return canvas_offset; }
    }

    private void getNearestObjectFromLeftSide(WallsEvolventManager.SelectedObject obj){
    }
    private void getNearestObjectFromRightSide(WallsEvolventManager.SelectedObject obj){
    }
    // -------------------------------------------- DRAWING ---------------------------------------------------


    private void draw_corner(Canvas canvas, Vector2fl center){
        // A solid dot with a ring of radius node_external_circle_r around it.
        canvas.drawCircle(center.x, center.y, dot_radius, nodePaint);
        canvas.drawCircle(center.x, center.y, node_external_circle_r, nodeExternalPaint);
    }
    /**
     * Draws that marker at every point of the object's scaled contour.
     */
    public void draw_corners(Canvas canvas, WallsEvolventManager.SelectedObject obj){
        for (Vector2fl corn : obj.getPoly().getScaledContour()) {
            draw_corner(canvas, corn);
        }
    }



    private void draw_rect_corners(Canvas canvas, float w, float h){
    }

    /**
     * Draws a shaft size_active_arrow long toward smaller y, then a V-shaped head at its tip. The
     * two RulerType head directions are set to half the arrow length and added to the tip. The
     * three sibling methods below differ only in the shaft direction and the head directions.
     */
    private void draw_up_active_arrow(Canvas canvas, Vector2fl center){
        Vector2fl end_p = new Vector2fl(center.x, center.y-size_active_arrow);

        Path path = new Path();
        path.moveTo(center.x,center.y);
        path.lineTo(end_p.x,end_p.y);
        Vector2fl d1 = RulerType.triangle_vert_dir_down_left_default.setLengthNew(0.5f*size_active_arrow);
        Vector2fl d2 = RulerType.triangle_vert_dir_down_right_default.setLengthNew(0.5f*size_active_arrow);

        d1=end_p.add(d1);
        d2=end_p.add(d2);

        path.moveTo(d1.x,d1.y);
        path.lineTo(end_p.x,end_p.y);
        path.lineTo(d2.x, d2.y);
        canvas.drawPath(path, activeArrayPaint);
    }
    private void draw_down_active_arrow(Canvas canvas, Vector2fl center){
        Vector2fl end_p = new Vector2fl(center.x, center.y+size_active_arrow);

        Path path = new Path();
        path.moveTo(center.x,center.y);
        path.lineTo(end_p.x,end_p.y);
        Vector2fl d1 = RulerType.triangle_vert_dir_up_left_default.setLengthNew(0.5f*size_active_arrow);
        Vector2fl d2 = RulerType.triangle_vert_dir_up_right_default.setLengthNew(0.5f*size_active_arrow);

        d1=end_p.add(d1);
        d2=end_p.add(d2);

        path.moveTo(d1.x,d1.y);
        path.lineTo(end_p.x,end_p.y);
        path.lineTo(d2.x, d2.y);
        canvas.drawPath(path, activeArrayPaint);
    }
    private void draw_left_active_arrow(Canvas canvas, Vector2fl center){
        Vector2fl end_p = new Vector2fl(center.x-size_active_arrow, center.y);

        Path path = new Path();
        path.moveTo(center.x,center.y);
        path.lineTo(end_p.x,end_p.y);
        Vector2fl d1 = RulerType.triangle_horiz_dir_right_down_default.setLengthNew(0.5f*size_active_arrow);
        Vector2fl d2 = RulerType.triangle_horiz_dir_right_up_default.setLengthNew(0.5f*size_active_arrow);

        d1=end_p.add(d1);
        d2=end_p.add(d2);

        path.moveTo(d1.x,d1.y);
        path.lineTo(end_p.x,end_p.y);
        path.lineTo(d2.x, d2.y);
        canvas.drawPath(path, activeArrayPaint);
    }
    private void draw_right_active_arrow(Canvas canvas, Vector2fl center){
        Vector2fl end_p = new Vector2fl(center.x+size_active_arrow, center.y);

        Path path = new Path();
        path.moveTo(center.x,center.y);
        path.lineTo(end_p.x,end_p.y);
        Vector2fl d1 = RulerType.triangle_horiz_dir_left_down_default.setLengthNew(0.5f*size_active_arrow);
        Vector2fl d2 = RulerType.triangle_horiz_dir_left_up_default.setLengthNew(0.5f*size_active_arrow);

        d1=end_p.add(d1);
        d2=end_p.add(d2);

        path.moveTo(d1.x,d1.y);
        path.lineTo(end_p.x,end_p.y);
        path.lineTo(d2.x, d2.y);
        canvas.drawPath(path, activeArrayPaint);
    }

    /**
     * Each arrow starts on the ring, offset by node_external_circle_r in its own direction, so the
     * four shafts point outward from the circle's edge rather than from its center.
     */
    private void draw_active_arrows(Canvas canvas, Vector2fl center){
        draw_left_active_arrow(canvas, center.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, center.add_ret(node_external_circle_r, 0));
        draw_up_active_arrow(canvas, center.add_ret(0, -node_external_circle_r));
        draw_down_active_arrow(canvas, center.add_ret(0, node_external_circle_r));
    }
    /**
     * Fills the ring with the translucent paint, outlines it, then adds the four arrows.
     */
    private void draw_active_node(Canvas canvas, Vector2fl center){
        canvas.drawCircle(center.x, center.y, node_external_circle_r, activeNodeExternalPaint);
        canvas.drawCircle(center.x, center.y, node_external_circle_r, activeArrayPaint);
        draw_active_arrows(canvas, center);
    }
    /**
     * Same ring as draw_active_node, but with only the left and right arrows.
     */
    private void draw_active_node_horizontal(Canvas canvas, Vector2fl center){
        canvas.drawCircle(center.x, center.y, node_external_circle_r, activeNodeExternalPaint);
        canvas.drawCircle(center.x, center.y, node_external_circle_r, activeArrayPaint);
        draw_left_active_arrow(canvas, center.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, center.add_ret(node_external_circle_r, 0));
    }

    /**
     * Draws the two-arrow handle, then draws it again on a canvas rotated 90 degrees about the
     * same center, giving four arrows; save and restore keep the rotation out of later drawing.
     */
    private void draw_window_door_active_corner(Canvas canvas, Vector2fl center){
        draw_active_node_horizontal(canvas, center);
        canvas.save();
        canvas.rotate(90, center.x, center.y);
        draw_active_node_horizontal(canvas, center);
        canvas.restore();
    }

    /**
     * contour needs at least two points. Edge 0 to 1 gives both the rotation and the disc size,
     * and those first reads happen before the try block, so a shorter list throws out of the
     * method. The canvas is rotated so that edge lies along x, a disc of half the edge length is
     * filled, and two arrows are placed on the side opposite the touch.
     */
    private void draw_window_door_active_center(Canvas canvas, Vector2fl touch_loc, List<Vector2fl> contour, Vector2fl center){

        Vector2fl vert_edge_left = contour.get(1);
        Vector2fl dir = vert_edge_left.sub(contour.get(0));
        dir.normalize();
        Vector2fl norm = dir.get_normal_to_this();

        canvas.save();
        try {
            // Converts the atan2 result to degrees, the unit Canvas.rotate expects.
            float rotation_angle = (float) (Math.atan2(dir.y, dir.x) * 180.f / Math.PI);

            canvas.rotate(rotation_angle, center.x, center.y);

            float len_left = contour.get(0).distanceTo(contour.get(1));

            canvas.drawCircle(center.x, center.y, len_left*0.5f, activeNodeExternalPaint);

            Vector2fl to_touch_loc = touch_loc.sub(center);
            // The sign of the touch offset along the edge normal picks the side: a negative
            // projection puts the arrows at +y in the rotated frame, and anything else at -y.
            float d = to_touch_loc.dot(norm);
            d=d<0?1f:-1f;

            // With an edge of 100 and node_external_circle_r of 30, the two arrows start 80 and 95
            // units from the center.
            draw_left_active_arrow(canvas, center.add_ret(0, d*(node_external_circle_r+len_left*0.5f)));
            draw_right_active_arrow(canvas, center.add_ret(0, d*(len_left*0.5f+1.5f*node_external_circle_r)));
        } catch (Exception e){
            e.printStackTrace();
        }

        // Reached after the catch as well, so an Exception inside the try still leaves the save
        // above matched.
        canvas.restore();
    }

    /**
     * For the selected door or window, finds the nearest neighbour on each side along its wall. A
     * neighbour is either another door or window on the same wall or an adjacent-room boundary
     * from the flat's connection graph. An offset dimension is drawn to each side that has one, so
     * the result holds zero, one or two value areas, left before right.
     */
    private List<ValueActiveAreaEvolvent> check_adjacent_boundaries(Canvas canvas, FlatDataModel flatData, RoomDataModel roomData,
                                                                    RoomDataModel currentRoomData, WallsEvolventManager.SelectedObject objectOnWall,
                                                                    List<WallsEvolventManager.SelectedObject> objectsOnWalls, TransformData transformData_){
        List<ValueActiveAreaEvolvent> actualValueAreas = new ArrayList<>();

        List<Vector2fl> currentObjPolyScaled = objectOnWall.getPoly().getScaledContour();

        Contour2D currentObjContour2D = objectOnWall.getPoly().getContour2D();
        // seleted_edge_id names the wall the object sits on, and the wall itself is looked up
        // among objectsOnWalls by that id.
        int currentWallId = currentObjContour2D.seleted_edge_id;
        WallsEvolventManager.SelectedObject currentWall = WallsEvolventManager.SelectedObject.getWallWithId(currentWallId, objectsOnWalls);
        List<Vector2fl> currentWallScaledPoly = currentWall.getPoly().getScaledContour();
        float scaleFactor = transformData_.getScaleFactor();

        List<WallsEvolventManager.SelectedObject> objectsOnCurrentWall = WallsEvolventManager.SelectedObject.getDoorWindowObjectsOnWall(currentWallId, objectsOnWalls);
        // Takes the selected object out of the list so it is not measured against itself.
        objectsOnCurrentWall.remove(objectOnWall);

        // Float.MAX_VALUE means no candidate yet; the flags record whether any candidate was
        // accepted on that side.
        float min_left_dist = Float.MAX_VALUE, min_right_dist = Float.MAX_VALUE;
        boolean can_draw_left_arrow = false, can_draw_right_arrow = false;
        /////////////// Comparing adjacent windows \ doors //////
        for (WallsEvolventManager.SelectedObject otherLocalObj : objectsOnCurrentWall) {
            List<Vector2fl> otherObjectScaledContour2D = otherLocalObj.getPoly().getScaledContour();
            List<Vector2fl> currentObjectScaledContour2D = objectOnWall.getPoly().getScaledContour();
            Vector2fl otherObjectCenter = PolyUtils.centerOfMass(otherObjectScaledContour2D);
            Vector2fl currentObjectCenter = PolyUtils.centerOfMass(currentObjectScaledContour2D);

            // Objects are split into sides by centre of mass, and one whose centre x equals the
            // current one counts as right. Point 0 serves as an object's left edge and point 2 as
            // its right edge, so gaps are measured edge to edge. With the current left edge at 300
            // and a left neighbour's right edge at 220, the gap is 80.
            if (otherObjectCenter.x < currentObjectCenter.x) {        // other object is to the left of the current one
                float dist = Math.abs(currentObjectScaledContour2D.get(0).x - otherObjectScaledContour2D.get(2).x);
                if (dist < min_left_dist) {
                    min_left_dist = dist;
                    can_draw_left_arrow = true;
                }
            } else {
                float dist = Math.abs(otherObjectScaledContour2D.get(0).x - currentObjectScaledContour2D.get(2).x);
                if (dist < min_right_dist) {
                    min_right_dist = dist;
                    can_draw_right_arrow = true;
                }
            }
        }
        /////////////// Comparing adjacent boundaries //////
        // returns adjacent boundarie list (x and/or y offsets)
        List<FlatConnections.AdjacentBoundaries> adjacent_boundaries = flatData.getConnectionsGraph().getAdjacentBoundaries(currentRoomData, currentWallId, flatData);

        // Each boundary can carry an x offset, a y offset or both, as check_x and check_y report.
        for (FlatConnections.AdjacentBoundaries boundaries_list :
                adjacent_boundaries) {
            List<Vector2fl> objectScaledContour = objectOnWall.getPoly().getScaledContour();
            // The offsets are world-unit positions along the wall, used the same way in
            // draw_evolvent. Here they are divided by the scale and shifted by the wall's first
            // scaled x, and the results are assigned into the vector getB_offsets returned.
            Vector2fl currentObjectCenter = boundaries_list.getB_offsets();

            if (boundaries_list.check_x())
                currentObjectCenter.x=currentObjectCenter.x/scaleFactor+currentWallScaledPoly.get(0).x;
            if (boundaries_list.check_y())
                currentObjectCenter.y=currentObjectCenter.y/scaleFactor+currentWallScaledPoly.get(0).x;
            // left
            float min_left_dist_candid = MathHelper.getSmallestPositive(new float[]{boundaries_list.check_x()?objectScaledContour.get(0).x-currentObjectCenter.x:-1, boundaries_list.check_y()?objectScaledContour.get(0).x-currentObjectCenter.y:-1});
            // right
            float min_right_dist_candid = MathHelper.getSmallestPositive(new float[]{boundaries_list.check_x()?currentObjectCenter.x-objectScaledContour.get(2).x:-1, boundaries_list.check_y()?currentObjectCenter.y-objectScaledContour.get(2).x:-1});

            // choose min left
            if (min_left_dist_candid > 0 && min_left_dist_candid < min_left_dist) {
                min_left_dist = min_left_dist_candid;
                can_draw_left_arrow = true;
            }

            // choose min right
            if (min_right_dist_candid > 0 && min_right_dist_candid < min_right_dist) {
                min_right_dist = min_right_dist_candid;
                can_draw_right_arrow = true;
            }
        }
        if (can_draw_left_arrow){
            // The dimension sits at the y of the wall's first point and runs from min_left_dist
            // left of the object's point 0 up to that point.
            Vector2fl dimension_node_pos = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(0).y);
            Vector2fl dimension_node_offs = dimension_node_pos.sub(new Vector2fl(min_left_dist, 0));
            ValueActiveAreaEvolvent n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.OBJ_LEFT_OFFSET, dimension_node_offs, dimension_node_pos, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);
        }
        if (can_draw_right_arrow){
            // Starts at the object's point 3 and runs min_right_dist further in +x.
            Vector2fl dimension_node_pos = new Vector2fl(currentObjPolyScaled.get(3).x, currentWallScaledPoly.get(0).y);
            Vector2fl dimension_node_offs = dimension_node_pos.add(new Vector2fl(min_right_dist, 0));
            ValueActiveAreaEvolvent n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.OBJ_RIGHT_OFFSET, dimension_node_pos, dimension_node_offs, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);
        }
        return actualValueAreas;
    }

    /**
     * Shortcut that always draws the white value box.
     */
    private ValueActiveAreaEvolvent draw_dimension_between_points(Canvas canvas, WallsEvolventManager.SelectedObject obj,
                                                                  ValueActiveAreaEvolvent.TYPE dim_area_type,
                                                                  Vector2fl dimension_node_pos, Vector2fl dimension_node_offs, boolean needBacground, float scale_factor){
        return draw_dimension_between_points(canvas, obj, dim_area_type, dimension_node_pos, dimension_node_offs, needBacground, true, scale_factor);
    }

    /**
     * Measures between two canvas points. The canvas is rotated about their midpoint so the
     * segment lies along x, and the label and arrows are drawn there. The returned value area
     * stores the label rectangle mapped back through the same rotation, both end points and the
     * given type. The label shows the canvas length times scale_factor.
     */
    private ValueActiveAreaEvolvent draw_dimension_between_points(Canvas canvas, WallsEvolventManager.SelectedObject obj,
                                                                  ValueActiveAreaEvolvent.TYPE dim_area_type,
                                                                  Vector2fl dimension_node_pos, Vector2fl dimension_node_offs, boolean needBackground,
                                                                  boolean needDimBox, float scale_factor){
        Vector2fl dir = dimension_node_offs.sub(dimension_node_pos);
        float angle = (float) (Math.atan2(dir.y, dir.x) * 180f / Math.PI);
        boolean invert_dir = false;
        // Angles beyond ±90 degrees are turned by 180 so the rotation stays within ±90 and text
        // reads left to right; invert_dir then moves the dimension to the other side. For end
        // points (0,0) and (-100,0), the angle 180 becomes 0 with invert_dir true.
        if (Math.abs(angle)>90){
            invert_dir=true;
            angle=angle-180;
        }
        Vector2fl center = Vector2fl.ratioPoint(dimension_node_pos, dimension_node_offs, 0.5f);
        float length = dimension_node_pos.distanceTo(dimension_node_offs);

        canvas.save();

        Matrix rotate_mat=new Matrix();
        rotate_mat.setRotate(angle, center.x, center.y);
        canvas.concat(rotate_mat);

        String text = RulerType.convertLengthToString(length*scale_factor);
        Rect text_bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), text_bounds);
        Rect2D_custom r = draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, Contour2D.SegmentInfo.TYPE.WALL_SEGMENT,
                center.x, center.y, length, invert_dir, needBackground, needDimBox, text);

        // Maps the label rectangle into canvas coordinates while the rotation matrix is still at
        // hand; the restore below only undoes the canvas transform.
        r.transform(rotate_mat);

        ValueActiveAreaEvolvent res = new ValueActiveAreaEvolvent(r, obj, dimension_node_pos, dimension_node_offs, dim_area_type);

        canvas.restore();
        return res;
    }

    /**
     * Draws every dimension for a selected window or door and returns their value areas in drawing
     * order; any other object type yields an empty list. Windows get width, height, vertical and
     * top offsets, offsets to both wall ends, a connector line and neighbour offsets from
     * check_adjacent_boundaries. Doors get the same without the vertical offset and the connector
     * line.
     */
    public List<ValueActiveAreaEvolvent> draw_dimensions_general_case(Canvas canvas, WallsEvolventManager.SelectedObject objectOnWall, List<WallsEvolventManager.SelectedObject> objectsOnWalls,
                                                                       TransformData transformData_, RoomDataModel roomData, RoomDataModel currentRoomData, FlatDataModel flatData){
        List<ValueActiveAreaEvolvent> actualValueAreas = new ArrayList<>();

        List<Vector2fl> currentObjPolyScaled = objectOnWall.getPoly().getScaledContour();

        Contour2D currentObjContour2D = objectOnWall.getPoly().getContour2D();
        int currentWallId = currentObjContour2D.seleted_edge_id;
        WallsEvolventManager.SelectedObject currentWall = WallsEvolventManager.SelectedObject.getWallWithId(currentWallId, objectsOnWalls);
        List<Vector2fl> currentWallScaledPoly = currentWall.getPoly().getScaledContour();

        if (objectOnWall.getType()== WallsEvolventManager.SelectedObject.TYPE.WINDOW) {
            // Width runs from point 1 to point 2 and height from point 0 to point 1 of the
            // window's scaled contour.
            ValueActiveAreaEvolvent n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_WIDTH, currentObjPolyScaled.get(1), currentObjPolyScaled.get(2),true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_HEIGHT, currentObjPolyScaled.get(0), currentObjPolyScaled.get(1),true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            Vector2fl new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(1).y);
            // Ends one node_external_circle_r beyond point 0, so the dimension stops at the corner
            // handle's ring instead of its centre. It is drawn without the background offset.
            Vector2fl new_dimension_node_pos = new Vector2fl(currentObjPolyScaled.get(0).x, currentObjPolyScaled.get(0).y+node_external_circle_r);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_VERT_OFFSET, new_dimension_node_offs, new_dimension_node_pos, false, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(1).x, currentObjPolyScaled.get(1).y-node_external_circle_r);
            new_dimension_node_pos = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(0).y);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_TOP_OFFSET, new_dimension_node_offs, new_dimension_node_pos, false, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            // left
            new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(1).y);
            // The left wall offset runs between the wall's point 1 and the object's point 0 x,
            // taken at that wall point's y.
            new_dimension_node_pos = currentWallScaledPoly.get(1);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_LEFT_WALL_OFFSET, new_dimension_node_offs, new_dimension_node_pos, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            // right
            new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(3).x, currentWallScaledPoly.get(1).y);
            // The right wall offset runs between the wall's point 2 and the object's point 3 x,
            // taken at wall point 1's y.
            new_dimension_node_pos = currentWallScaledPoly.get(2);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.WINDOW_RIGHT_WALL_OFFSET, new_dimension_node_pos, new_dimension_node_offs, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            // Links point 2 of the window to the object end of the right wall offset.
            canvas.drawLine(currentObjPolyScaled.get(2).x, currentObjPolyScaled.get(2).y, new_dimension_node_offs.x, new_dimension_node_offs.y, arrowLinePaint);

            actualValueAreas.addAll(check_adjacent_boundaries(canvas, flatData, roomData, currentRoomData, objectOnWall,
                    objectsOnWalls, transformData_));
        }
        else if (objectOnWall.getType()== WallsEvolventManager.SelectedObject.TYPE.DOOR){
            ValueActiveAreaEvolvent n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.DOOR_WIDTH, currentObjPolyScaled.get(1), currentObjPolyScaled.get(2),true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.DOOR_HEIGHT, currentObjPolyScaled.get(0), currentObjPolyScaled.get(1),true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            Vector2fl new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(1).x, currentObjPolyScaled.get(1).y-node_external_circle_r);
            Vector2fl new_dimension_node_pos = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(0).y);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.DOOR_TOP_OFFSET, new_dimension_node_offs, new_dimension_node_pos, false, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            // left
            new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(0).x, currentWallScaledPoly.get(1).y);
            new_dimension_node_pos = currentWallScaledPoly.get(1);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.DOOR_LEFT_WALL_OFFSET, new_dimension_node_offs, new_dimension_node_pos, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            // right
            new_dimension_node_offs = new Vector2fl(currentObjPolyScaled.get(3).x, currentWallScaledPoly.get(1).y);
            new_dimension_node_pos = currentWallScaledPoly.get(2);
            n_dim_area = draw_dimension_between_points(canvas, objectOnWall, ValueActiveAreaEvolvent.TYPE.DOOR_RIGHT_WALL_OFFSET, new_dimension_node_pos, new_dimension_node_offs, true, transformData_.getScaleFactor());
            actualValueAreas.add(n_dim_area);

            actualValueAreas.addAll(check_adjacent_boundaries(canvas, flatData, roomData, currentRoomData, objectOnWall,
                    objectsOnWalls, transformData_));
        }
        return actualValueAreas;
    }

    /**
     * Shortcut that always draws the value box.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, Contour2D.TEXT_PLAN_STYLE style,
                                                Contour2D.SegmentInfo.TYPE wall_type, float center_x, float center_y,
                                                float len, boolean can_draw_back, boolean draw_background, String text){
        return draw_text_with_offset(canvas, style, wall_type, center_x, center_y, len, can_draw_back, draw_background, true, text);
    }

    /**
     * Lays out one dimension in a frame where the measured segment is horizontal, centred at
     * (center_x, center_y), with length len. It draws the dimension line and arrowheads at y_text,
     * extension lines at both ends, then the value text, optionally in a white bordered box. It
     * returns the label rectangle as top-left, top-right, bottom-right and bottom-left corners in
     * this frame, whether or not the text was drawn.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, Contour2D.TEXT_PLAN_STYLE style,
                                                Contour2D.SegmentInfo.TYPE wall_type, float center_x, float center_y,
                                                float len, boolean can_draw_back, boolean draw_background, boolean needkDimBox, String text){
        Rect text_bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), text_bounds);
        // On convex wall segments, the dimension is pushed three text heights further from the
        // segment.
        float text_offset = 3*text_bounds.height();

        boolean is_convex = wall_type== Contour2D.SegmentInfo.TYPE.WALL_CONVEX;

        // can_draw_back picks the side. With center_y 500, node_external_circle_r 30, a background
        // and a non-convex segment, y_text is 530 when true and 470 when false.
        float y_text = can_draw_back?(center_y + (draw_background?node_external_circle_r:0) + (is_convex? text_offset:0)):(center_y - (draw_background?node_external_circle_r:0) - (is_convex? text_offset:0));
        float line_text_offs = WallsEditorRenderer.line_text_offs;

        float left_x = center_x-len*0.5f, right_x = center_x+len*0.5f;
        // Text wider than 95 percent of the line is not drawn; further down, a dashed line takes
        // its place.
        boolean text_bigger_than_line = (text_bounds.width()>len*0.95f);



        if (style == Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES) {
            if (!text_bigger_than_line) {
                // Leaves a gap for the text only when the line is more than 2.2 text widths long;
                // the gap extends line_text_offs beyond each side of the text.
                if (text_bounds.width()*2.2f<len) {
                    float a_str_end = center_x-text_bounds.width()*0.5f-line_text_offs;
                    canvas.drawLine(left_x, y_text, a_str_end, y_text, arrowLinePaint);
                    float a_str_begin = center_x+text_bounds.width()*0.5f+line_text_offs;
                    canvas.drawLine(a_str_begin, y_text, right_x, y_text, arrowLinePaint);
                }
                else
                    canvas.drawLine(left_x, y_text, right_x, y_text, arrowLinePaint);

                Path arrows = new Path();
                arrows.moveTo(left_x + triangle_horiz_dir_right_up.x, y_text + triangle_horiz_dir_right_up.y);
                arrows.lineTo(left_x, y_text);
                arrows.lineTo(left_x + triangle_horiz_dir_right_down.x, y_text + triangle_horiz_dir_right_down.y);
                canvas.drawPath(arrows, arrowLinePaint);

                arrows = new Path();
                arrows.moveTo(right_x + triangle_horiz_dir_left_up.x, y_text + triangle_horiz_dir_left_up.y);
                arrows.lineTo(right_x, y_text);
                arrows.lineTo(right_x + triangle_horiz_dir_left_down.x, y_text + triangle_horiz_dir_left_down.y);
                canvas.drawPath(arrows, arrowLinePaint);
            }

            // Extension lines run from the measured segment to one node_external_circle_r past the
            // dimension line, on the side chosen by can_draw_back.
            canvas.drawLine(left_x, center_y, left_x, y_text+mark_vert_line_l*(can_draw_back?1:-1)+node_external_circle_r*(can_draw_back?1:-1), arrowLinePaint);
            canvas.drawLine(right_x, center_y, right_x, y_text+mark_vert_line_l*(can_draw_back?1:-1)+node_external_circle_r*(can_draw_back?1:-1), arrowLinePaint);
        }
        // A mid-sized label, one that fits the line but is wider than len/2.2, moves 1.1 text
        // heights further out so it sits beside the unbroken line. With len 150, a text 80 wide
        // qualifies, since 176 > 150 and 80 < 142.5.
        if (text_bounds.width()*2.2f>len && !text_bigger_than_line)
            y_text+=(text_bounds.height()*1.1f+node_external_circle_r*0)*(can_draw_back?1:-1);

        // Half-size of the hit box around the text; labels that are too wide use 0.425 of the text
        // size instead of 0.5. For a text 80 by 20 at (500, 530) with line_text_offs 10, the box
        // runs from (450, 510) to (550, 550).
        float offset_coeff=0.5f*(text_bigger_than_line?0.85f:1);
        Vector2fl left_intersect_corner_check = new Vector2fl(center_x-text_bounds.width()*offset_coeff-line_text_offs, y_text-text_bounds.height()*offset_coeff-line_text_offs);
        Vector2fl right_intersect_corner_check = new Vector2fl(center_x+text_bounds.width()*offset_coeff+line_text_offs, y_text+text_bounds.height()*offset_coeff+line_text_offs);
        Rect2D_custom r = new Rect2D_custom(new Vector2fl[]{left_intersect_corner_check, new Vector2fl(right_intersect_corner_check.x, left_intersect_corner_check.y), right_intersect_corner_check, new Vector2fl(left_intersect_corner_check.x, right_intersect_corner_check.y)});

        if (text_bigger_than_line){
            canvas.drawLine(left_x, y_text, right_x, y_text, arrowLineDashedPaint);
        } else {
            if (needkDimBox) {
                RectF rectF = new RectF(left_intersect_corner_check.x, left_intersect_corner_check.y, right_intersect_corner_check.x, right_intersect_corner_check.y);
                canvas.drawRect(rectF, whiteFillPaint);
                canvas.drawRect(rectF, valueRectBorderPaint);
            }

            // The baseline goes half a text height below y_text so the glyphs sit roughly centred
            // on it.
            canvas.drawText(text, center_x-text_bounds.width()*0.5f, y_text+text_bounds.height()*0.5f, textPaint);
        }

        return r;
    }

    /**
     * For every object in the list, labels the length between its contour points 0 and 3 without a
     * value box. For the first object only, it also labels the span from point 1 to point 0. All
     * value areas are of type WALL_LENGTH and are returned in that order.
     */
    public List<ValueActiveAreaEvolvent> draw_smart_values(Canvas canvas, TransformData transformData_,
                                               List<WallsEvolventManager.SelectedObject> objectsOnWall,
                                               RoomDataModel roomData, RoomDataModel currentRoomData, FlatDataModel flatData){
        List<ValueActiveAreaEvolvent> actualValueAreas=new ArrayList<>();

        for (int i = 0; i < objectsOnWall.size(); i++){
            WallsEvolventManager.SelectedObject obj = objectsOnWall.get(i);
            List<Vector2fl> scaledContour = obj.getPoly().getScaledContour();

            ValueActiveAreaEvolvent corner = draw_dimension_between_points(canvas, obj,
                    ValueActiveAreaEvolvent.TYPE.WALL_LENGTH, scaledContour.get(0), scaledContour.get(3),
                    true, false, transformData_.getScaleFactor());
            if (corner!=null) actualValueAreas.add(corner);

            if (i==0){
                corner = draw_dimension_between_points(canvas, obj,
                        ValueActiveAreaEvolvent.TYPE.WALL_LENGTH, scaledContour.get(1), scaledContour.get(0),
                        true, false, transformData_.getScaleFactor());
                if (corner!=null) actualValueAreas.add(corner);
            }
        }

        return actualValueAreas;
    }

    /**
     * Draws three square grids of falling spacing over w by h, plus the start_fill_offset margin
     * on every side. The finest grid is drawn first, so the coarser and thicker lines go over it.
     * For w = 1080 on a 1080-pixel-wide screen, x runs from -108 up to below 1188, in steps of
     * 21.6, 108 and 216.
     */
    private void draw_bcg_fill(Canvas canvas, float w, float h){
        for (float i = start_fill_offset.x; i < Math.abs(start_fill_offset.x) + w; i+=line_3_offs) {
            canvas.drawLine(i, start_fill_offset.y, i, h + Math.abs(start_fill_offset.y), bcgFillPaint3);
        }

        for (float i = start_fill_offset.y; i < Math.abs(start_fill_offset.y) + h; i+=line_3_offs) {
            canvas.drawLine(start_fill_offset.x, i,  w + Math.abs(start_fill_offset.x), i, bcgFillPaint3);
        }

        for (float i = start_fill_offset.x; i < Math.abs(start_fill_offset.x) + w; i+=line_2_offs) {
            canvas.drawLine(i, start_fill_offset.y, i, h + Math.abs(start_fill_offset.y), bcgFillPaint2);
        }

        for (float i = start_fill_offset.y; i < Math.abs(start_fill_offset.y) + h; i+=line_2_offs) {
            canvas.drawLine(start_fill_offset.x, i,  w + Math.abs(start_fill_offset.x), i, bcgFillPaint2);
        }

        for (float i = start_fill_offset.x; i < Math.abs(start_fill_offset.x)+w; i+=line_1_offs) {
            canvas.drawLine(i, start_fill_offset.y, i, h + Math.abs(start_fill_offset.y), bcgFillPaint1);
        }

        for (float i = start_fill_offset.y; i < Math.abs(start_fill_offset.y)+h; i+=line_1_offs) {
            canvas.drawLine(start_fill_offset.x, i,  w + Math.abs(start_fill_offset.x), i, bcgFillPaint1);
        }


    }

    /**
     * Draws the unrolled walls of roomData. The canvas is flipped so y grows upward and shifted by
     * the transform's offset, and each floor edge becomes a rectangle, edge length by room height,
     * laid left to right. Doors and windows are then placed on their walls. currentRoomData and
     * flatData only feed the adjacent-room lines and the door connection checks. init_canvas_size
     * must have run first.
     */
    public void draw_evolvent(Canvas canvas, RoomDataModel roomData, RoomDataModel currentRoomData, FlatDataModel flatData) {
        PlanData planData = roomData.getPlanData();
        Contour2D floor = planData.getFloor();
        float scaleFactor = getTransformData().scale_factor;
        Vector2fl canvasOffset = getTransformData().canvas_offset;
        float canvasW = getTransformData().canvas_w;
        float canvasH = getTransformData().canvas_h;

        // Connection drawing happens only when flatData has a connection graph with at least one
        // connection.
        boolean hasConnections = false;
        if (flatData != null && flatData.getConnectionsGraph() != null) {
            if(flatData.getConnectionsGraph().getConnections().size() > 0)
                hasConnections = true;
        }

        canvas.save();

        // Flips y about the canvas centre so the strip's bottom edge is y = 0 and positive y goes
        // up on screen.
        canvas.translate(canvasW*0.5f, canvasH*0.5f);
        canvas.scale(1,-1);
        canvas.translate(-canvasW*0.5f, -canvasH*0.5f);

        // The offset from init_canvas_size is in world units, hence the division by the scale.
        canvas.translate(canvasOffset.x / scaleFactor, canvasOffset.y / scaleFactor);

        canvas.drawRect(0, 0, planData.getPerimeter()/scaleFactor, planData.getHeight()/scaleFactor, polylinePaint);

        // draw fill segments
        canvas.save();
        // Starting at 1 pairs each point with the previous one, so a contour of n points gives n -
        // 1 wall segments. Each pass translates right by the segment width, making the origin the
        // right end of the current segment for the rest of the pass. With points (0,0), (400,0),
        // (400,300) and scale 2, the segments are 200 and 150 wide.
        for (int i = 1; i < floor.contour.size(); ++i){
            float segWidth = floor.contour.get(i).distanceTo(floor.contour.get(i-1))/scaleFactor;
            canvas.drawRect(0, 0, segWidth, planData.getHeight()/scaleFactor, fillWallsPaint);
            canvas.translate(segWidth, 0);
            if (hasConnections) {
                // Boundaries are looked up for wall i - 1, the segment just filled, and positioned
                // from its left end at -segWidth.
                List<FlatConnections.AdjacentBoundaries> al = flatData.getConnectionsGraph().getAdjacentBoundaries(currentRoomData, i - 1, flatData);
                // The dashed lines overshoot the top and bottom by 10 percent of the room height.
                float line_offs = planData.getHeight()*0.1f;
                // A copy of the polyline paint at half width, so the shared polylinePaint keeps
                // its own width.
                Paint paint = new Paint(polylinePaint);
                paint.setStrokeWidth(polylinePaint.getStrokeWidth()*0.5f);
                for (FlatConnections.AdjacentBoundaries boundaries :
                        al) {
                    Vector2fl b_offs = boundaries.getB_offsets();
                    boundaries.setHeight(roomData.getPlanData().getHeight());
                    boundaries.draw_adjacent_wall(canvas, -segWidth, 1/scaleFactor, scale_factor_zoom, paint);
                    if (boundaries.check_x()) {
                        canvas.save();
                        canvas.translate(-segWidth + b_offs.x / scaleFactor, 0);
                        canvas.drawLine(0, -line_offs / scaleFactor, 0, (planData.getHeight() + line_offs) / scaleFactor, adjacentLineDashedPaint);
                        canvas.restore();
                    }
                    if (boundaries.check_y()) {
                        canvas.save();
                        canvas.translate(-segWidth + b_offs.y / scaleFactor, 0);
                        canvas.drawLine(0, -line_offs / scaleFactor, 0, (planData.getHeight() + line_offs) / scaleFactor, adjacentLineDashedPaint);
                        canvas.restore();
                    }
                }
            }
            // Separator line at the right end of the segment.
            canvas.drawLine(0, 0, 0, planData.getHeight()/scaleFactor, polylinePaint);
        }
        canvas.restore();

        // door
        canvas.save();
        // Contour 0 is skipped. Each door is shifted by getOffsetForSelectedEdgeId for its wall,
        // then along it by the distance from the door's first point to that wall's first floor
        // point.
        for (int i = 1; i < planData.contours.size(); ++i) {
            Contour2D contour = planData.contours.get(i);
            if (contour.type == ContourType.DOOR) {
                canvas.save();
                float offs = planData.getOffsetForSelectedEdgeId(contour.seleted_edge_id);
                canvas.translate(offs / scaleFactor, 0f);
                float dist_to_corner = contour.contour.get(0).distanceTo(floor.contour.get(contour.seleted_edge_id)) / scaleFactor;
                canvas.translate(dist_to_corner, 0f);

                final float width = DoorAR.extract_width_from_plandata(contour.lengths) / scaleFactor;
                final float height = DoorAR.getHeightParam(contour.lengths) / scaleFactor;

                DoorType doorType = DoorAR.extract_door_type_from_plandata(contour.lengths);

                // Standard drawing is used unless the connection graph holds a DOOR_CONNECTION for
                // this door contour.
                doorPainter.setStandardDrawing(!hasConnections || !flatData.getConnectionsGraph().checkExistancyOfConnection(roomData, contour, Connection.TYPE.DOOR_CONNECTION));
                doorPainter.drawDoor(canvas, doorType, width, height);

                draw_rect_corners(canvas, width, height);
                canvas.restore();
            }
        }
        canvas.restore();

        // window
        canvas.save();
        for (int i = 1; i < planData.contours.size(); ++i) {
            Contour2D contour = planData.contours.get(i);
            if (contour.type == ContourType.WINDOW) {
                canvas.save();

                float offs = planData.getOffsetForSelectedEdgeId(contour.seleted_edge_id);

                canvas.translate(offs / scaleFactor, 0);
                // Windows also rise by the vertical offset stored in their plan lengths.
                canvas.translate(0, WindowAR.extract_vert_offset_from_plandata(contour.lengths) / scaleFactor);

                float dist_to_corner = contour.contour.get(0).distanceTo(floor.contour.get(contour.seleted_edge_id)) / scaleFactor;
                canvas.translate(dist_to_corner, 0);

                final float width = WindowAR.extract_width_from_plandata(contour.lengths) / scaleFactor;
                final float height = WindowAR.extract_height_from_plandata(contour.lengths) / scaleFactor;

                // Draws the white fill first and the outline over it, so anything drawn earlier
                // beneath the window is covered.
                Contour2D.draw_rect(canvas, width, height, null, whiteFillAndStrokePaint, null, dot_radius);
                Contour2D.draw_rect(canvas, width, height, windowStrokePaint, null, null, dot_radius);
                draw_rect_corners(canvas, width, height);
                canvas.restore();
            }
        }
        canvas.restore();

        canvas.restore();
    }
    // -------------------------------------------- PUBLIC DRAWING INTERFACE ---------------------------------------------------

    public TransformData getTransformData() {
        // Null until init_canvas_size has run.
        return transformData;
    }

    public float getScaleFactorZoom(){ return scale_factor_zoom; }

    /**
     * Fits the unrolled wall strip, perimeter wide and height tall in world units, into the canvas
     * with a margin of one twelfth of its dominant dimension. scale is world units per pixel, and
     * the offset is in world units. Example: perimeter 12, height 3, canvas 1200 by 2000 gives
     * margin 1, scale = max(14/1200, 5/2000) ≈ 0.01167 and offset (1, ≈10.17). TransformData turns
     * that offset into about 86 and 871 pixels, so the 257-pixel-tall strip sits centred
     * vertically.
     */
    public void init_canvas_size(int canvas_w, int canvas_h, PlanData planData) {
        float perimeter = planData.getPerimeter(), height = planData.getHeight();
        float perim_h_ratio = perimeter / height;
        float canvas_ratio = (float) canvas_w / (float) canvas_h;
        // The strip is width-limited when its aspect ratio exceeds the canvas's; the margin then
        // comes from the perimeter, otherwise from the height.
        float default_wall_offset = perim_h_ratio > canvas_ratio ? perimeter / (12 * 1f) : height / (12 * 1f);
        float scale = Math.max((perimeter + default_wall_offset * 2) / (float) canvas_w, (height + default_wall_offset * 2) / (float) canvas_h);
        float offset_to_center_y = perim_h_ratio > canvas_ratio ? ((canvas_h - ((float)(canvas_w) - default_wall_offset * 2 / scale) / perim_h_ratio) * 0.5f) * scale : default_wall_offset;
        float offset_to_center_x = (perim_h_ratio > canvas_ratio) ? default_wall_offset : ((canvas_w - ((canvas_h - default_wall_offset * 2 / scale) * perim_h_ratio)) * 0.5f) * scale;

        Vector2fl center_offset = new Vector2fl(offset_to_center_x, offset_to_center_y);

        this.transformData = new TransformData((float)canvas_w, (float) canvas_h, scale, center_offset);
    }

    /**
     * Labels each edge between consecutive points of scaledContour with lengths.get(i), converted
     * by the unit coefficient and followed by the length type's postfix. lengths needs one entry
     * per edge, and fewer than two points gives an empty list. Each label uses the same rotate,
     * draw and map steps as draw_dimension_between_points. Its value area records both edge ends
     * as POLYGON nodes carrying the edge index i.
     */
    public List<ValueActiveAreaFloor> draw_dimensions(Canvas canvas, List<Vector2fl> scaledContour, List<Float> lengths,
                                                      RulerType.UNITS cur_units, RulerType.TYPE length_type) {
        List<ValueActiveAreaFloor> actualValueAreas = new ArrayList<>();

        for (int i = 0; i < scaledContour.size()-1; ++i){
            Vector2fl left_node = scaledContour.get(i), right_node = scaledContour.get(i+1);
            Vector2fl center = Vector2fl.ratioPoint(left_node, right_node, 0.5f);
            Vector2fl dir = Vector2fl.dir(left_node, right_node);

            Contour2D.SegmentInfo s_info = new Contour2D.SegmentInfo(lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT);

            float length_m = s_info.getLength();
            String length_meters_str = RulerType.convertDefineLengthToString(length_m*RulerType.get_coeff(cur_units))+ RulerType.getPostfix(length_type);

            Vector2fl actual_center = new Vector2fl(center);
            float centerX = actual_center.x;
            float centerY = actual_center.y;



            canvas.save();

            float angle = (float) (Math.atan2(dir.y, dir.x) * 180f / Math.PI);
            boolean invert_dir = false;
            if (Math.abs(angle)>90){
                invert_dir=true;
                angle=angle-180;
            }

            Matrix rotate_mat=new Matrix();
            rotate_mat.setRotate(angle, centerX, centerY);
            canvas.concat(rotate_mat);
            Rect bounds = new Rect();
            textPaint.getTextBounds(length_meters_str, 0, length_meters_str.length(), bounds);


            Rect2D_custom r = draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES,  s_info.getType(),
                    centerX, centerY,
                    left_node.distanceTo(right_node), invert_dir, true, length_meters_str);

            Matrix rotate_mat_invert=new Matrix();
            rotate_mat.invert(rotate_mat_invert);
            // Maps the label rectangle into canvas coordinates before restore clears the rotation.
            r.transform(rotate_mat);

            TypedNode from = new TypedNode(null, left_node, RulerType.TYPE.POLYGON, i);
            TypedNode to = new TypedNode(null, right_node, RulerType.TYPE.POLYGON, i);

            ValueActiveAreaFloor value = new ValueActiveAreaFloor(r, from, to);
            actualValueAreas.add(value);

            canvas.restore();
        }

        return actualValueAreas;
    }

    /**
     * Picks the handle from the node type. Corners use the contour point at the node's ID with the
     * four-arrow handle, centres use the contour's centre of mass, and any other type draws
     * nothing.
     */
    public void draw_active_node(Canvas canvas, WallsEditorTouchManager.NearestNodeInfo activeNodeInfo) {
        switch (activeNodeInfo.getNodeType()) {
            case DOOR_CORNER: {
                Vector2fl corner = activeNodeInfo.getSelectedObject().getPoly().getScaledContour().get(activeNodeInfo.getNodeID());
                if (activeNodeInfo.getNodeID() == 1 && activeNodeInfo.getNodeID() == 2) {
                    draw_active_node_horizontal(canvas, corner);
                    break;
                }
                draw_active_node(canvas, corner);
                break;
            }
            case WINDOW_CORNER:
                draw_active_node(canvas, activeNodeInfo.getSelectedObject().getPoly().getScaledContour().get(activeNodeInfo.getNodeID()));
                break;
            case DOOR_CENTER:
            case WINDOW_CENTER:
                draw_active_node(canvas, PolyUtils.centerOfMass(activeNodeInfo.getSelectedObject().getPoly().getScaledContour()));
                break;
            default:
                break;
        }
    }
}
