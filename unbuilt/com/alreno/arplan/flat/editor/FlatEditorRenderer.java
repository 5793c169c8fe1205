/*
 * Draws the 2D flat plan editor onto an Android Canvas: the floor outline, its corner markers,
 * windows and doors as segments with end rings, the handles of the node being dragged, and
 * dimension labels with arrowed measure lines. adopt_drawing_pars_to_current_screen scales every
 * size from reference defaults to the current screen width and rebuilds the paints, so it has to
 * run before any draw method. Rotated elements are drawn by turning the canvas to the segment's
 * angle about a point, drawing in that horizontal frame and restoring. The dimension methods
 * return each label's rectangle, mapped to screen coordinates, together with the two nodes it
 * measures, for use as touch areas.
 */
package com.alreno.arplan.flat.editor;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alreno.arplan.AppData;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.AR.DoorAR;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.WindowAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.room.editor.structures.ValueActiveAreaFloor;
import com.alreno.arplan.utils.PaintUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds screen-scaled sizes and paints that adopt_drawing_pars_to_current_screen fills in and the
 * draw methods read. doors_stroke_width is static, so it is shared by all instances.
 */
public class FlatEditorRenderer {
    // drawing parameters and paints:
    private static final float polyline_stroke_width_default = 8, node_external_circle_line_stroke_width_default = 4, arrow_line_stroke_width_default = 2, arrow_size_default = 20,
            mark_vert_line_l_default = 0, door_line_gap_size_default = 12, dot_radius_default = 10, value_rect_border_w_default = 30, size_active_arrow_default = 35, line_text_offs_default = 10, default_text_size_default = 30,
            node_external_circle_r_default = 35, window_line_stroke_width_default = 14, doors_stroke_width_default = 4;
    private static float doors_stroke_width;
    private float polyline_stroke_width, node_external_circle_r, arrow_line_stroke_width, arrow_size, mark_vert_line_l, door_line_gap_size,
            node_external_circle_line_stroke_width, text_size, value_rect_border_w, dot_radius, size_active_arrow, line_text_offs, window_line_stroke_width;

    /**
     * Arrowhead stroke offsets for the dimension lines: RulerType's default directions scaled by
     * arrow_size, added to a line end to give the two head strokes.
     */
    private Vector2f_custom triangle_horiz_dir_right_up,
            triangle_horiz_dir_left_up,
            triangle_horiz_dir_right_down,
            triangle_horiz_dir_left_down;

    /**
     * Created only in init_paints, so they stay null until adopt_drawing_pars_to_current_screen
     * has run.
     */
    private Paint node_paint, node_90_paint, polyline_paint, node_external_paint, text_paint,
            white_line_paint, white_fill_paint, active_array_paint, active_node_external_paint, arrow_line_paint, value_rect_border_paint,
            window_paint, window_bcg_paint, door_paint;

    /**
     * Width is the only input to the scaling. A screen twice the reference width doubles every
     * size, so the polyline stroke goes from 8 to 16 and the node ring radius from 35 to 70.
     */
    public void adopt_drawing_pars_to_current_screen(int width, int height){
        final float screen_scale_coeff = width / AppData.default_screen_size.x;

        polyline_stroke_width = polyline_stroke_width_default * screen_scale_coeff;
        node_external_circle_r = node_external_circle_r_default * screen_scale_coeff;
        dot_radius = dot_radius_default * screen_scale_coeff;
        node_external_circle_line_stroke_width = node_external_circle_line_stroke_width_default * screen_scale_coeff;
        doors_stroke_width = doors_stroke_width_default * screen_scale_coeff;
        arrow_line_stroke_width = arrow_line_stroke_width_default * screen_scale_coeff;
        arrow_size = arrow_size_default * screen_scale_coeff;
        mark_vert_line_l = mark_vert_line_l_default * screen_scale_coeff;
        door_line_gap_size = door_line_gap_size_default * screen_scale_coeff;
        text_size = default_text_size_default * screen_scale_coeff;
        window_line_stroke_width = window_line_stroke_width_default * screen_scale_coeff;
        door_line_gap_size = door_line_gap_size_default * screen_scale_coeff;

        size_active_arrow = size_active_arrow_default * screen_scale_coeff;
        line_text_offs = line_text_offs_default * screen_scale_coeff;
        value_rect_border_w = value_rect_border_w_default * screen_scale_coeff;

        // The arrowheads depend on arrow_size, so they are rebuilt after it is scaled.
        triangle_horiz_dir_right_up = RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_right_down = RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_up = RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_down = RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size);

