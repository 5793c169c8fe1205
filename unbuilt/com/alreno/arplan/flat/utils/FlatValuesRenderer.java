/*
 * Draws length dimensions for a floor plan on an Android Canvas. Each dimension has an arrowed
 * line set off from a wall, dashed extension marks and a text label.
 * adopt_drawing_pars_to_current_screen must run before any drawing: it scales every size to the
 * screen and zoom, builds the arrowhead offsets and creates the paints, and the paints stay null
 * until then. Interior walls go draw_dimensions → draw_dimensions_for_wall →
 * draw_text_with_offset, and the outer border goes draw_external_border → draw_dimension_for_wall
 * → draw_text_with_offset. Each caller rotates the canvas about a segment's midpoint so the
 * segment lies horizontal, and draw_text_with_offset then draws in that rotated frame. The two
 * minimum-length thresholds are static, so the last setup call on any instance sets them for every
 * instance.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.alreno.arplan.AppData;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.plan.Contour2D.SegmentInfo;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.AR.DoorAR;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.WindowAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.utils.PaintUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds screen-scaled sizes, arrowhead offsets and six paints for two styles: internal (room walls
 * and openings) and external (outer border).
 */
public class FlatValuesRenderer {

    /**
     * Upper bound of the zoom multiplier applied to the internal line offset, reached once
     * scale_factor is at least max_scale.
     */
    private static final float max_offset_internal_zoom_scale = 2f;

    /**
     * Upper bounds of the zoom multiplier for internal and external text sizes.
     */
    private static final float max_text_internal_zoom_scale = 1.4f;
    private static final float max_text_external_zoom_scale = 1.4f;

    /**
     * Base minimum segment length, in default-screen units. When use_minimal_length_criteria is
     * set, shorter walls or pieces get no dimension.
     */
    private static final float minimal_seg_length_internal_default = 200;
    /**
     * Static scaled copy, shared by all instances and rewritten by every call to
     * adopt_drawing_pars_to_current_screen.
     */
    private static float minimal_seg_length_internal;
    private static final float minimal_seg_length_external_default = 200;
    private static float minimal_seg_length_external;

    /*INTERNAL PARAMS*/
    //_line_pars
    private static final float offset_from_border_internal_default = 35;
    /**
     * Base sizes below are for the default screen width and are multiplied by the screen scale
     * during setup.
     */
    private static final float arrow_line_stroke_width_internal_default = 3;
    //_triangles_pars
    private static final float arrow_size_internal_default = 20;
    //_mark_lines_pars
    private static final float mark_vert_line_l_internal_default = 10;
    //_text_pars
    private static final float text_size_internal_default = 30;
    //_dashing_pars
    private static final float dashing_vertical_markers_arrow_internal_default = 6;

    /*EXTERNAL PARAMS*/
    //_line_pars
    private static final float offset_from_border_external_default = 55;
    /**
     * External line stroke, thicker than the internal one.
     */
    private static final float arrow_line_stroke_width_external_default = 4;
    //_triangles_pars
    private static final float arrow_size_external_default = arrow_line_stroke_width_internal_default * 10;
    //_mark_lines_pars
    private static final float mark_vert_line_l_external_default = 10;
    //_text_pars
    private static final float text_size_external_default = 40;
    //_dashing_pars
    private static final float dashing_vertical_markers_arrow_external_default = 8;

    //****************************
    private static final float arrow_min_offs_default = 4;
    /**
     * Base gap left on each side of the label where the dimension line is broken around it.
     */
    private static final float line_text_offs_default = 30;

    /**
     * Internal paints are translucent; external ones keep the border colour's own alpha. All are
     * rebuilt by init_paints.
     */
    private Paint arrow_line_paint_internal;
    private Paint arrow_vertical_dashing_paint_internal;
    private Paint text_paint_internal;

    private Paint arrow_line_paint_external;
    private Paint arrow_vertical_dashing_paint_external;
    private Paint text_paint_external;

    /**
     * Working sizes derived from the *_default constants; valid only after
     * adopt_drawing_pars_to_current_screen.
     */
    private float offset_from_border_internal;
    private float arrow_line_stroke_width_internal;
    private float arrow_size_internal;
    private float mark_vert_line_l_internal;
    private float text_size_internal;
    private float dashing_vertical_markers_arrow_internal;

