/*
 * Draws the floor-plan editor's layer on an Android Canvas: the wall outline, its corner markers,
 * windows, doors (handed to a DoorPlanPainter), dimension labels with arrowed lines, and a
 * highlight on the node the touch manager reports as nearest. Every size is a static field shared
 * by all instances, computed from fixed defaults scaled by screen width. The calls must run in
 * order: the constructor creates the door painter, then adopt_drawing_pars_to_current_screen
 * scales the sizes, then init_paints applies them to the paints, and only then should anything be
 * drawn. The dimension methods rotate the canvas so each label runs along its edge. They return
 * ValueActiveAreaFloor items that pair each label's outline, mapped back through that rotation,
 * with the nodes it measures.
 */
package com.alreno.arplan.room.editor.floorplan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaFloor;
import com.alreno.arplan.room.utils.PlanDrawingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Paints keep their colours and styles from construction. Their stroke widths and text size come
 * from the static scaled values, so they are only correct after init_paints.
 */
public class PlanEditorRenderer {
   private static final String TAG = "||||"+ "PlanEditorRenderer"+" :";

    /**
     * Static, so each new renderer replaces the painter that every instance and
     * adopt_drawing_pars_to_current_screen use.
     */
    private static DoorPlanPainter doorPlanPainter;

    private final Paint node_paint = new Paint(),
            polyline_paint = new Paint(),
            node_external_paint = new Paint(),
            node_90_paint = new Paint(),
            arrow_line_paint = new Paint(),
            window_paint = new Paint(),
            window_bcg_paint = new Paint(),
            text_paint = new Paint(),
            value_rect_border_paint = new Paint(),
            active_array_paint = new Paint(),
            active_node_external_paint = new Paint();

    /**
     * Sizes in pixels for the reference screen width. They are multiplied by the screen factor
     * into the static fields below.
     */
    private static final float  dot_radius_default = 10.f,
                                node_external_circle_line_stroke_width_default = 4.f,
                                polyline_stroke_width_default = 13.5f,
                                node_external_circle_r_default = 35.f,
                                arrow_line_stroke_width_default = 2.f,
                                arrow_size_default = 20.f,
                                mark_vert_line_l_default = 0.f,
                                line_text_offs_default = 10.f,
                                default_text_size_default = 30.f,
                                size_active_arrow_default = 35.f,
                                value_rect_border_w_default = 30.f;
    /**
     * Scaled sizes that stay 0 until adopt_drawing_pars_to_current_screen runs. The paints and all
     * geometry in the draw methods read them.
     */
    private static float        dot_radius,
                                node_external_circle_line_stroke_width,
                                polyline_stroke_width,
                                node_external_circle_r,
                                arrow_line_stroke_width,
                                arrow_size,
                                mark_vert_line_l,
                                line_text_offs,
                                default_text_height,
                                text_size,
                                size_active_arrow,
                                value_rect_border_w,
                                text_height;
    /**
     * Arrowhead offset vectors: the RulerType defaults scaled by arrow_size. They are added to a
     * dimension line's endpoint to form the two strokes of its head.
     */
    private static Vector2fl triangle_horiz_dir_right_up,
            triangle_horiz_dir_right_down,
            triangle_horiz_dir_left_up,
            triangle_horiz_dir_left_down;

    static {
        // Measures a sample value once, at the unscaled default size, so that text_height can
        // later scale it instead of measuring again.
        Paint text_paint_tmp = new Paint();
        text_paint_tmp.setTextSize(default_text_size_default);
        text_paint_tmp.setColor(AppData.textColor);
        text_paint_tmp.setTypeface(AppData.textTypeface);
        Rect text_rect_tmp = new Rect();
        final String current_s = "5.74 m";
        text_paint_tmp.getTextBounds(current_s, 0, current_s.length(), text_rect_tmp);
        default_text_height = text_rect_tmp.height();
    }
    /**
     * Only the width sets the scale; h does not enter any value. For example, a screen twice the
     * reference width gives factor 2, dot_radius 20 and polyline_stroke_width 27. Needs the
     * constructor to have run, because it calls the static doorPlanPainter.
     */
    public static void adopt_drawing_pars_to_current_screen(int w, int h){
        float paint_factor = w/ AppData.default_screen_size.x;

        node_external_circle_line_stroke_width = node_external_circle_line_stroke_width_default*paint_factor;
        dot_radius = dot_radius_default*paint_factor;
        polyline_stroke_width = polyline_stroke_width_default*paint_factor;
        node_external_circle_r = node_external_circle_r_default*paint_factor;
        arrow_line_stroke_width = arrow_line_stroke_width_default*paint_factor;
        arrow_size = arrow_size_default*paint_factor;
        mark_vert_line_l = mark_vert_line_l_default*paint_factor;
        // The padding between text and its border, and the gap around text in a split dimension
        // line, follow the dot radius rather than line_text_offs_default.
        line_text_offs = dot_radius;
        text_size = default_text_size_default*paint_factor;
        size_active_arrow = size_active_arrow_default*paint_factor;
        value_rect_border_w = value_rect_border_w_default*paint_factor; //line_width of text border
        // Scales the measured height instead of measuring at text_size. It sets the minimum offset
        // of the whole-wall label in draw_dimensions_general_case.
        text_height = default_text_height*paint_factor;

        // Arrowheads scale with arrow_size, which is already screen-scaled, so they keep the same
        // shape on every screen.
        triangle_horiz_dir_right_up = RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_right_down = RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_up = RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_down = RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size);