        // The paints read the scaled widths, so they must be built last.
        init_paints();
    }

    /**
     * Several paints are copied from others with new Paint(src), so each source must be set up
     * before it is copied. Settings on node_paint carry into the polyline, ring and arrow paints
     * unless a copy overrides them.
     */
    private void init_paints(){
        node_paint = new Paint();
        node_paint.setStyle(Paint.Style.FILL);
        node_paint.setColor(AppData.textColor);
        node_paint.setAntiAlias(true);

        polyline_paint = new Paint(node_paint);
        polyline_paint.setStyle(Paint.Style.STROKE);
        polyline_paint.setStrokeWidth(polyline_stroke_width);

        node_external_paint = new Paint(node_paint);
        node_external_paint.setStyle(Paint.Style.STROKE);
        node_external_paint.setStrokeWidth(node_external_circle_line_stroke_width);
        node_90_paint = new Paint(node_external_paint);
        node_90_paint.setColor(node_external_paint.getColor());

        // Keeps the polyline's stroke style and color but uses the thin arrow width.
        arrow_line_paint = new Paint(polyline_paint);
        arrow_line_paint.setStrokeWidth(arrow_line_stroke_width);

        window_paint = new Paint();
        window_paint.setColor(Color.WHITE);
        window_paint.setAntiAlias(true);
        window_paint.setStyle(Paint.Style.STROKE);
        window_paint.setStrokeWidth(window_line_stroke_width);

        // Drawn under window_paint in the text color and 1.35 times wider, which leaves a dark rim
        // on both sides of the white line. With a 14 px window stroke the rim line is 18.9 px
        // wide, about 2.45 px per side.
        window_bcg_paint = new Paint(window_paint);
        window_bcg_paint.setColor(AppData.textColor);
        window_bcg_paint.setStrokeWidth(window_paint.getStrokeWidth() * 1.35f);

        door_paint = new Paint();
        door_paint.setStyle(Paint.Style.STROKE);
        door_paint.setColor(AppData.textColor);
        door_paint.setAntiAlias(true);
        door_paint.setStrokeWidth(doors_stroke_width);
        // Dash and gap lengths are both door_line_gap_size, so doors show as evenly broken lines.
        door_paint.setPathEffect(new DashPathEffect(new float[]{door_line_gap_size, door_line_gap_size}, 0));

        text_paint = new Paint();
        text_paint.setTextSize(text_size);
        text_paint.setColor(AppData.textColor);
        text_paint.setTypeface(AppData.textTypeface);

        white_line_paint = new Paint(polyline_paint);
        white_line_paint.setColor(Color.WHITE);

        // Used for both the outline ring and the arrows of the active node handle.
        active_array_paint = new Paint(polyline_paint);
        active_array_paint.setColor(AppData.textColor);

        active_node_external_paint = new Paint();
        active_node_external_paint.setColor(active_array_paint.getColor());
        // Alpha 80 of 255 makes the active node's disc a translucent fill behind its outline.
        active_node_external_paint.setAlpha(80);
        active_node_external_paint.setAntiAlias(true);
        active_node_external_paint.setStyle(Paint.Style.FILL);

        white_fill_paint = new Paint();
        white_fill_paint.setColor(Color.WHITE);
        white_fill_paint.setAntiAlias(true);
        white_fill_paint.setStyle(Paint.Style.FILL);

        // No stroke width is set, so the border keeps Paint's default width of zero, which draws a
        // one-pixel hairline at any scale.
        value_rect_border_paint = new Paint();
        value_rect_border_paint.setColor(AppData.textColor);
        value_rect_border_paint.setAntiAlias(true);
        value_rect_border_paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Dispatches on the touched node's type. For doors and windows, index 0 of door_ids or
     * window_ids selects the opening and, for corners, index 1 selects the corner point in its
     * contour. Centers are the midpoint of the opening's first two points. Any other node type
     * draws nothing.
     */
    public void draw_active_node(Canvas canvas, FlatEditorTouchManager.TouchModel touchModel, FlatEditorTouchManager.NearestNodeInfo active_node_info,
                                 Contour2D floor_poly, List<Contour2D> doors, List<Contour2D> windows){
        switch (active_node_info.node_type){
            case FLOOR_CORNER:
                draw_active_node(canvas, floor_poly.contour.get(active_node_info.id_floor_node)); break;
            case DOOR_CORNER:
                List<Vector2f_custom> door_poly_corner = doors.get(active_node_info.door_ids[ 0 ]).contour;
                draw_window_door_active_corner(canvas, door_poly_corner, door_poly_corner.get(active_node_info.door_ids[ 1 ])); break;
            case DOOR_CENTER:
                List<Vector2f_custom> door_poly_center = doors.get(active_node_info.door_ids[ 0 ]).contour;
                draw_window_door_active_center(
                        canvas,
                        touchModel.p,
                        door_poly_center,
                        Vector2f_custom.ratio_point(door_poly_center.get(0), door_poly_center.get(1), 0.5f)
                );
                break;
            case WINDOW_CORNER:
                List<Vector2f_custom> window_poly_corner = windows.get(active_node_info.window_ids[ 0 ]).contour;
                draw_window_door_active_corner(canvas, window_poly_corner, window_poly_corner.get(active_node_info.window_ids[ 1 ]));
                break;
            case WINDOW_CENTER:
                List<Vector2f_custom> window_poly_center = windows.get(active_node_info.window_ids[ 0 ]).contour;
                draw_window_door_active_center(
                        canvas,
                        touchModel.p,
                        window_poly_center,
                        Vector2f_custom.ratio_point(window_poly_center.get(0), window_poly_center.get(1), 0.5f)
                );
                break;
            default:
                break;
        }
    }
    /**
     * Handle for dragging a whole opening. The canvas is rotated about the midpoint to the
     * opening's direction and a translucent disc is drawn with a radius of half the opening
     * length. Two horizontal arrows are then stacked beyond the disc on a side chosen from the
     * touch point.
     */
    private void draw_window_door_active_center(Canvas canvas, Vector2f_custom touch_p, List<Vector2f_custom> window_poly, Vector2f_custom p_center){
        Vector2f_custom dir = window_poly.get(1).sub(window_poly.get(0));
        dir.normalize();
        Vector2f_custom normal = dir.get_normal_to_this();

        canvas.save();
        try {
            // Converts the direction angle from radians to degrees for Canvas.rotate; a direction
            // of (0, 1) gives 90.
            float tg_angle = (float)(180 * Math.atan2(dir.y, dir.x) / Math.PI );
            canvas.rotate(tg_angle, p_center.x, p_center.y);

            float door_l = window_poly.get(0).distance(window_poly.get(1)) * 0.5f;
            canvas.drawCircle(p_center.x, p_center.y, door_l, active_node_external_paint);
            // The sign of the touch offset along the normal picks the side. A negative dot product
            // puts the arrows at +y in the rotated frame and anything else puts them at -y, so
            // they switch sides when the touch crosses the opening's line.
            float side_sign = touch_p.sub(p_center).dot(normal) < 0 ? 1.f : -1.f;
            draw_left_active_arrow(canvas, p_center.add_ret(0, (door_l + node_external_circle_r) * side_sign));
            // Starts half a ring radius further out than the left arrow, so the two arrows sit at
            // different distances from the line.
            draw_right_active_arrow(canvas, p_center.add_ret(0, (door_l + node_external_circle_r * 1.5f) * side_sign));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }
    /**
     * Corner handle for an opening. The canvas rotates about the corner to the opening's
     * direction, so the two arrows run along the opening rather than along the screen axes.
     */
    private void draw_window_door_active_corner(Canvas canvas, List<Vector2f_custom> window_poly, Vector2f_custom p_corner){
        Vector2f_custom dir = window_poly.get(1).sub(window_poly.get(0));
        dir.normalize();

        canvas.save();
        try {
            float tg_angle = (float)(180 * Math.atan2(dir.y, dir.x) / Math.PI );
            canvas.rotate(tg_angle, p_corner.x, p_corner.y);
            draw_active_node_horizontal(canvas, p_corner);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Draws the ring with only left and right arrows, both starting at the ring's edge; used in
     * the rotated frame of an opening corner.
     */
    private void draw_active_node_horizontal(Canvas canvas, Vector2f_custom p){
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_node_external_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_array_paint);
        draw_left_active_arrow(canvas, p.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, p.add_ret(node_external_circle_r, 0));
    }
    /**
     * Floor corner handle: a translucent disc, an outline ring and arrows in all four screen
     * directions.
     */
    private void draw_active_node(Canvas canvas, Vector2f_custom p){
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_node_external_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, active_array_paint);

        draw_active_arrows(canvas, p);
    }

    private void draw_active_arrows(Canvas canvas, Vector2f_custom p){
        draw_left_active_arrow(canvas, p.add_ret(-node_external_circle_r, 0));
        draw_right_active_arrow(canvas, p.add_ret(node_external_circle_r, 0));
        draw_up_active_arrow(canvas, p.add_ret(0, -node_external_circle_r));
        draw_down_active_arrow(canvas, p.add_ret(0, node_external_circle_r));
    }

    /**
     * Draws a shaft of length size_active_arrow leftward from p_start. From its tip run two head
     * strokes that point back to the right, taken from RulerType's right-pointing defaults, with
     * their length set by normalize_ret at half the shaft length. The other three arrow methods
     * follow the same scheme in their own directions.
     */
    private void draw_left_active_arrow(Canvas canvas, Vector2f_custom p_start){
        Vector2f_custom p_end = p_start.add( new Vector2f_custom(-size_active_arrow, 0 ));
        Path arrow = new Path();
        arrow.moveTo(p_start.x, p_start.y);
        arrow.lineTo(p_end.x, p_end.y);

        Vector2f_custom p_right_down = p_end.add(RulerType.triangle_horiz_dir_right_down_default.normalize_ret(size_active_arrow * 0.5f)),
                p_right_up = p_end.add(RulerType.triangle_horiz_dir_right_up_default.normalize_ret(size_active_arrow * 0.5f));
        arrow.moveTo(p_right_down.x, p_right_down.y);
        arrow.lineTo(p_end.x, p_end.y);
        arrow.lineTo(p_right_up.x, p_right_up.y);

        canvas.drawPath(arrow, active_array_paint);
    }
    private void draw_right_active_arrow(Canvas canvas, Vector2f_custom p_start){
        Vector2f_custom p_end = p_start.add( new Vector2f_custom(size_active_arrow, 0 ));
        Path arrow = new Path();
        arrow.moveTo(p_start.x, p_start.y);
        arrow.lineTo(p_end.x, p_end.y);

        Vector2f_custom p_left_down = p_end.add(RulerType.triangle_horiz_dir_left_down_default.normalize_ret(size_active_arrow * 0.5f)),
                p_left_up = p_end.add(RulerType.triangle_horiz_dir_left_up_default.normalize_ret(size_active_arrow * 0.5f));
        arrow.moveTo(p_left_down.x, p_left_down.y);
        arrow.lineTo(p_end.x, p_end.y);
        arrow.lineTo(p_left_up.x, p_left_up.y);

        canvas.drawPath(arrow, active_array_paint);
    }
    /**
     * Screen y grows downward, so the up arrow ends at a negative y offset and its head uses the
     * downward defaults.
     */
    private void draw_up_active_arrow(Canvas canvas, Vector2f_custom p_start){
        Vector2f_custom p_end = p_start.add( new Vector2f_custom(0, -size_active_arrow ));
        Path arrow = new Path();
        arrow.moveTo(p_start.x, p_start.y);
        arrow.lineTo(p_end.x, p_end.y);

        Vector2f_custom p_down_left = p_end.add(RulerType.triangle_vert_dir_down_left_default.normalize_ret(size_active_arrow * 0.5f)),
                p_down_right = p_end.add(RulerType.triangle_vert_dir_down_right_default.normalize_ret(size_active_arrow * 0.5f));
        arrow.moveTo(p_down_left.x, p_down_left.y);
        arrow.lineTo(p_end.x, p_end.y);
        arrow.lineTo(p_down_right.x, p_down_right.y);

        canvas.drawPath(arrow, active_array_paint);
    }
    private void draw_down_active_arrow(Canvas canvas, Vector2f_custom p_start){
        Vector2f_custom p_end = p_start.add( new Vector2f_custom(0, size_active_arrow ));
        Path arrow = new Path();
        arrow.moveTo(p_start.x, p_start.y);
        arrow.lineTo(p_end.x, p_end.y);

        Vector2f_custom p_up_left = p_end.add(RulerType.triangle_vert_dir_up_left_default.normalize_ret(size_active_arrow * 0.5f)),
                p_up_right = p_end.add(RulerType.triangle_vert_dir_up_right_default.normalize_ret(size_active_arrow * 0.5f));
        arrow.moveTo(p_up_left.x, p_up_left.y);
        arrow.lineTo(p_end.x, p_end.y);
        arrow.lineTo(p_up_right.x, p_up_right.y);

        canvas.drawPath(arrow, active_array_paint);
    }

    /**
     * Plain corner: a filled dot inside an outline ring.
     */
    private void draw_corner(Canvas canvas, Vector2f_custom p){
        canvas.drawCircle(p.x, p.y, dot_radius, node_paint);
        canvas.drawCircle(p.x, p.y, node_external_circle_r, node_external_paint);
    }
    /**
     * Right-angle corner marker, drawn in a frame rotated to the incoming direction dr_prev and
     * translated to the corner, so the incoming edge lies along negative x. The sign of
     * vector_mult between the inverted incoming direction and the outgoing direction decides
     * whether the outgoing edge goes to negative or positive local y. A square bracket fills the
     * quadrant between the two edges, and a 270 degree arc covers the other three quadrants.
     */
    private void draw_corner_90(Canvas canvas, Vector2f_custom p, Vector2f_custom p_prev, Vector2f_custom p_next,
                                Vector2f_custom dr_prev, Vector2f_custom dr_next){
        RulerType.canvas_safe_operation(canvas, () -> {
            Path node_90_external_path = new Path();
            Vector2f_custom dr_prev_normal = dr_prev.invert();
            boolean dir_flag = dr_prev_normal.vector_mult(dr_next) > 0;
            float y_sing = dir_flag ? -1.f : 1.f;
            canvas.rotate((float)(180 * Math.atan2(dr_prev.y, dr_prev.x) / Math.PI ), p.x, p.y);
            canvas.translate(p.x, p.y);

            // The bracket starts half a polyline stroke off the incoming edge, runs out to the
            // ring radius, turns, and stops half a stroke short of the outgoing edge, so it stays
            // clear of the wall line.
            node_90_external_path.moveTo(-node_external_circle_r, y_sing * 0.5f * polyline_stroke_width);
            node_90_external_path.lineTo(-node_external_circle_r, +(dir_flag ? -1.f : 1.f) * node_external_circle_r);
            node_90_external_path.lineTo(-0.5f * polyline_stroke_width, +(dir_flag ? -1.f : 1.f) * node_external_circle_r);

            Path arc = new Path();
            // Canvas angles run clockwise from +x on screen. Starting at -90 (flag set) or -180
            // and sweeping 270 leaves out exactly the bracket's quadrant: with the flag set the
            // bracket lies at negative x and y, and the arc runs from -90 round to 180.
            arc.addArc(-node_external_circle_r, -node_external_circle_r, node_external_circle_r, node_external_circle_r,
                    dir_flag ? -90 : -180, 270);

            canvas.drawPath(arc, node_external_paint);
            canvas.drawPath(node_90_external_path, node_90_paint);
        });
    }
    /**
     * Strokes the whole outline as one path built by Contour2D.getBorderPath.
     */
    public void draw_path(Canvas canvas, List<Vector2f_custom> floor_poly){
        Path p = Contour2D.getBorderPath(floor_poly);
        canvas.drawPath(p, polyline_paint);
    }
    /**
     * Treats the list as closed with its last point repeating the first. At the last index the
     * next point is index 1, and at index 0 the previous point is the second-to-last, so the
     * duplicate endpoint is skipped. A list with fewer than two points fails at index 0.
     */
    public void draw_corners(Canvas canvas, List<Vector2f_custom> floor_poly){
        for (int i = 0; i < floor_poly.size(); i++){
            Vector2f_custom p = floor_poly.get(i),
                    p_next = floor_poly.get(i == floor_poly.size() - 1 ? 1 : i + 1),
                    p_prev = floor_poly.get(i == 0 ? floor_poly.size() - 2 : i-1);
            Vector2f_custom dr_prev = p.sub(p_prev).normalize_ret(),
                    dr_next = p_next.sub(p).normalize_ret();
            // A near-zero dot product of the incoming and outgoing directions means the edges meet
            // at a right angle, which gets the bracket marker. Any other angle, including a
            // straight continuation, gets the plain ring.
            if(Math.abs(dr_prev.dot(dr_next)) < 1e-4f){
                draw_corner_90(canvas, p, p_prev, p_next, dr_prev, dr_next);
            }else
                draw_corner(canvas, p);
        }
    }

    /**
     * Each window is the segment from its first to its second contour point, drawn horizontally in
     * a frame rotated about its midpoint. A wide dark line with a narrower white line on top forms
     * an outlined bar. The end rings are drawn after restore, in screen coordinates.
     */
    public void draw_windows(Canvas canvas, List<Contour2D> windows){
        for (int i = 0; i < windows.size(); i++){
            Contour2D window = windows.get(i);
            Vector2f_custom a = window.contour.get( 0 );
            Vector2f_custom b = window.contour.get( 1 );
            float window_l = a.distance(b);
            Vector2f_custom p_center = Vector2f_custom.ratio_point(a, b, 0.5f);
            Vector2f_custom dir = b.sub(a);

            canvas.save();
            try {
                float tg_angle = (float)(180 * Math.atan2(dir.y, dir.x) / Math.PI);
                canvas.rotate(tg_angle, p_center.x, p_center.y);
                canvas.drawLine(p_center.x - window_l * 0.5f, p_center.y, p_center.x + window_l * 0.5f, p_center.y, window_bcg_paint);
                canvas.drawLine(p_center.x - window_l * 0.5f, p_center.y, p_center.x + window_l * 0.5f, p_center.y, window_paint);
            } catch (Exception e){
                e.printStackTrace();
            }
            canvas.restore();

            canvas.drawCircle(a.x, a.y, node_external_circle_r, node_external_paint);
            canvas.drawCircle(b.x, b.y, node_external_circle_r, node_external_paint);
        }
    }
    /**
     * Doors follow the window scheme, except that a white line first covers the wall under the
     * door and the dashed door paint goes over it, so the wall shows as a broken line across the
     * opening.
     */
    public void draw_doors(Canvas canvas, List<Contour2D> doors){
        for (int i = 0; i < doors.size(); i++){
            Contour2D door = doors.get(i);
            Vector2f_custom a = door.contour.get( 0 );
            Vector2f_custom b = door.contour.get( 1 );
            float door_l = a.distance(b);
            Vector2f_custom p_center = Vector2f_custom.ratio_point(a, b, 0.5f);
            Vector2f_custom dir = b.sub(a);

            canvas.save();
            try {
                float tg_angle = (float)(180 * Math.atan2(dir.y, dir.x) / Math.PI);
                canvas.rotate(tg_angle, p_center.x, p_center.y);
                canvas.drawLine(p_center.x - door_l * 0.5f, p_center.y, p_center.x + door_l * 0.5f, p_center.y, white_line_paint);
                canvas.drawLine(p_center.x - door_l * 0.5f, p_center.y, p_center.x + door_l * 0.5f, p_center.y, door_paint);
            } catch (Exception e){
                e.printStackTrace();
            }
            canvas.restore();

            canvas.drawCircle(a.x, a.y, node_external_circle_r, node_external_paint);
            canvas.drawCircle(b.x, b.y, node_external_circle_r, node_external_paint);
        }
    }
    /**
     * Labels each edge i, from point i to point i+1, with floor_lengths[i] multiplied by the unit
     * coefficient and followed by the type's postfix. Returns one active area per label, tied to
     * the edge's two end nodes. floor_lengths needs at least size-1 entries.
     */
    public List<ValueActiveAreaFloor> draw_dimensions(Canvas canvas, List<Vector2f_custom> floor_poly, List<Float> floor_lengths,
                                                      RulerType.UNITS unit, RulerType.TYPE type){
        List<ValueActiveAreaFloor> valueActiveAreaFloorList = new ArrayList<>();
        for (int i = 0; i < floor_poly.size() - 1; i++){
            Vector2f_custom a = floor_poly.get(i),
                            b = floor_poly.get(i + 1),
                            c = Vector2f_custom.ratio_point(a, b, 0.5f);
            Vector2f_custom dr = Vector2f_custom.dir(a,b);
            Contour2D.SegmentInfo segmentInfo = new Contour2D.SegmentInfo(floor_lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT);
            String text = RulerType.convertLengthToString(segmentInfo.getLength()*RulerType.get_coeff(unit)) + RulerType.getPostfix(type);
            c = new Vector2f_custom(c);
            float cx = c.x, cy = c.y;

            canvas.save();
            try {
                float tg_angle = (float)(180 * Math.atan2(dr.y, dr.x) / Math.PI);
                boolean isUpsideDown = false;
                // Keeps the text readable: an angle beyond ±90 degrees is turned by 180 and the
                // label moves to the other side. An edge pointing left (180) is drawn at 0 with
                // isUpsideDown set, while -135 becomes -315, the same turn as 45.
                if(Math.abs(tg_angle) > 90.f){
                    isUpsideDown = true;
                    tg_angle -= 180f;
                }

                Matrix m = new Matrix();
                m.setRotate(tg_angle, cx, cy);

                canvas.concat(m);

                Rect rect = new Rect();
                PaintUtils.getTextRect(text, text_paint, rect);
                // Returns the label box in the rotated frame.
                Rect2D_custom text_rect = draw_text_with_offset(
                        canvas,
                        Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES,
                        segmentInfo.getType(),
                        cx, cy,
                        a.distance(b),
                        isUpsideDown,
                        text
                );

                Matrix m_inv = new Matrix();
                m.invert(m_inv);
                // Transforming with m, the matrix the canvas was drawn with, gives the box's
                // position on screen.
                text_rect.transform(m);

                // The edge endpoints are tagged as polygon nodes with no opening and with the edge
                // index.
                TypedNode a_node = new TypedNode(null, a, RulerType.TYPE.POLYGON, i);
                TypedNode b_node = new TypedNode(null, b, RulerType.TYPE.POLYGON, i);

                valueActiveAreaFloorList.add(new ValueActiveAreaFloor(text_rect, a_node, b_node));
            }catch (Exception e){
                e.printStackTrace();
            }
            canvas.restore();
        }

        return valueActiveAreaFloorList;
    }

    /**
     * For each floor edge i, splits the edge at the openings whose seleted_edge_id is i and labels
     * every piece. Edges with openings also get a label for their full length, placed further out.
     * Each label's screen-space box is collected with the two nodes it spans, and all boxes are
     * outlined once more at the end.
     */
    public List<ValueActiveAreaFloor> draw_dimensions_general_case(Canvas canvas, Contour2D floor_poly, List<Contour2D> windows, List<Contour2D> doors,
                                                                    RulerType.UNITS unit, RulerType.TYPE type){
        List<ValueActiveAreaFloor> valueActiveAreaFloorList = new ArrayList<>();
        // There are size-1 edges, each from point i to point i+1; the last point is not joined
        // back to the first here.
        for (int i = 0; i < floor_poly.contour.size() - 1; i++){
            List<Contour2D> openings = new ArrayList<>();
            for (int opening_j = 0; opening_j < windows.size(); opening_j++){
                Contour2D opening = windows.get(opening_j);
                if(opening.seleted_edge_id == i)
                    openings.add(opening);
            }
            for (int opening_j = 0; opening_j < doors.size(); opening_j++){
                Contour2D opening = doors.get(opening_j);
                if(opening.seleted_edge_id == i)
                    openings.add(opening);
            }

            final Vector2f_custom start = floor_poly.contour.get(i);
            // Orders the edge's openings by the distance of their first point from the edge start,
            // so the piece lengths below are taken from start to end; ties compare as equal.
            Collections.sort(openings, new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D o1, Contour2D o2) {
                    float dist1 = o1.contour.get(0).distance(start);
                    float dist2 = o2.contour.get(0).distance(start);
                    float diff = dist1 - dist2;

                    if (diff < 0)
                        return -1;
                    else if (diff == 0)
                        return 0;
                    else
                        return 1;
                }
            });

            // path_edge_points gets the edge start, both points of each opening in order, then the
            // edge end: 2n+2 nodes for n openings. segment_info_list gets 2n+1 lengths, one per
            // gap between consecutive nodes, so entry j labels nodes j and j+1.
            List<TypedNode> path_edge_points = new ArrayList<>();
            List<Contour2D.SegmentInfo> segment_info_list = new ArrayList<>();

            path_edge_points.add(new TypedNode(null, floor_poly.contour.get(i), RulerType.TYPE.POLYGON, i));
            for (int j = 0; j < openings.size(); j++){
                Contour2D opening = openings.get(j);
                if(opening.type == RulerType.TYPE.WINDOW){
                    // The first wall piece is the first opening's offset from the left end. Each
                    // later wall piece is its offset minus the previous opening's offset and
                    // width. For a window at offset 1.0 with width 0.8 followed by one at 2.5, the
                    // pieces are 1.0, 0.8, then 2.5 - 1.0 - 0.8 = 0.7.
                    if(j==0)
                        segment_info_list.add( new Contour2D.SegmentInfo(WindowAR.extract_offset_from_left(opening.lengths),
                                Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    if(j>0) {
                        Contour2D prev_opening = openings.get(j - 1);

                        segment_info_list.add( new Contour2D.SegmentInfo(WindowAR.extract_offset_from_left(opening.lengths)
                                                - WindowAR.extract_offset_from_left(prev_opening.lengths)
                                                - WindowAR.extract_width_from_plandata(prev_opening.lengths),
                                Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    }
                    segment_info_list.add(new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(opening.lengths),
                            Contour2D.SegmentInfo.TYPE.WINDOW));
                } else if(opening.type == RulerType.TYPE.DOOR){
                    // Doors are split the same way, using DoorAR's readers for the wall piece
                    // before them.
                    if(j==0)
                        segment_info_list.add( new Contour2D.SegmentInfo(DoorAR.extract_offset_from_left(opening.lengths),
                                Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    if(j>0) {
                        Contour2D prev_opening = openings.get(j - 1);

                        segment_info_list.add( new Contour2D.SegmentInfo(DoorAR.extract_offset_from_left(opening.lengths)
                                - DoorAR.extract_offset_from_left(prev_opening.lengths)
                                - DoorAR.extract_width_from_plandata(prev_opening.lengths),
                                Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    }
                    segment_info_list.add(new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(opening.lengths),
                            Contour2D.SegmentInfo.TYPE.DOOR));
                }
                // The opening's two contour points become nodes that carry the opening, its type
                // and the edge index.
                path_edge_points.add(new TypedNode(opening, opening.contour.get(0), opening.type, i));
                path_edge_points.add(new TypedNode(opening, opening.contour.get(1), opening.type, i));
            }
            path_edge_points.add(new TypedNode(null, floor_poly.contour.get(i+1), RulerType.TYPE.POLYGON, i));
            // Without openings the edge is a single wall piece of its stored length; otherwise the
            // last piece is the last opening's right-hand offset.
            if(segment_info_list.size()==0)
                segment_info_list.add(new Contour2D.SegmentInfo(floor_poly.lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
            else {
                Contour2D lastOpening = openings.get( openings.size()-1 );
                segment_info_list.add( new Contour2D.SegmentInfo( WindowAR.extract_offset_from_right( lastOpening.lengths ),
                        Contour2D.SegmentInfo.TYPE.WALL_SEGMENT ) );
            }

            final Vector2f_custom dr = floor_poly.contour.get(i+1).sub(floor_poly.contour.get(i));
            float tg_angle = (float)(180 * Math.atan2(dr.y, dr.x) / Math.PI);
            boolean isUpsideDown = false;
            // Same readability flip as in draw_dimensions, applied once for the whole edge.
            if(Math.abs(tg_angle) > 90.f){
                isUpsideDown = true;
                tg_angle -= 180f;
            }

            // Labels alternate sides piece by piece, starting from the side the flip chose, so
            // neighbouring labels on short pieces don't collide. On a left-to-right horizontal
            // edge with three pieces they go above, below, above.
            boolean invert = isUpsideDown;
            for (int j = 0; j< path_edge_points.size() - 1; j++){
                TypedNode a_node = path_edge_points.get(j);
                TypedNode b_node = path_edge_points.get(j+1);

                Vector2f_custom c = Vector2f_custom.ratio_point(a_node.p, b_node.p, 0.5f);

                float dist = a_node.p.distance(b_node.p);
                canvas.save();
                try {
                    Matrix m = new Matrix();
                    m.setRotate(tg_angle, c.x, c.y);

                    canvas.concat(m);

                    // Each piece shows its own computed length, not the on-screen distance between
                    // its nodes; that distance only sets the dimension line's span.
                    String text = RulerType.convertLengthToString(segment_info_list.get(j).getLength()*RulerType.get_coeff(unit)) + RulerType.getPostfix(type);
                    Rect rect = new Rect();
                    PaintUtils.getTextRect(text, text_paint, rect);
                    Rect2D_custom text_rect = draw_text_with_offset(
                            canvas,
                            Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES,
                            segment_info_list.get(j).getType(),
                            c.x, c.y,
                            a_node.p.distance(b_node.p),
                            invert,
                            text
                    );
                    text_rect.transform(m);

                    valueActiveAreaFloorList.add(new ValueActiveAreaFloor(text_rect, a_node, b_node));

                    // Runs after the draw, so if drawing throws, the side does not switch for the
                    // next piece.
                    invert ^= true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                canvas.restore();
            }

            // More than two nodes means the edge has openings, so a total label for the full edge
            // is added. WALL_CONVEX makes draw_text_with_offset push it three text heights further
            // out, beyond the piece labels on the unflipped side.
            if (path_edge_points.size() > 2) {
                Contour2D.SegmentInfo segmentInfo = new Contour2D.SegmentInfo(floor_poly.lengths.get(i), Contour2D.SegmentInfo.TYPE.WALL_CONVEX);
                Vector2f_custom c = Vector2f_custom.ratio_point(floor_poly.contour.get(i), floor_poly.contour.get(i + 1), 0.5f);
                //create rotation matrix :
                canvas.save();
                try {
                    Matrix m = new Matrix();
                    m.setRotate(tg_angle, c.x, c.y);

                    canvas.concat(m);

                    String text = RulerType.convertLengthToString(segmentInfo.getLength() * RulerType.get_coeff(unit)) + RulerType.getPostfix(type);
                    Rect rect = new Rect();
                    PaintUtils.getTextRect(text, text_paint, rect);
                    Rect2D_custom text_rect = draw_text_with_offset(
                            canvas,
                            Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES,
                            segmentInfo.getType(),
                            c.x, c.y,
                            floor_poly.contour.get(i).distance(floor_poly.contour.get(i + 1)),
                            isUpsideDown,
                            text
                    );
                    text_rect.transform(m);

                    // Its active area spans the edge's own start and end nodes.
                    valueActiveAreaFloorList.add(new ValueActiveAreaFloor(text_rect, path_edge_points.get(0), path_edge_points.get(path_edge_points.size()-1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canvas.restore();
            }
        }

        // Outlines every collected box in screen coordinates after all edges are drawn and each
        // canvas rotation is restored.
        for(ValueActiveAreaFloor v : valueActiveAreaFloorList){
            v.getRect().draw(canvas, value_rect_border_paint);
        }

        return valueActiveAreaFloorList;
    }
    /**
     * Draws one dimension in a frame where the measured segment is horizontal, centred at (cx, cy)
     * and distance long. For FLOOR_VALUES this is an offset measure line with arrowheads and
     * extension lines; every style then gets a bordered text box. Returns the padded text box
     * corners in that same frame, for the caller to map to the screen.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, Contour2D.TEXT_PLAN_STYLE text_plan_style, Contour2D.SegmentInfo.TYPE segment_belonged_type, float cx, float cy, float distance, boolean upsideDown, String text){
        Rect rect = new Rect();
        PaintUtils.getTextRect(text, text_paint, rect);
        // Convex labels go three text heights further out than normal ones.
        float additional_space = rect.height()*3.0f;

        boolean is_segment_belonged_to_convex = segment_belonged_type == Contour2D.SegmentInfo.TYPE.WALL_CONVEX;

        //offset placement
        float y_offset;
        // Screen y grows downward, so a normal label sits node_external_circle_r above the segment
        // and an upside-down one the same distance below. With r = 35 and cy = 200, the line is at
        // 165 or at 235.
        if(upsideDown)
            y_offset = cy + node_external_circle_r + (is_segment_belonged_to_convex ? additional_space : 0);
        else
            y_offset = cy - node_external_circle_r - (is_segment_belonged_to_convex ? additional_space : 0);

        float text_offs_in_rect = line_text_offs;

        float a_x = cx - 0.5f * distance,
                b_x = cx + 0.5f * distance;

        if(text_plan_style == Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES){
            // If the text is narrower than two thirds of the span, the line breaks around it with
            // line_text_offs of space on each side. Otherwise the line runs whole and the text is
            // moved off it. With width 100 and distance 120, 150 is not below 120, so the line
            // stays unbroken.
            if(rect.width()*1.5f < distance){
                canvas.drawLine(a_x, y_offset, cx - rect.width()*0.5f - line_text_offs, y_offset, arrow_line_paint);
                canvas.drawLine(cx + rect.width()*0.5f + line_text_offs, y_offset, b_x, y_offset, arrow_line_paint);
            }else{
                canvas.drawLine(a_x, y_offset, b_x, y_offset, arrow_line_paint);
            }

            Path l_arrow = new Path();
            // Left arrowhead: strokes from the right-pointing offsets into the end point make a
            // head that points left; the right end mirrors it.
            l_arrow.moveTo(a_x + triangle_horiz_dir_right_up.x, y_offset + triangle_horiz_dir_right_up.y);
            l_arrow.lineTo(a_x, y_offset);
            l_arrow.lineTo(a_x + triangle_horiz_dir_right_down.x, y_offset + triangle_horiz_dir_right_down.y);
            try {
                canvas.drawPath(l_arrow, arrow_line_paint);
            }catch (UnsupportedOperationException ignored){}

            Path r_arrow = new Path();
            r_arrow.moveTo(b_x + triangle_horiz_dir_left_up.x, y_offset + triangle_horiz_dir_left_up.y);
            r_arrow.lineTo(b_x, y_offset);
            r_arrow.lineTo(b_x + triangle_horiz_dir_left_down.x, y_offset + triangle_horiz_dir_left_down.y);
            try {
                canvas.drawPath(r_arrow, arrow_line_paint);
            }catch (UnsupportedOperationException ignored){}

            // Extension lines run from the segment's level past the measure line by
            // node_external_circle_r plus mark_vert_line_l. With r = 35 and the default zero mark
            // length, an unflipped one reaches cy - 70.
            canvas.drawLine(a_x, cy, a_x, y_offset + (node_external_circle_r + mark_vert_line_l) * (upsideDown ? 1.f : -1.f), arrow_line_paint);
            canvas.drawLine(b_x, cy, b_x, y_offset + (node_external_circle_r + mark_vert_line_l) * (upsideDown ? 1.f : -1.f), arrow_line_paint);
        }

        // offs_help_val2 is zero, so the shift is exactly half the text height. When the width
        // times 1.5 equals the distance exactly, the line stays unbroken and the text is not
        // moved.
        float offs_help_val2 = 0;
        // when the text doesn't fit along the edge, shift it further away from the edge
        if(rect.width()*1.5f > distance)
            y_offset += (offs_help_val2 + 0.5f * rect.height()) * (upsideDown ? 1.f : -1.f);

        // The box pads the text bounds by line_text_offs on every side and is centred on (cx,
        // y_offset). Its corners are listed top-left, top-right, bottom-right, bottom-left in the
        // rotated frame.
        Vector2f_custom p1 = new Vector2f_custom(cx - rect.width() * 0.5f - text_offs_in_rect, y_offset - rect.height() * 0.5f - text_offs_in_rect),
                        p2 = new Vector2f_custom(cx + rect.width() * 0.5f + text_offs_in_rect, y_offset + rect.height() * 0.5f + text_offs_in_rect),
                        p3 = new Vector2f_custom(p2.x, p1.y),
                        p4 = new Vector2f_custom(p1.x, p2.y);

        Rect2D_custom text_rect = new Rect2D_custom(new Vector2f_custom[]{p1,p3,p2,p4});

        canvas.drawRect(new RectF(p1.x, p1.y, p2.x, p2.y), value_rect_border_paint);

        // The text starts half its width left of cx, and its baseline sits half its height below
        // y_offset, which centres the measured bounds in the box.
        canvas.drawText(text, cx - rect.width() / 2.0f, y_offset + rect.height() / 2.0f, text_paint);

        return text_rect;
    }

}