    private float offset_from_border_external;
    private float arrow_line_stroke_width_external;
    private float arrow_size_external;
    private float mark_vert_line_l_external;
    private float text_size_external;
    private float dashing_vertical_markers_arrow_external;

    private float arrow_min_offs;
    private float line_text_offs;


    /**
     * Arrowhead wing vertices relative to the arrow tip, scaled from the RulerType defaults. The
     * right_* pair is drawn at the start end of a line and the left_* pair at the far end.
     */
    private Vector2f_custom triangle_horiz_dir_right_up_internal;
    private Vector2f_custom triangle_horiz_dir_right_down_internal;
    private Vector2f_custom triangle_horiz_dir_left_up_internal;
    private Vector2f_custom triangle_horiz_dir_left_down_internal;
    private Vector2f_custom triangle_horiz_dir_right_up_external;
    private Vector2f_custom triangle_horiz_dir_right_down_external;
    private Vector2f_custom triangle_horiz_dir_left_up_external;
    private Vector2f_custom triangle_horiz_dir_left_down_external;

    /*FUNCTIONALITY SECTION*/
    public void adopt_drawing_pars_to_current_screen(int screen_w, int screen_h, float scale_factor, float max_scale){
        // Ratio of the current screen width to the default width, so a screen twice the default
        // width doubles every base size.
        float screen_scale = screen_w/ AppData.default_screen_size.x;

        minimal_seg_length_internal = minimal_seg_length_internal_default*screen_scale;
        // The internal offset and text size also grow with zoom through parameter_zoomer. The
        // external offset does not.
        offset_from_border_internal = offset_from_border_internal_default*screen_scale * parameter_zoomer(scale_factor, max_scale, max_offset_internal_zoom_scale);
        arrow_line_stroke_width_internal = arrow_line_stroke_width_internal_default * screen_scale;
        arrow_size_internal = arrow_size_internal_default * screen_scale;
        mark_vert_line_l_internal = mark_vert_line_l_internal_default * screen_scale;
        text_size_internal = text_size_internal_default*screen_scale * parameter_zoomer(scale_factor, max_scale, max_text_internal_zoom_scale);
        dashing_vertical_markers_arrow_internal = dashing_vertical_markers_arrow_internal_default * screen_scale;

        minimal_seg_length_external = minimal_seg_length_external_default*screen_scale;
        offset_from_border_external = offset_from_border_external_default*screen_scale;
        arrow_line_stroke_width_external = arrow_line_stroke_width_external_default * screen_scale;
        arrow_size_external = arrow_size_external_default*screen_scale;
        mark_vert_line_l_external = mark_vert_line_l_external_default * screen_scale;
        text_size_external = text_size_external_default*screen_scale * parameter_zoomer(scale_factor, max_scale, max_text_external_zoom_scale);
        dashing_vertical_markers_arrow_external = dashing_vertical_markers_arrow_external_default * screen_scale;

        // Unlike the other sizes, this follows the zoom factor only, not the screen width.
        arrow_min_offs = arrow_min_offs_default * scale_factor;
        line_text_offs = line_text_offs_default * screen_scale;

        // Must come after the arrow sizes above, since each triangle is the default direction
        // scaled by the arrow size.
        triangle_horiz_dir_right_up_internal = RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size_internal);
        triangle_horiz_dir_right_down_internal = RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size_internal);
        triangle_horiz_dir_left_up_internal = RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size_internal);
        triangle_horiz_dir_left_down_internal = RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size_internal);
        triangle_horiz_dir_right_up_external = RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size_external);
        triangle_horiz_dir_right_down_external = RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size_external);
        triangle_horiz_dir_left_up_external = RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size_external);
        triangle_horiz_dir_left_down_external = RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size_external);

        // Runs last because the paints read the stroke widths, dash lengths and text sizes
        // computed above.
        init_paints();
    }

    /**
     * Linear map from zoom 1 → 1 to max_zoom_v → max_scale, capped at max_scale. For example, zoom
     * 2, max zoom 3 and cap 2 give (1·1/2)+1 = 1.5. It is not clamped below: zoom 0.5 with the
     * same values gives 0.75.
     */
    private float parameter_zoomer(float zoom_v, float max_zoom_v, float max_scale){
        return max_zoom_v<=zoom_v?max_scale:((max_scale-1)*(zoom_v-1)/(max_zoom_v-1)+1);
    }

    /**
     * Creates fresh Paint objects on every call, so any paint references taken earlier stop
     * reflecting later setup calls.
     */
    private void init_paints(){
        /*INIT PAINTS*/
        int color_internal = AppData.textColor;
        int color_ext = AppData.external_border_color;
        arrow_line_paint_internal = new Paint();
        arrow_line_paint_internal.setColor(color_internal);
        arrow_line_paint_internal.setAntiAlias(true);
        arrow_line_paint_internal.setStyle(Paint.Style.STROKE);
        arrow_line_paint_internal.setStrokeWidth(arrow_line_stroke_width_internal);
        arrow_line_paint_internal.setAlpha(100);
        // Copies the solid line paint and adds equal on/off dash intervals, so the extension marks
        // share its colour, stroke and alpha.
        arrow_vertical_dashing_paint_internal = new Paint(arrow_line_paint_internal);
        arrow_vertical_dashing_paint_internal.setPathEffect(new DashPathEffect(new float[]{dashing_vertical_markers_arrow_internal, dashing_vertical_markers_arrow_internal}, 0));
        arrow_vertical_dashing_paint_internal.setAlpha(100);
        text_paint_internal = new Paint();
        text_paint_internal.setTextSize(text_size_internal);
        text_paint_internal.setColor(color_internal);
        text_paint_internal.setTypeface(AppData.textTypeface);
        text_paint_internal.setAlpha(100);

        arrow_line_paint_external = new Paint();
        arrow_line_paint_external.setColor(color_ext);
        arrow_line_paint_external.setAntiAlias(true);
        arrow_line_paint_external.setStyle(Paint.Style.STROKE);
        arrow_line_paint_external.setStrokeWidth(arrow_line_stroke_width_external);
        arrow_vertical_dashing_paint_external = new Paint(arrow_line_paint_external);
        arrow_vertical_dashing_paint_external.setPathEffect(new DashPathEffect(new float[]{dashing_vertical_markers_arrow_external, dashing_vertical_markers_arrow_external}, 0));
        text_paint_external = new Paint();
        text_paint_external.setTextSize(text_size_external);
        text_paint_external.setColor(color_ext);
        text_paint_external.setTypeface(AppData.textTypeface);
    }

    /*WALLS_DIM_SECTION (INTERNAL)*/
    //*********************/////////////////////////////////////////////////////////////
    //*********************************************INTERNAL***********************/
    //*******************/////////////////////////////////////////////////////////////
    public void draw_dimensions(Canvas canvas, PlanData planData, float door_lines_w, boolean use_minimal_length_criteria, boolean standard_orientation, boolean check_splits) {

        // The contour is closed with its last point repeating the first, so there are size()-1
        // walls, and wall i runs from point i to point i+1.
        for (int i = 0, ln = planData.getFloor().contour.size() - 1; i < ln; i++) {
            draw_dimensions_for_wall(canvas, planData, use_minimal_length_criteria, standard_orientation, check_splits, i, door_lines_w);
        }
    }

    /**
     * Splits one wall into alternating wall pieces and door/window openings, labels each piece,
     * and can add a total-length label farther out. Labels use the stored lengths from plan data,
     * not measured point distances.
     */
    public void draw_dimensions_for_wall(Canvas canvas, PlanData planData, boolean use_minimal_length_criteria, boolean standard_orientation, boolean check_splits, int wall_id, float door_lines_w) {
        Contour2D floor_contour = planData.getFloor();
        // Openings attached to this wall index are merged into one list so they can be ordered
        // together along the wall.
        List<Contour2D> doors_borders = planData.getDoors(wall_id);
        List<Contour2D> windows_borders = planData.getWindows(wall_id);
        List<Contour2D> planItems = new ArrayList<>();
        planItems.addAll(doors_borders);
        planItems.addAll(windows_borders);

        Vector2f_custom curr_point = floor_contour.contour.get(wall_id);
        Vector2f_custom next_point = floor_contour.contour.get(wall_id + 1);
        // The whole wall, openings included, is skipped when it is shorter than the threshold.
        if (use_minimal_length_criteria) {
            double seg_length = curr_point.distance(next_point);

            if (seg_length < minimal_seg_length_internal) return;
        }
        // Wall 0 wraps to size()-2 rather than size()-1 because the last point duplicates the
        // first. The next-next point wraps to 1 for the same reason.
        Vector2f_custom prev_point = floor_contour.contour.get(wall_id == 0 ? floor_contour.contour.size() - 2 : wall_id - 1);
        Vector2f_custom nextnext_point = floor_contour.contour.get(wall_id + 2 == floor_contour.contour.size() ? 1 : wall_id + 2);

        // Concavity at each end later decides whether that arrow end is pulled inward or pushed
        // outward by door_lines_w.
        boolean concave_b = Contour2D.check_concave(prev_point, curr_point, next_point);
        boolean concave_e = Contour2D.check_concave(curr_point, next_point, nextnext_point);

        // Nodes for the whole wall, used only for the total-length label drawn near the end of
        // this method.
        TypedNode start1 = new TypedNode(floor_contour, curr_point, TypedNode.getPolytype(concave_b), wall_id);
        TypedNode last1 = new TypedNode(floor_contour, next_point, TypedNode.getPolytype(concave_e), wall_id);

        Vector2f_custom begin_point = curr_point;
        // Sort all contours by distance from the wall start
        Collections.sort(planItems, new Comparator<Contour2D>() {
            @Override
            public int compare(Contour2D c1, Contour2D c2) {
                float dl = c1.contour.get(0).distance(begin_point) - c2.contour.get(0).distance(begin_point);
                return dl<0 ? -1 : (dl==0 ? 0 : 1);
            }
        });

        List<TypedNode> segs = new ArrayList<>();
        List<SegmentInfo> seg_lengths = new ArrayList<>();

        // Node list runs: wall start, the two endpoints of each opening, wall end. That gives 2n+2
        // nodes for n openings.
        segs.add(new TypedNode(null, curr_point, TypedNode.getPolytype(concave_b), wall_id));

        for (int i=0, ln=planItems.size(); i<ln; i++) {
            Contour2D contour = planItems.get(i);
            // wall part before the opening, then the opening itself
            if (contour.type == RulerType.TYPE.WINDOW) {
                if (i==0) {
                    float offsetFArc = WindowAR.extract_offset_from_left(contour.lengths);
                    seg_lengths.add(new SegmentInfo(offsetFArc, SegmentInfo.TYPE.WALL_SEGMENT));
                }
                if (i>0) {
                    Contour2D prevContour = planItems.get(i-1);
                    float wallOffset = (WindowAR.extract_offset_from_left(contour.lengths) - WindowAR.extract_offset_from_left(prevContour.lengths)) - WindowAR.extract_width_from_plandata(prevContour.lengths);
                    seg_lengths.add(new SegmentInfo(wallOffset, SegmentInfo.TYPE.WALL_SEGMENT));
                }
                seg_lengths.add(new SegmentInfo(WindowAR.extract_width_from_plandata(contour.lengths), SegmentInfo.TYPE.WINDOW));
            }
            else if (contour.type == RulerType.TYPE.DOOR) {
                if (i==0) {
                    float offsetFArc = DoorAR.extract_offset_from_left(contour.lengths);
                    seg_lengths.add(new SegmentInfo(offsetFArc, SegmentInfo.TYPE.WALL_SEGMENT));
                }
                if (i>0) {
                    Contour2D prevContour = planItems.get(i-1);
                    float wallOffset = (DoorAR.extract_offset_from_left(contour.lengths) - DoorAR.extract_offset_from_left(prevContour.lengths)) - DoorAR.extract_width_from_plandata(prevContour.lengths);
                    seg_lengths.add(new SegmentInfo(wallOffset, SegmentInfo.TYPE.WALL_SEGMENT));
                }
                seg_lengths.add(new SegmentInfo(WindowAR.extract_width_from_plandata(contour.lengths), SegmentInfo.TYPE.DOOR));
            }

            // add nodes to a list of nodes
            // start point
            segs.add(new TypedNode(contour, contour.contour.get(0), TypedNode.convertType(contour.type), wall_id));
            // last point
            segs.add(new TypedNode(contour, contour.contour.get(1), TypedNode.convertType(contour.type), wall_id));
        }
        segs.add(new TypedNode(null, next_point, TypedNode.getPolytype(concave_e), wall_id));

        // last part of a wall segment
        if (seg_lengths.size() == 0) {
            seg_lengths.add(new SegmentInfo(floor_contour.lengths.get(wall_id).floatValue(), SegmentInfo.TYPE.WALL_SEGMENT));
        }
        else {
            // Otherwise the final wall piece is the last opening's offset from the right end,
            // which makes 2n+1 lengths to match the 2n+1 node pairs.
            Contour2D lastContour = planItems.get(planItems.size()-1);
            float wallOffset = WindowAR.extract_offset_from_right(lastContour.lengths);
            seg_lengths.add(new SegmentInfo(wallOffset, SegmentInfo.TYPE.WALL_SEGMENT));
        }

        // Wall direction in degrees. Walls pointing beyond ±90° are turned by 180° so text never
        // reads upside down, and upside_down flips the offset side to match. For example, a wall
        // pointing left gives 180°, becomes 0°, and has upside_down set.
        Vector2f_custom v_ = next_point.sub(curr_point);
        double angle = Math.atan2(v_.y, v_.x);
        angle *= (180 / Math.PI);
        boolean upside_down = Math.abs(angle) > 90;
        if (upside_down) {
            angle -= 180;
        }

        // Node pair (i, i+1) is labelled with seg_lengths entry i.
        for (int i = 0, ln=segs.size(); i < ln - 1; i++) {
            TypedNode seg1 = segs.get(i);
            TypedNode seg2 = segs.get(i + 1);
            if (use_minimal_length_criteria) {
                double seg_length = seg1.p.distance(seg2.p);

                // A skipped short piece does not shift the lengths, because the index still
                // advances, so the following labels stay aligned.
                if (seg_length < minimal_seg_length_internal) continue;
            }

            Vector2f_custom midpoint = Vector2f_custom.ratio_point(seg1.p, seg2.p, .5f);

            // Each label gets its own save/restore, so the rotation for one piece never carries
            // into the next. The restore sits outside the try, so it still runs if drawing throws.
            canvas.save();
            try{
                // t_1 is the inverse rotation. draw_text_with_offset uses it to see which end of
                // the pair lies on the left in the rotated frame.
                Matrix t_ = new Matrix(), t_1 = new Matrix();
                t_.setRotate((float) angle, midpoint.x, midpoint.y);
                t_.invert(t_1);
                canvas.concat(t_);

                String text_ = RulerType.convertLengthToCustomString(seg_lengths.get(i).getLength(), floor_contour.units);
                Rect r = new Rect();
                PaintUtils.getTextRect(text_, text_paint_internal, r);

                // standard_orientation chooses the side of the wall for the line, and false
                // selects the internal paints and offsets.
                draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, seg_lengths.get(i).getType(), seg1, seg2, t_1, door_lines_w, upside_down, standard_orientation, false, text_);
            }
            catch (Exception e){ e.printStackTrace(); }
            canvas.restore();
        }

        // More than two nodes means at least one opening. The whole-wall total is then drawn only
        // when check_splits is false.
        if (segs.size() > 2) {
            if (!check_splits) {
                // WALL_CONVEX makes draw_text_with_offset push this label an extra three text
                // heights out, so it clears the split labels.
                SegmentInfo segInfo = new SegmentInfo(floor_contour.lengths.get(wall_id).floatValue(), SegmentInfo.TYPE.WALL_CONVEX);
                Vector2f_custom midpoint = Vector2f_custom.ratio_point(curr_point, next_point, .5f);
                canvas.save();
                try {
                    Matrix t_ = new Matrix();
                    t_.setRotate((float) angle, midpoint.x, midpoint.y);
                    Matrix t_1 = new Matrix();
                    t_.invert(t_1);
                    canvas.concat(t_);
                    String text_ = RulerType.convertLengthToCustomString(segInfo.getLength(), floor_contour.units);

                    Rect r = new Rect();
                    PaintUtils.getTextRect(text_, text_paint_internal, r);

                    draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, segInfo.getType(), start1, last1, t_1, door_lines_w, upside_down, standard_orientation, false, text_);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canvas.restore();
            }
        }
    }

    /*WALLS_DIM_SECTION (EXTERNAL)*/
    //*********************/////////////////////////////////////////////////////////////
    //*******************************************EXTERNAL*************************/
    //*******************//////////////////////////////////////////////////////////////
    public void draw_external_border(Canvas canvas, List<Vector2f_custom> ext_border, List<Float> lengths, RulerType.UNITS units, float door_lines_w, boolean use_minimal_length_criteria){
        // The border is closed like the floor contour, with the same index wrapping. lengths must
        // hold an entry for each of the size()-1 edges.
        for (int i = 0, ln=ext_border.size(); i < ln - 1; i++) {
            Vector2f_custom prev_point = ext_border.get(i == 0 ? ext_border.size() - 2 : i - 1);
            Vector2f_custom curr_point = ext_border.get(i);
            Vector2f_custom next_point = ext_border.get(i + 1);
            Vector2f_custom nextnext_point = ext_border.get(i + 2== ext_border.size() ? 1 : i + 2);

            boolean concave_b = Contour2D.check_concave(prev_point, curr_point, next_point);
            boolean concave_e = Contour2D.check_concave(curr_point, next_point, nextnext_point);

            if(use_minimal_length_criteria){
                double seg_length = next_point.distance(curr_point);
                if (seg_length < minimal_seg_length_external) continue;
            }
            // Border ends are typed straight from concavity, so both arrow ends are always shifted
            // by door_lines_w.
            TypedNode start = new TypedNode(null, curr_point, concave_b ? TypedNode.TYPE.POLY_CONCAVE: TypedNode.TYPE.POLY_CONVEX, i);
            TypedNode last = new TypedNode(null, next_point, concave_e ? TypedNode.TYPE.POLY_CONCAVE: TypedNode.TYPE.POLY_CONVEX, i);
            // Passing true for the direction flag keeps every border label on the same side
            // relative to its edge's rotated frame.
            draw_dimension_for_wall(canvas, start, last, lengths.get(i), units, door_lines_w, true);
        }
    }
    /**
     * Draws a single whole-edge dimension with the external paints, as WALL_CONVEX so it gets the
     * extra outward offset.
     */
    private void draw_dimension_for_wall(Canvas canvas, TypedNode start/*Wall*/, TypedNode last/*Wall*/, float total_w, RulerType.UNITS units, float door_lines_w, boolean dimension_di) {
        Vector2f_custom v_ = last.p.sub(start.p);

        // Same upright-text rotation as for interior walls. A 180° edge is drawn at 0° with the
        // offsets flipped.
        double angle = Math.atan2(v_.y, v_.x);
        angle *= (180 / Math.PI);
        boolean upside_down = Math.abs(angle) > 90;
        if (upside_down) {
            angle -= 180;
        }

        Vector2f_custom midpoint = Vector2f_custom.ratio_point(start.p, last.p, .5f);

        // save/restore keeps each edge's rotation local. The restore also runs after a caught
        // exception.
        canvas.save();
        try{
            Matrix t_ = new Matrix(), t_1 = new Matrix();
            t_.setRotate((float) angle, midpoint.x, midpoint.y);
            t_.invert(t_1);
            canvas.concat(t_);

            String text_ = RulerType.convertLengthToCustomString(total_w, units);

            Rect r = new Rect();
            PaintUtils.getTextRect(text_, text_paint_external, r);

            draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, SegmentInfo.TYPE.WALL_CONVEX, start, last, t_1, door_lines_w, upside_down, dimension_di, true, text_);
        }
        catch (Exception e){ e.printStackTrace(); }
        canvas.restore();
    }

    /**
     * Works in the rotated frame, where seg1–seg2 lies on a horizontal line through their
     * midpoint. It draws the dimension line, arrowheads, dashed extension marks and text, and
     * returns the label rect padded by line_text_offs. The callers in this file ignore the
     * returned rect.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, Contour2D.TEXT_PLAN_STYLE style, SegmentInfo.TYPE type, TypedNode seg1, TypedNode seg2, Matrix transform_matrix
            , float offset, boolean upside_down, boolean dim_di, boolean external, String dimension_string) {

        Rect dim_text_rect = new Rect();
        PaintUtils.getTextRect(dimension_string, external?text_paint_external:text_paint_internal, dim_text_rect);

        // extra distance from the wall for the total length of a split wall
        float minRequiredProportion = 3;
        float h_d = dim_text_rect.height() * minRequiredProportion;

        int sd_offset = 0;

        if (type == SegmentInfo.TYPE.WALL_CONVEX) {
            sd_offset = 1;
        }

        Vector2f_custom midpoint = Vector2f_custom.ratio_point(seg1.p, seg2.p, .5f);

        float touchX = midpoint.x;
        float touchY = midpoint.y;
        // Height of the dimension line. The offset and border offset, plus h_d for WALL_CONVEX,
        // are signed by upside_down and dim_di. For example, not upside down, dim_di true, offset
        // 10, border 35 and a wall piece give touchY − 45. Setting upside_down gives touchY + 45.
        float line_y = (dim_di ? 1 : -1) * ((upside_down ? offset : -offset) + (upside_down ? (external ? offset_from_border_external : offset_from_border_internal) + (sd_offset == 0 ? 0 : h_d) : -(external ? offset_from_border_external : offset_from_border_internal) - (sd_offset == 0 ? 0 : h_d))) + touchY;

        // Rotation keeps lengths, so the ends sit at touchX ± l_adapted/2 on the rotated line.
        float l_adapted = seg1.p.distance(seg2.p);
        float adapted_text_offs = line_text_offs;

        /*TRANSFORMATIONS*/
        Vector2f_custom point_1_transformed = seg2.p.sub(seg1.p).transform_vector_ret(transform_matrix);

        float half_text_rect_w = dim_text_rect.width() * .5f;
        Vector2f_custom point_1 = new Vector2f_custom(touchX - l_adapted * .5f, touchY);
        Vector2f_custom point_4 = new Vector2f_custom(touchX + l_adapted * .5f, touchY);
        TypedNode.TYPE t1 = point_1_transformed.x>0 ? seg1.type : seg2.type;
        TypedNode.TYPE t2 = point_1_transformed.x>0 ? seg2.type : seg1.type;
        // A convex end pulls the arrow end inward by offset and a concave end pushes it outward.
        // Other node types, such as opening ends, leave it in place.
        if(t1==TypedNode.TYPE.POLY_CONVEX) point_1.x += offset;
        else if(t1==TypedNode.TYPE.POLY_CONCAVE) point_1.x -= offset;
        if(t2==TypedNode.TYPE.POLY_CONVEX) point_4.x -= offset;
        else if(t2==TypedNode.TYPE.POLY_CONCAVE) point_4.x += offset;

        // Inner ends of the two line halves: the text's half width plus the gap on each side of
        // the midpoint.
        Vector2f_custom point_2 = new Vector2f_custom(touchX - half_text_rect_w - adapted_text_offs, touchY);
        Vector2f_custom point_3 = new Vector2f_custom(touchX + half_text_rect_w + adapted_text_offs, touchY);

        /*DRAWING LINES*/
        if(style==Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES) {

            // The line is broken around the text only when 1.75 text widths fit in the length. For
            // example, text 100 wide on a 150 piece needs 175, so the line is drawn unbroken and
            // the text moves off it below.
            if (dim_text_rect.width() * 1.75f < l_adapted) {
                canvas.drawLine(point_1.x, line_y, point_2.x, line_y, external?arrow_line_paint_external:arrow_line_paint_internal);
                canvas.drawLine(point_3.x, line_y, point_4.x, line_y, external?arrow_line_paint_external:arrow_line_paint_internal);
            } else {
                canvas.drawLine(point_1.x, line_y, point_4.x, line_y, external?arrow_line_paint_external:arrow_line_paint_internal);
            }


            /*DRAWING TRIANGLE OF FIRST POINT*/
            Path triangle = new Path();
            Vector2f_custom pt_right_up = external?triangle_horiz_dir_right_up_external:triangle_horiz_dir_right_up_internal;
            Vector2f_custom pt_right_down = external?triangle_horiz_dir_right_down_external:triangle_horiz_dir_right_down_internal;
            // STROKE style draws the arrowhead as an open V made of two strokes meeting at the
            // tip.
            triangle.moveTo(pt_right_up.x + point_1.x, pt_right_up.y + line_y);
            triangle.lineTo(point_1.x, line_y);
            triangle.lineTo(pt_right_down.x + point_1.x, pt_right_down.y + line_y);
            // If drawing the path throws this exception, the arrowhead is left out and the rest
            // still draws.
            try{
                canvas.drawPath(triangle, external?arrow_line_paint_external:arrow_line_paint_internal);
            }catch(UnsupportedOperationException e){

            }
            /*---------------------------------------------------------------*/

            /*DRAWING TRIANGLE OF LAST POINT*/
            Path triangle1 = new Path();
            Vector2f_custom pt_left_up = external?triangle_horiz_dir_left_up_external:triangle_horiz_dir_left_up_internal;
            Vector2f_custom pt_left_down = external?triangle_horiz_dir_left_down_external:triangle_horiz_dir_left_down_internal;
            triangle1.moveTo(pt_left_up.x + point_4.x, pt_left_up.y + line_y);
            triangle1.lineTo(point_4.x, line_y);
            triangle1.lineTo(pt_left_down.x + point_4.x, pt_left_down.y + line_y);
            try{
                canvas.drawPath(triangle1, external?arrow_line_paint_external:arrow_line_paint_internal);
            }catch (UnsupportedOperationException e){

            }
            /*---------------------------------------------------------------*/

            /*DRAWING LINES WITH VERTICAL MARKERS*/
            canvas.drawLine(point_1.x, touchY, point_1.x, line_y+(external?mark_vert_line_l_external:mark_vert_line_l_internal) * ((upside_down ? 1 : -1)), external?arrow_vertical_dashing_paint_external:arrow_vertical_dashing_paint_internal);

            canvas.drawLine(point_4.x, touchY, point_4.x, line_y+(external?mark_vert_line_l_external:mark_vert_line_l_internal) * ((upside_down ? 1 : -1)), external?arrow_vertical_dashing_paint_external:arrow_vertical_dashing_paint_internal);
        }
        /*--------------------------------------------------------------*/

        float h_multiplier = 1.0f; // mul for drawing text beside the line when the segment is too short for it
        // Under the same 1.75 test, the text moves one text height farther from the wall, in the
        // same direction as the line offset, so it does not sit on the unbroken line.
        if (1.75f * dim_text_rect.width() > l_adapted) {
            line_y += (dim_di ? 1 : -1) * (dim_text_rect.height() * h_multiplier + 0.0f) * (upside_down ? 1 : -1);
        }

        // Label rect padded by line_text_offs on every side; its corners are listed clockwise from
        // top-left.
        Vector2f_custom top_left = new Vector2f_custom(touchX - half_text_rect_w - adapted_text_offs, line_y - dim_text_rect.height() * .5f - adapted_text_offs);
        Vector2f_custom bottom_right = new Vector2f_custom(touchX + half_text_rect_w + adapted_text_offs, line_y + dim_text_rect.height() * .5f + adapted_text_offs);
        Rect2D_custom rect = new Rect2D_custom(new Vector2f_custom[]{top_left, new Vector2f_custom(bottom_right.x, top_left.y), bottom_right, new Vector2f_custom(top_left.x, bottom_right.y)});

        // Horizontally centred on the midpoint, with the baseline half a text height below line_y
        // so the text sits roughly centred on it.
        canvas.drawText(dimension_string, touchX - half_text_rect_w, line_y + dim_text_rect.height() * .5f, external?text_paint_external:text_paint_internal);

        return rect;
    }

}