        // Passes the same factor and wall width on, so doors are drawn at the same scale as the
        // walls.
        doorPlanPainter.adoptValuesWithScaleFactor(paint_factor, polyline_stroke_width);
    }

    // public methods
    public void init_paints(){
        // Must come after adopt_drawing_pars_to_current_screen; before that every static width is
        // 0.
        polyline_paint.setStrokeWidth(polyline_stroke_width);

        node_external_paint.setStrokeWidth(node_external_circle_line_stroke_width);

        node_90_paint.setStrokeWidth(node_external_circle_line_stroke_width);

        arrow_line_paint.setStrokeWidth(arrow_line_stroke_width);

        window_paint.setStrokeWidth(polyline_stroke_width);
        // The background window stroke is 35% wider than the white stroke drawn over it in
        // draw_windows, which leaves a coloured rim on each side.
        window_bcg_paint.setStrokeWidth(polyline_stroke_width*1.35f);

        text_paint.setTextSize(text_size);

        active_array_paint.setStrokeWidth(polyline_stroke_width);

        // The door painter's paints are set up in the same step, so they share the timing of this
        // renderer's own paints.
        doorPlanPainter.initPaints(null);

    }
    public PlanEditorRenderer(){
        // Assigns the static painter; this has to happen before the static scaling method is
        // called.
        doorPlanPainter = new DoorPlanPainter(true);

        int color = AppData.textColor;
        {
            // corners
            node_paint.setStyle(Paint.Style.FILL);
            node_paint.setColor(color);
            polyline_paint.setStyle(Paint.Style.STROKE);
            polyline_paint.setColor(color);
            node_external_paint.setColor(color);
            node_external_paint.setStyle(Paint.Style.STROKE);
            node_90_paint.setColor(color);
            node_90_paint.setStyle(Paint.Style.STROKE);
            // arrows
            arrow_line_paint.setStyle(Paint.Style.STROKE);
            arrow_line_paint.setColor(color);
            // window
            window_paint.setColor(Color.WHITE);
            window_paint.setStyle(Paint.Style.STROKE);
            window_bcg_paint.setColor(color);
            // text
            text_paint.setColor(color);
            text_paint.setTypeface(AppData.textTypeface);
            // active arrows
            active_array_paint.setStyle(Paint.Style.STROKE);
            active_array_paint.setColor(color);
            active_node_external_paint.setColor(color);
            // Alpha 80 of 255 makes the filled highlight disc translucent, so the plan stays
            // visible under it.
            active_node_external_paint.setAlpha(80);
            active_node_external_paint.setStyle(Paint.Style.FILL);
            // value rect border
            value_rect_border_paint.setColor(color);
            value_rect_border_paint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Each arrow starts on the highlight circle's rim, one radius from the node in each axis
     * direction, and points outward.
     */
    private void draw_active_arrows(Canvas canvas, Vector2fl p) {
        draw_left_active_arrow(canvas, p.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, p.add_ret(node_external_circle_r, 0));
        draw_up_active_arrow(canvas, p.add_ret(0, -node_external_circle_r));
        draw_down_active_arrow(canvas, p.add_ret(0, node_external_circle_r));
    }

    /**
     * The translucent fill comes first and the outline second, so the outline is not covered by
     * the fill.
     */
    private void draw_active_node(@NonNull Canvas canvas, @NonNull Vector2fl p){
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_node_external_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_array_paint);
        draw_active_arrows(canvas, p);
    }
    /**
     * Only the left and right arrows are drawn. Callers rotate the canvas to the opening's
     * direction first, so the arrows run along the opening.
     */
    private void draw_active_node_horizontal(@NonNull Canvas canvas, @NonNull Vector2fl p){
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_node_external_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_array_paint);
        draw_left_active_arrow(canvas, p.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, p.add_ret(node_external_circle_r, 0));
    }

    /**
     * A plain corner: a filled dot inside an outline ring of radius node_external_circle_r.
     */
    private void draw_corner(@NonNull Canvas canvas, @NonNull Vector2fl p){
        canvas.drawCircle(p.x, p.y, dot_radius, node_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, node_external_paint);
    }

    /**
     * Marks a right-angle corner with a 270° ring and a small square bracket in the missing
     * quarter.
     */
    private void draw_corner_90(@NonNull Canvas canvas, @NonNull Vector2fl p, @NonNull Vector2fl p_prev, @NonNull Vector2fl p_next, @NonNull Vector2fl dir_in, @NonNull Vector2fl dir_out){
        canvas.save();
        // The sign of the product of the reversed incoming direction with the outgoing direction
        // decides which side of the incoming edge the bracket goes on.
        final boolean is_convex = dir_in.invert().vector_mult(dir_out)>0;

        // Rotating about p and then translating by p puts the local origin at the corner, with +x
        // along the incoming edge. The paths below can then use fixed coordinates.
        canvas.rotate((float) (Math.atan2(dir_in.y, dir_in.x)*180/Math.PI), p.x, p.y);
        canvas.translate(p.x, p.y);

        Path path = new Path();
        // The bracket starts half a wall stroke off the axis, so it begins at the edge of the
        // drawn wall line rather than under it.
        path.moveTo(-node_external_circle_r,(is_convex? -1.f: 1.f)*0.5f*polyline_stroke_width);
        path.lineTo(-node_external_circle_r, is_convex? -node_external_circle_r: node_external_circle_r);
        path.lineTo(-0.5f*polyline_stroke_width, is_convex? -node_external_circle_r: node_external_circle_r);

        Path circle_arc = new Path();
        // The convex arc starts at -90° and sweeps 270°, ending at 180°. That leaves the (-x,-y)
        // quarter open, which is where the convex bracket is drawn; the other case starts at -180°
        // and leaves (-x,+y) open.
        circle_arc.addArc(-node_external_circle_r, -node_external_circle_r, node_external_circle_r, node_external_circle_r,is_convex? -90 : -180, 270);
        canvas.drawPath(circle_arc, node_external_paint);

        // The ring and the bracket share one stroke width, so together they read as one marker.
        canvas.drawPath(path, node_90_paint);

        canvas.restore();
    }

    /**
     * The four arrow methods share one pattern: a stem of length size_active_arrow from p, then
     * two head strokes of half that length meeting at the tip. The head directions are RulerType
     * vectors rescaled to the head length.
     */
    private void draw_down_active_arrow(Canvas canvas, Vector2fl p) {
        final float line_l = size_active_arrow;
        Vector2fl p1 = new Vector2fl(p.x,p.y+line_l);
        Path path = new Path();
        path.moveTo(p.x, p.y);
        path.lineTo(p1.x, p1.y);
        final float coef = 0.5f*line_l;
        Vector2fl v1 = p1.add(RulerType.triangle_vert_dir_up_left_default.normalize_ret(coef)), v2 = p1.add(RulerType.triangle_vert_dir_up_right_default.normalize_ret(coef));
        path.moveTo(v1.x, v1.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(v2.x, v2.y);
        canvas.drawPath(path, active_array_paint);
    }
    private void draw_left_active_arrow(Canvas canvas, Vector2fl p) {
        final float line_l = size_active_arrow;
        Vector2fl p1 = p.add(new Vector2fl(-line_l,0));
        Path path = new Path();
        path.moveTo(p.x, p.y);
        path.lineTo(p1.x, p1.y);
        final float coef = 0.5f*line_l;
        Vector2fl v1 = p1.add(RulerType.triangle_horiz_dir_right_down_default.normalize_ret(coef)), v2 = p1.add(RulerType.triangle_horiz_dir_right_up_default.normalize_ret(coef));
        path.moveTo(v1.x, v1.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(v2.x, v2.y);
        canvas.drawPath(path, active_array_paint);
    }
    private void draw_right_active_arrow(Canvas canvas, Vector2fl p) {
        final float line_l = size_active_arrow;
        Vector2fl p1 = p.add(new Vector2fl(line_l,0));
        Path path = new Path();
        path.moveTo(p.x, p.y);
        path.lineTo(p1.x, p1.y);
        final float coef = 0.5f*line_l;
        Vector2fl v1 = p1.add(RulerType.triangle_horiz_dir_left_down_default.normalize_ret(coef)), v2 = p1.add(RulerType.triangle_horiz_dir_left_up_default.normalize_ret(coef));
        path.moveTo(v1.x, v1.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(v2.x, v2.y);
        canvas.drawPath(path, active_array_paint);
    }
    private void draw_up_active_arrow(Canvas canvas, Vector2fl p) {
        final float line_l = size_active_arrow;
        Vector2fl p1 = p.add(new Vector2fl(0,-line_l));
        Path path = new Path();
        path.moveTo(p.x, p.y);
        path.lineTo(p1.x, p1.y);
        final float coef = 0.5f*line_l;
        Vector2fl v1 = p1.add(RulerType.triangle_vert_dir_down_left_default.normalize_ret(coef)), v2 = p1.add(RulerType.triangle_vert_dir_down_right_default.normalize_ret(coef));
        path.moveTo(v1.x, v1.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(v2.x, v2.y);
        canvas.drawPath(path, active_array_paint);
    }

    /**
     * Places text below the point when is_left is true and above it otherwise, one ring radius
     * away. WALL_CONVEX labels are pushed a further three text heights out.
     */
    private void draw_text(Canvas canvas, Contour2D.SegmentInfo.TYPE line_type, float x, float y,boolean is_left, final String s){
        Rect text_rect = new Rect();
        text_paint.getTextBounds(s, 0, s.length(), text_rect);

        final float y_multiplier = 3;
        final float y_offs = text_rect.height()*y_multiplier;
        // With text height 20 and ring radius 35, a WALL_CONVEX label on the left side ends up 35
        // + 60 = 95 pixels below y.
        y = is_left? y+node_external_circle_r + (line_type == Contour2D.SegmentInfo.TYPE.WALL_CONVEX?y_offs:0) : y-node_external_circle_r - (line_type == Contour2D.SegmentInfo.TYPE.WALL_CONVEX?y_offs:0);
        // The text is centred on x, and the baseline is shifted by half the bounds height.
        canvas.drawText(s, x -0.5f*text_rect.width(), y + 0.5f*text_rect.height(), text_paint);
    }
    /**
     * Works in the caller's already rotated frame, where the measured segment lies horizontally
     * through (x, y). Returns the four corners of the text border in that local frame, clockwise
     * from top-left; callers map them through their rotation matrix.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, Contour2D.TEXT_PLAN_STYLE style, Contour2D.SegmentInfo.TYPE line_type, float x, float y, final float line_length, final float offset_from_line, final boolean is_left, final String  s){
        Rect text_rect = new Rect();
        text_paint.getTextBounds(s, 0, s.length(), text_rect);

        // A positive offset_from_line puts the dimension line and text below the segment, and a
        // negative one above it.
        float I_y = y+offset_from_line;    // text

        final float eps = 0;
        // eps is 0, so the arrow tips sit exactly at the segment's projected ends.
        final float x_left_arrow_endpoint = x-0.5f*line_length-eps, y_left_arrow_endpoint = I_y, x_right_arrow_endpoint = x+0.5f*line_length+eps, y_right_arrow_endpoint = I_y;

        if(style ==Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES) {
            // A gap is left for the text only when the segment is longer than 1.5 times the text
            // width. For example, text 100 wide splits a 200-long line but not a 120-long one.
            if (text_rect.width() * 1.5f < line_length) {
                // draw 2 line
                canvas.drawLine(x_left_arrow_endpoint, y_left_arrow_endpoint, x - 0.5f * text_rect.width() - line_text_offs, y_left_arrow_endpoint, arrow_line_paint);
                canvas.drawLine(x + 0.5f * text_rect.width() + line_text_offs, y_right_arrow_endpoint, x_right_arrow_endpoint, y_right_arrow_endpoint, arrow_line_paint);
            } else {
                // draw 1 line
                canvas.drawLine(x_left_arrow_endpoint, y_left_arrow_endpoint, x_right_arrow_endpoint, y_right_arrow_endpoint, arrow_line_paint);
            }
            {   // draw left arrow
                Path arrow = new Path();
                // Left arrowhead: the right-pointing offset vectors are added to the left tip, so
                // the head's two strokes open toward the inside of the line.
                arrow.moveTo(triangle_horiz_dir_right_up.x + x_left_arrow_endpoint, triangle_horiz_dir_right_up.y + y_left_arrow_endpoint);
                arrow.lineTo(x_left_arrow_endpoint, y_left_arrow_endpoint);
                arrow.lineTo(triangle_horiz_dir_right_down.x + x_left_arrow_endpoint, triangle_horiz_dir_right_down.y + y_left_arrow_endpoint);
                canvas.drawPath(arrow, arrow_line_paint);
            }
            {   // draw right arrow
                Path arrow = new Path();
                arrow.moveTo(triangle_horiz_dir_left_up.x + x_right_arrow_endpoint, triangle_horiz_dir_left_up.y + y_right_arrow_endpoint);
                arrow.lineTo(x_right_arrow_endpoint, y_right_arrow_endpoint);
                arrow.lineTo(triangle_horiz_dir_left_down.x + x_right_arrow_endpoint, triangle_horiz_dir_left_down.y + y_right_arrow_endpoint);
                canvas.drawPath(arrow, arrow_line_paint);
            }
            {   // draw lines of segment size
                // Extension lines run from the segment itself to one ring radius past the
                // dimension line, on the same side as the offset.
                canvas.drawLine(x_left_arrow_endpoint, y, x_left_arrow_endpoint, I_y + (is_left ? 1 : -1) * (node_external_circle_r + mark_vert_line_l), arrow_line_paint);
                canvas.drawLine(x_right_arrow_endpoint, y, x_right_arrow_endpoint, I_y + (is_left ? 1 : -1) * (node_external_circle_r + mark_vert_line_l), arrow_line_paint);
            }
        }
        // draw text with rect span

        if (1.5f*text_rect.width()>line_length)
            I_y += (0+text_rect.height()*1)*(is_left?1:-1);

        // The border is the text bounds padded by line_text_offs on every side.
        Vector2fl p_left_top = new Vector2fl(x - 0.5f*text_rect.width() - line_text_offs,I_y - 0.5f*text_rect.height() - line_text_offs),
                p_right_bottom = new Vector2fl(x + 0.5f*text_rect.width() + line_text_offs,I_y + 0.5f*text_rect.height() + line_text_offs);
        // These corners are kept for hit areas; the RectF below is only for drawing.
        Rect2D_custom rect_bounds = new Rect2D_custom(new Vector2fl[]{p_left_top, new Vector2fl(p_right_bottom.x, p_left_top.y), p_right_bottom, new Vector2fl(p_left_top.x, p_right_bottom.y)});
        canvas.drawRect(new RectF(p_left_top.x, p_left_top.y, p_right_bottom.x, p_right_bottom.y), value_rect_border_paint);

        // The text is drawn after the border, so the stroke does not cover the glyphs.
        canvas.drawText(s, x -0.5f*text_rect.width(), I_y + 0.5f*text_rect.height(), text_paint);
        return rect_bounds;
    }

    /**
     * Highlights a window or door picked by its middle. p is the touch point, pts holds the
     * opening's two end points, and center is their midpoint.
     */
    private void draw_window_door_active_center(Canvas canvas, Vector2fl p, List<Vector2fl> pts, Vector2fl center) {
        Vector2fl v = pts.get(1).sub(pts.get(0));
        v.normalize();
        final Vector2fl n = v.get_normal_to_this();
        canvas.save();
        canvas.rotate((float) (Math.atan2(v.y,v.x)*180/Math.PI), center.x, center.y);

        // The disc's radius is half the opening length, so it covers the opening from end to end.
        final float r = pts.get(0).distanceTo(pts.get(1))*0.5f;
        canvas.drawCircle(center.x, center.y, r, active_node_external_paint);
        // The touch point's side of the opening, measured against its normal, decides on which
        // side the arrows appear.
        final boolean is_left = p.sub(center).dot(n)<0;
        // Both arrows sit outside the disc at different distances, r + R and r + 1.5R, so the left
        // and right arrows do not overlap.
        draw_left_active_arrow(canvas, center.add_ret(0, (is_left? 1 : -1)*(node_external_circle_r+r)));
        draw_right_active_arrow(canvas, center.add_ret(0, (is_left? 1 : -1)*(r + node_external_circle_r*1.5f)));

        canvas.restore();
    }

    /**
     * Highlights one end of an opening: a disc at that corner with arrows running along the
     * opening's direction.
     */
    private void draw_window_door_active_corner(Canvas canvas, List<Vector2fl> pts, Vector2fl corner) {
        Vector2fl v = pts.get(1).sub(pts.get(0));
        v.normalize();
        canvas.save();
        canvas.rotate((float) (Math.atan2(v.y,v.x)*180/Math.PI), corner.x, corner.y);

        draw_active_node_horizontal(canvas, corner);

        canvas.restore();
    }

    // public methods (logic)
    public void draw_active_node(Canvas canvas, PlanEditorTouchManager.TouchModel model, PlanEditorTouchManager.NearestNodeInfo nni, Contour2D floor, List<Contour2D> doors, List<Contour2D> windows){
        // door_ids and window_ids hold two values: the index of the opening in its list, then the
        // index of the picked point within that opening's contour. The centre cases use the
        // midpoint of contour points 0 and 1.
        switch(nni.node_type){
            case FLOOR_CORNER:
                draw_active_node(canvas, floor.contour.get(nni.id_floor_node));
                break;
            case DOOR_CORNER:
            {
                List<Vector2fl> pts = doors.get(nni.door_ids[0]).contour;
                draw_window_door_active_corner(canvas, pts, pts.get(nni.door_ids[1]));
                break;
            }
            case DOOR_CENTER:
            {
                List<Vector2fl> pts = doors.get(nni.door_ids[0]).contour;
                Vector2fl center = Vector2fl.ratioPoint(pts.get(0), pts.get(1), 0.5f);
                // model.p, the current touch position, is used only to choose the arrows' side.
                draw_window_door_active_center(canvas, model.p, pts, center);
                break;
            }
            case WINDOW_CORNER:
            {
                List<Vector2fl> pts = windows.get(nni.window_ids[0]).contour;
                draw_window_door_active_corner(canvas, pts, pts.get(nni.window_ids[1]));
                break;
            }
            case WINDOW_CENTER:
            {
                List<Vector2fl> pts = windows.get(nni.window_ids[0]).contour;
                Vector2fl center = Vector2fl.ratioPoint(pts.get(0), pts.get(1), 0.5f);
                draw_window_door_active_center(canvas, model.p, pts, center);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Expects a closed contour whose last point repeats the first. The neighbours wrap around by
     * skipping that duplicate: the last point takes index 1 as its next point, and the first point
     * takes size-2 as its previous one.
     */
    public void draw_corners(@NonNull Canvas canvas, @NonNull List<Vector2fl> points){
        final int size = points.size();
        // draw point
        for (int i = 0; i < size; ++i) {
            final Vector2fl pt = points.get(i), ptn = points.get(i == size-1? 1:i+1), ptn_prev = points.get(i == 0? size-2:i-1), dir_prev=pt.sub(ptn_prev), dir=ptn.sub(pt);dir.normalize(); dir_prev.normalize();
            // Both directions are unit vectors, so a dot product near 0 means a right angle. For
            // example, (1,0) followed by (0,1) gives 0 and draws the 90° marker; any other angle
            // draws a plain corner.
            if (Math.abs(dir_prev.dot(dir)) < 0.0001f) {
                draw_corner_90(canvas, pt, ptn_prev, ptn, dir_prev, dir);
            } else {
                draw_corner(canvas, pt);
            }
        }
    }

    /**
     * Labels each consecutive pair of points with lines_vals[i], converted to the display units.
     * lines_vals therefore needs at least points.size()-1 entries. Each label's active area
     * carries both end points as POLYGON nodes with edge index i.
     */
    public List<ValueActiveAreaFloor> draw_dimensions(@NonNull Canvas canvas, @NonNull List<Vector2fl> points, @NonNull List<Float> lines_vals, final RulerType.UNITS units, final RulerType.TYPE line_type){
        List<ValueActiveAreaFloor> ret = new ArrayList<>();
        // draw dimensions

        for (int i = 0; i < points.size()-1; ++i) {
            final Vector2fl p1 = points.get(i), p2 = points.get(i+1);
            final Vector2fl c = Vector2fl.ratioPoint(p1,p2,0.5f);

            final Vector2fl dir = Vector2fl.dir(p1, p2);
            // The stored value is multiplied by the unit coefficient before formatting, and the
            // type's postfix is appended.
            final String s_val = RulerType.convertDefineLengthToString(lines_vals.get(i)*RulerType.get_coeff(units)) + RulerType.getPostfix(line_type);

            final float x = c.x, y = c.y;
            boolean is_right = false;

            canvas.save();
            float angle_rot_y = (float) (Math.atan2(dir.y,dir.x)*180/Math.PI);
            // Keeps text upright. A segment pointing left (180°) is rotated by 0° instead, and its
            // label moves to the other side through is_right.
            if (Math.abs(angle_rot_y)>90) {
                is_right = true;
                angle_rot_y-=180;
            }
            Matrix angle_rot = new Matrix();
            angle_rot.setRotate(angle_rot_y, x, y);
            canvas.concat(angle_rot);
            // draw text
            Rect text_rect = new Rect();
            text_paint.getTextBounds(s_val, 0, s_val.length(), text_rect);

            // The offset is one ring radius, and its sign follows is_right, so labels stay on the
            // same side of the outline after the upright flip.
            final Rect2D_custom rect_bounds = draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, Contour2D.SegmentInfo.TYPE.WALL_SEGMENT, x, y, p1.distanceTo(p2), node_external_circle_r*(is_right ? 1 : -1), is_right, s_val);

            // create active values area element
            rect_bounds.transform(angle_rot);
            // The label's outline has already been mapped through the same rotation, so it lines
            // up with the drawn text on the canvas.
            final TypedNode typedNode_1 = new TypedNode(null, p1, RulerType.TYPE.POLYGON, i), typedNode_2 = new TypedNode(null, p2, RulerType.TYPE.POLYGON, i);
            final ValueActiveAreaFloor valueActiveAreaFloor = new ValueActiveAreaFloor(rect_bounds, typedNode_1, typedNode_2);
            ret.add(valueActiveAreaFloor);

            canvas.restore();
        }
        return ret;
    }
    /**
     * Labels each floor edge as a chain of wall pieces and opening widths, plus a whole-wall total
     * when the edge has openings. doors_data is the map returned by draw_doors; it supplies the
     * door outlines that labels are pushed past.
     */
    public List<ValueActiveAreaFloor> draw_dimensions_general_case(@NonNull Canvas canvas, @NonNull PlanData plan_data, @NonNull Map<Integer, Rect2D_custom_extended> doors_data, @NonNull Matrix trans_mat) {
        Contour2D floor = plan_data.getFloor();
        List<Contour2D> windows = plan_data.getWindows();
        List<Contour2D> doors = plan_data.getDoors();

        RulerType.UNITS units = floor.units;
        RulerType.TYPE line_type = floor.type;

        List<ValueActiveAreaFloor> ret = new ArrayList<>();
        // draw dimensions
        for (int i = 0; i < floor.contour.size() - 1; ++i) {
            // The door outlines on this edge set how far labels must move to clear the door
            // drawings.
            final List<Rect2D_custom_extended> rect2D_customs = plan_data.collect_door_rects_on_edge(i, doors_data);
            // Openings are attached to an edge through seleted_edge_id. Windows and doors are
            // gathered into one list so they can be ordered together.
            final List<Contour2D> openings_on_line = new ArrayList<>();
            for (int j = 0; j < windows.size(); j++) {
                if(windows.get(j).seleted_edge_id == i)
                    openings_on_line.add(windows.get(j));
            }
            for (int j = 0; j < doors.size(); j++) {
                if(doors.get(j).seleted_edge_id == i)
                    openings_on_line.add(doors.get(j));
            }
            List<TypedNode> nodes = new ArrayList<>();
            List<Contour2D.SegmentInfo> data = new ArrayList<>();
            {
                // Openings are ordered by the distance of their first contour point from the edge
                // start. The comparator returns -1, 0 or 1 from the sign of the difference.
                final Vector2fl start = floor.contour.get(i);
                // sort by distance from the start of the edge
                openings_on_line.sort(new Comparator<Contour2D>() {
                    @Override
                    public int compare(Contour2D o1, Contour2D o2) {
                        final float diff = o1.contour.get(0).distanceTo(start) - o2.contour.get(0).distanceTo(start);
                        return diff < 0 ? -1 : (diff != 0 ? 1 : 0);
                    }
                });
                // nodes becomes the edge start, then the two points of each opening, then the edge
                // end. With k openings that is 2k+2 nodes. data gets one length per gap between
                // them, 2k+1 in total, in the same order.
                nodes.add(new TypedNode(null, floor.contour.get(i), RulerType.TYPE.POLYGON, i));
                for (int j = 0; j < openings_on_line.size(); j++) {
                    final Contour2D wd_data = openings_on_line.get(j);
                    if(wd_data.type == RulerType.TYPE.WINDOW) {
                        // The first wall piece is the opening's offset from the left.
                        if (j == 0)
                            data.add(new Contour2D.SegmentInfo(WindowAR.extract_offset_from_left(wd_data.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                        // A later wall piece is this offset minus the previous opening's offset
                        // and width. For example, offsets 1.0 and 3.0 with a first width of 1.2
                        // give 0.8.
                        if (j > 0) {
                            final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(
                                    WindowAR.extract_offset_from_left(wd_data.lengths)
                                            - WindowAR.extract_offset_from_left(openings_on_line.get(j - 1).lengths)
                                            - WindowAR.extract_width_from_plandata(openings_on_line.get(j - 1).lengths),
                                    Contour2D.SegmentInfo.TYPE.WALL_SEGMENT);
                            data.add(line_info);
                        }
                        // window
                        {
                            // The opening's width piece keeps its index in the plan's window list,
                            // so its label can be tied back to that window.
                            final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(wd_data.lengths), Contour2D.SegmentInfo.TYPE.WINDOW, plan_data.getWindows().indexOf(wd_data));
                            data.add(line_info);
                        }
                    }else if(wd_data.type == RulerType.TYPE.DOOR) {
                        if (j == 0)
                            data.add(new Contour2D.SegmentInfo(DoorAR.extract_offset_from_left(wd_data.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                        if (j > 0) {
                            final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(
                                    DoorAR.extract_offset_from_left(wd_data.lengths)
                                            - DoorAR.extract_offset_from_left(openings_on_line.get(j - 1).lengths)
                                            - DoorAR.extract_width_from_plandata(openings_on_line.get(j - 1).lengths),
                                    Contour2D.SegmentInfo.TYPE.WALL_SEGMENT);
                            data.add(line_info);
                        }
                        // door
                        {
                            // Door pieces record the door's index. It is matched against
                            // doors_data below to find the door's outline.
                            final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(wd_data.lengths), Contour2D.SegmentInfo.TYPE.DOOR, plan_data.getDoors().indexOf(wd_data));
                            data.add(line_info);
                        }
                    }
                    // Both points of the opening go into nodes, matching the wall piece and width
                    // just added to data.
                    nodes.add(new TypedNode(wd_data, wd_data.contour.get(0), wd_data.type, i));
                    nodes.add(new TypedNode(wd_data, wd_data.contour.get(1), wd_data.type, i));
                }
                nodes.add(new TypedNode(null, floor.contour.get(i+1), RulerType.TYPE.POLYGON, i));
                // An edge with no openings gets one piece of the full stored length. Otherwise the
                // last wall piece is the final opening's offset from the right.
                if(openings_on_line.size()==0)
                    data.add(new Contour2D.SegmentInfo(floor.lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                else {
                    // For example, a window at offset 1.0 with width 1.2 and right offset 0.8
                    // gives the pieces 1.0, 1.2 and 0.8.
                    final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(WindowAR.extract_offset_from_right(openings_on_line.get(openings_on_line.size() - 1).lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT);
                    data.add(line_info);
                }
            }
            // draw
            {
                String s_val;
                boolean is_left = false;
                float x, y;
                // get info for rotation
                float angle_rot_y;
                {
                    {
                        final Vector2fl p1 = floor.contour.get(i), p2 = floor.contour.get(i+1);
                        final Vector2fl dir = p2.sub(p1);
                        angle_rot_y = (float) (Math.atan2(dir.y,dir.x)*180/Math.PI);
                        // The same upright rule as draw_dimensions, with is_left carrying the
                        // flip.
                        if (Math.abs(angle_rot_y)>90) {
                            angle_rot_y-=180;
                            is_left = true;
                        }
                    }
                }
                // side of the whole-wall value, not affected by the alternation below
                final boolean is_left_wall = is_left;
                // Every piece is rotated about its own midpoint by the whole edge's angle, so all
                // labels of one edge run parallel.
                for (int j = 0; j < nodes.size()-1; j++) {
                    canvas.save();

                    final Contour2D.SegmentInfo line_info = data.get(j);
                    final TypedNode n1 = nodes.get(j), n2 = nodes.get(j+1);
                    final Vector2fl p1 = n1.position, p2 = n2.position;
                    final Vector2fl c = Vector2fl.ratioPoint(p1, p2, 0.5f);

                    // rotate
                    final float alpha = angle_rot_y;
                    Matrix angle_rot = new Matrix();
                    angle_rot.setRotate(alpha, c.x, c.y);
                    canvas.concat(angle_rot);

                    s_val = RulerType.convertDefineLengthToString(line_info.getLength() * RulerType.get_coeff(units)) + RulerType.getPostfix(line_type);
                    x = c.x;
                    y = c.y;
                    final Rect text_rect = new Rect();
                    text_paint.getTextBounds(s_val, 0, s_val.length(), text_rect);

                    float[] MaxMacMinVOffsetFromStartPoint;
                    float door_offset = 0;
                    // For a door piece, the offset is the door's own outline extent in the second
                    // entry of calculateMaxVertOffset's result, taken as an absolute value. The
                    // label then clears the door drawing.
                    if(line_info.getType() == Contour2D.SegmentInfo.TYPE.DOOR) {
                        MaxMacMinVOffsetFromStartPoint = null;
                        for ( Rect2D_custom_extended rect : rect2D_customs
                        ) {
                            if(plan_data.getDoors().indexOf(rect.getDoor()) == line_info.getDoorId())
                                MaxMacMinVOffsetFromStartPoint = PlanData.calculateMaxVertOffset(Arrays.asList(rect), floor.contour.get(i), floor.contour.get(i+1));
                        }
                        door_offset = Math.abs(MaxMacMinVOffsetFromStartPoint[1]);
                    }else
                        MaxMacMinVOffsetFromStartPoint = PlanData.calculateMaxVertOffset(rect2D_customs, floor.contour.get(i), floor.contour.get(i+1));

                    // The label is pushed one ring radius plus any door extent away from the wall,
                    // on the side given by is_left.
                    final Rect2D_custom rect_bounds = draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, line_info.getType(), x, y, p1.distanceTo(p2), (node_external_circle_r +door_offset)*(is_left ? 1 : -1), is_left, s_val);
                    // Pieces alternate wall, opening, wall, so flipping the side after each one
                    // puts every wall piece on one side and every opening width on the other.
                    is_left = !is_left;
                    // create active values area element
                    rect_bounds.transform(angle_rot);
                    final ValueActiveAreaFloor valueActiveAreaFloor = new ValueActiveAreaFloor(rect_bounds, n1, n2);
                    ret.add(valueActiveAreaFloor);

                    canvas.restore();
                }

                // More than two nodes means the edge has openings. The full edge length is then
                // also shown as a separate total.
                if(nodes.size()>2){
                    final Contour2D.SegmentInfo line_info = new Contour2D.SegmentInfo(floor.lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_CONVEX);

                    final Vector2fl c = Vector2fl.ratioPoint(floor.contour.get(i), floor.contour.get(i + 1), 0.5f);
                    canvas.save();
                    // rotate
                    final float alpha = angle_rot_y;
                    Matrix angle_rot = new Matrix();
                    angle_rot.setRotate(alpha, c.x, c.y);
                    canvas.concat(angle_rot);

                    {
                        // Uses the stored edge length rather than the sum of the pieces.
                        final String s_val1 = RulerType.convertDefineLengthToString(line_info.getLength() * RulerType.get_coeff(units)) + RulerType.getPostfix(line_type);
                        x = c.x;
                        y = c.y;
                        final Rect text_rect = new Rect();
                        text_paint.getTextBounds(s_val1, 0, s_val1.length(), text_rect);

                        float[] MaxMacMinVOffsetFromStartPoint = PlanData.calculateMaxVertOffset(rect2D_customs, floor.contour.get(i), floor.contour.get(i+1));

                        // The total sits on the wall pieces' side. Its offset is the larger of
                        // four text heights plus a ring radius and the outline extent plus a ring
                        // radius, which keeps it clear of the piece labels and the door drawings.
                        final Rect2D_custom rect_bounds = draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, line_info.getType(), x, y, floor.contour.get(i).distanceTo(floor.contour.get(i + 1)), Math.max(text_height*4f + node_external_circle_r, (MaxMacMinVOffsetFromStartPoint[0] + node_external_circle_r)) *(is_left_wall ? 1 : -1), is_left_wall, s_val1);
                        // create active values area element
                        rect_bounds.transform(angle_rot);
                        // The total's active area spans from the edge start to the edge end.
                        final ValueActiveAreaFloor valueActiveAreaFloor = new ValueActiveAreaFloor(rect_bounds, nodes.get(0), nodes.get(nodes.size() - 1));
                        ret.add(valueActiveAreaFloor);
                    }

                    canvas.restore();
                }

            }
        }
        // After every rotation has been undone, each active area is outlined once more in plain
        // canvas coordinates, from its transformed corners.
        for (ValueActiveAreaFloor valueActiveAreaFloor:
                ret) {
            valueActiveAreaFloor.getRect().draw(canvas, value_rect_border_paint);
        }
        return  ret;
    }

    /**
     * Returns the door painter's map from door key to drawn outline. draw_dimensions_general_case
     * needs this map, so doors are drawn before dimensions.
     */
    public Map<Integer, Rect2D_custom_extended> draw_doors(@NonNull Canvas canvas, List<Contour2D> doors) {
        return doorPlanPainter.drawDoors(canvas, doors);
    }
    /**
     * The border path comes from PlanDrawingUtils and is stroked with the wall width.
     */
    public void draw_path(Canvas canvas, List<Vector2fl> points){
        Path path = PlanDrawingUtils.getBorderPath(points);
        canvas.drawPath(path, polyline_paint);
    }

    /**
     * Only the first two contour points of each window are used. The window is drawn along the
     * segment between them.
     */
    public void draw_windows(@NonNull Canvas canvas, @NonNull List<Contour2D> windows) {
        for (int i = 0; i < windows.size(); i++) {
            final Vector2fl p1 = windows.get(i).contour.get(0), p2 = windows.get(i).contour.get(1);
            final float line_l = p1.distanceTo(p2);
            final Vector2fl c = Vector2fl.ratioPoint(p1,p2,0.5f);

            final Vector2fl dir = p2.sub(p1);

            canvas.save();
            // rotate
            {
                final float alpha = (float) (Math.atan2(dir.y,dir.x)*180/Math.PI);
                Matrix angle_rot = new Matrix();
                angle_rot.setRotate(alpha, c.x, c.y);
                canvas.concat(angle_rot);
            }
            // draw window
            canvas.drawLine(c.x - 0.5f*line_l, c.y, c.x + 0.5f*line_l, c.y, window_bcg_paint);
            canvas.drawLine(c.x - 0.5f*line_l, c.y, c.x + 0.5f*line_l, c.y, window_paint);
            canvas.restore();

            // draw indicators
            canvas.drawCircle(p1.x, p1.y, node_external_circle_r, node_external_paint);
            canvas.drawCircle(p2.x, p2.y, node_external_circle_r, node_external_paint);
        }
    }
}
