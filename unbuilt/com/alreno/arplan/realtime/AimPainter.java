/*
 * Draws the AR aiming reticles for room scanning, doors, windows, heights and extrusion onto an
 * Android Canvas. Each public entry point returns early on a null canvas, and all but the extrude
 * arrow also do so on a null pose. Floor, red floor and window aims pick a direction on the pose's
 * plane and pass it to the private draw_aim overloads, which hand the reticle shape to PoseCS and
 * may add a vertical height line. All state is static: paints set up once in the static
 * initializer, sizes rescaled by reinit_screen_dependable_pars, a remembered orientation for
 * vertical and for horizontal planes, and the last door hit result. Geometry projected into
 * RulerType.w by RulerType.h coordinates is drawn inside save/scale/restore so that it fits the
 * real canvas size.
 */
package com.alreno.arplan.realtime;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.PoseCS;
import com.alreno.arplan.AppData;
import com.alreno.arplan.realtime.ForRuler.AR.RoomAR;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.PointRotator;
import com.alreno.arplan.utils.VibrationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// class for drawing AIM
public class AimPainter {

    // start-end line params
    private static final float start_end_line_thickness_default = 10f;
    private static float start_end_line_thickness = start_end_line_thickness_default;
    private static final float dashing_start_end_line_default = 15f;
    private static float dashing_start_end_line = dashing_start_end_line_default;

    private static final float cos45 = 0.70710677f;
    private static final float sin45 = 0.70710677f;

    /**
     * The smallest reticle size in pixels is the shorter canvas side divided by this value; a
     * 1080x2340 canvas gives 1080 / 8.5 ≈ 127 px.
     */
    private static final float min_aim_size_coeff = 8.5f;
    /**
     * World-space side of the reticle; draw_aim also rescales the direction vector to this length
     * before drawing.
     */
    private static final float default_aim_side = 0.15f;
    /**
     * Inner filled area size as a fraction of the side: 0.15 * 0.4 = 0.06.
     */
    private static final float circle_fill_area_coeff = 0.4f;
    private static final float aim_edge_l_coeff = 1.2f;

    private static final float z_line_length_coeff = 5f;

    // key params
    private static Vector3f_custom last_orientation_horiz = null, last_orientation_vert = null;
    /**
     * Fallback directions used until an orientation has been remembered. Both are unit-length
     * diagonals: the horizontal one lies in the x–z plane and the vertical one in the y–z plane.
     * The two last_orientation fields above are kept apart, so a vertical plane never overwrites
     * the direction stored for horizontal planes.
     */
    private static Vector3f_custom world_orientation_horiz_default = new Vector3f_custom(0.70710677f, 0f, 0.70710677f), world_orientation_vert_default = new Vector3f_custom(0f, 0.70710677f, 0.70710677f);

    //paints
    private static Paint aim_filled_paint = new Paint(), aim_center_paint_ext, aim_center_paint_int, aim_center_red_paint_ext, aim_center_red_paint_int;
    /**
     * Public and shared, so any change to it outside this class changes every normal reticle
     * outline. The private draw_aim has a parameter with the same name that hides this field.
     */
    public static Paint aim_paint;
    private static Paint vertical_line_paint, first_last_node_paint, advise_90_line_paint;

    //door-window
    private static Paint door_center_mark_paint, door_center_mark_red_paint;
    private static Paint door_dotted_line_paint, door_dotted_red_line_paint;
    private static Paint aim_red_paint, aim_filled_red_paint;

    /**
     * One Path reused by draw_height_aim and draw_extrude_arrow; each call resets it before
     * building, so its contents last only for that call.
     */
    private static Path arrow_path = new Path();
    private static Paint arrow_path_paint, arrow_filled_paint;

    private static final int extrude_axis_with_default = 4;
    private static int extrude_axis_with = extrude_axis_with_default;
    private static Paint extrude_axis_paint;

    private static final int extrude_axis_baseline_with_default = 6;
    private static int extrude_axis_baseline_with = extrude_axis_baseline_with_default;
    private static Paint extrude_arrow_baseline_paint;

    static {
        // fill aim
        aim_filled_paint.setColor(AppData.plandoc_contour_color);
        // Alpha 150 of 255 makes the reticle fill half-transparent over the camera image.
        aim_filled_paint.setAlpha(150);
        aim_filled_paint.setAntiAlias(true);
        aim_filled_paint.setStyle(Paint.Style.FILL);
        //center aim
        aim_center_paint_ext = new Paint();
        aim_center_paint_ext.setColor(AppData.yellow_color);
        aim_center_paint_ext.setStyle(Paint.Style.FILL);
        aim_center_paint_ext.setAntiAlias(true);
        // Copying the exterior paint keeps its fill style and anti-aliasing, so only the colour
        // differs between the two center rings.
        aim_center_paint_int = new Paint(aim_center_paint_ext);
        aim_center_paint_int.setColor(AppData.plandoc_contour_color);
        // Despite the names, both "red" center paints keep their source colours and only drop
        // alpha to 150, so a miss shows a faded center.
        aim_center_red_paint_ext = new Paint(aim_center_paint_ext);
        aim_center_red_paint_ext.setAlpha(150);
        aim_center_red_paint_int = new Paint(aim_center_paint_int);
        aim_center_red_paint_int.setAlpha(150);
        //aim contour
        aim_paint = new Paint();
        aim_paint.setColor(AppData.yellow_color);
        aim_paint.setStyle(Paint.Style.STROKE);
        aim_paint.setAntiAlias(true);
        //vertical line
        vertical_line_paint = new Paint(aim_paint);
        vertical_line_paint.setColor(AppData.themeColor);
        vertical_line_paint.setAlpha(200);
        // начальный и конечный узел
        first_last_node_paint = new Paint(vertical_line_paint);
        // The node line takes its stroke width from start_end_line_thickness at class
        // initialisation, with a very faint alpha of 50.
        first_last_node_paint.setStrokeWidth(start_end_line_thickness);
        first_last_node_paint.setAlpha(50);
        //line подсказка, что надо поставить 90 градусов к предыдущей стене
        advise_90_line_paint = new Paint(first_last_node_paint);

        // door metric
        door_center_mark_paint = new Paint(aim_center_paint_ext);
        // The miss center mark starts as a copy of the yellow exterior paint and is then
        // recoloured red at alpha 150.
        door_center_mark_red_paint = new Paint(aim_center_paint_ext);
        door_center_mark_red_paint.setColor(Color.RED);
        door_center_mark_red_paint.setAlpha(150);
        //door dotted line
        door_dotted_line_paint = new Paint(aim_paint);
        door_dotted_line_paint.setColor(AppData.yellow_color);
        door_dotted_line_paint.setStyle(Paint.Style.STROKE);
        door_dotted_line_paint.setStrokeWidth(6f);
        // Dashes of 10 drawn and 10 skipped, starting with no phase offset.
        door_dotted_line_paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        door_dotted_red_line_paint = new Paint(door_dotted_line_paint);
        door_dotted_red_line_paint.setColor(Color.RED);
        door_dotted_red_line_paint.setAlpha(130);
        //aim filled paint
        aim_red_paint = new Paint(aim_paint);
        aim_red_paint.setAlpha(130);
        aim_filled_red_paint = new Paint(aim_filled_paint);
        aim_filled_red_paint.setColor(Color.RED);
        aim_filled_red_paint.setAlpha(90);

        // arrow extrude
        arrow_path_paint = new Paint();
        arrow_path_paint.setColor(AppData.yellow_color);
        arrow_path_paint.setStyle(Paint.Style.STROKE);
        arrow_path_paint.setAntiAlias(true);
        arrow_filled_paint = new Paint();
        arrow_filled_paint.setColor(AppData.plandoc_contour_color);
        arrow_filled_paint.setAntiAlias(true);
        arrow_filled_paint.setStyle(Paint.Style.FILL);

        extrude_axis_paint = new Paint();
        extrude_axis_paint.setStrokeWidth(extrude_axis_with);
        extrude_axis_paint.setColor(AppData.yellow_color);
        extrude_axis_paint.setStyle(Paint.Style.STROKE);
        extrude_axis_paint.setAntiAlias(true);
        // Sparser dashes (10 drawn, 20 skipped) tell the extrusion axis apart from the door's
        // dotted line.
        extrude_axis_paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        extrude_arrow_baseline_paint = new Paint(aim_paint);
        extrude_arrow_baseline_paint.setStrokeWidth(extrude_axis_baseline_with);

        // Null means no door hit has been seen yet, so the first non-null result counts as a
        // change and triggers a vibration.
        last_door_center_hit_result = null;
    }

    // init params that depend on screen sizes
    public static void reinit_screen_dependable_pars(int w, int h) {
        // The ratio is taken against the default screen width only. For example, a width of 1440
        // against a default of 1080 gives 1.333, so the axis width becomes (int)(4 * 1.333) = 5
        // and the baseline (int)(6 * 1.333) = 8, both truncated toward zero.
        float scale_k = (float) w / AppData.default_screen_size.x;
        extrude_axis_with = (int) (extrude_axis_with_default * scale_k);
        extrude_axis_baseline_with = (int) (extrude_axis_baseline_with_default * scale_k);

        dashing_start_end_line = dashing_start_end_line_default * scale_k;
        start_end_line_thickness = start_end_line_thickness_default * scale_k;
    }

    /**
     * Reports a change when exactly one result is null or when both exist with different
     * is_in_bounds flags; two nulls count as no change.
     */
    private static boolean is_different_hit_results(RulerType.CustomWallHitTestResult result_1, RulerType.CustomWallHitTestResult result_2) {
        if (result_1 == null && result_2 != null) return true;
        if (result_1 != null && result_2 == null) return true;
        if (result_1 == null && result_2 == null) return false;
        return !(result_1.is_in_bounds == result_2.is_in_bounds);
    }

    private static RulerType.CustomWallHitTestResult last_door_center_hit_result;

    /**
     * Hit-tests the wall, vibrates when the hit state changes, and asks PoseCS to draw a
     * half-circled aim with either the normal or the miss set of paints.
     */
    public static void draw_door_aim(boolean is_tablet, Activity context, Canvas mCanvas, RoomAR.VerticalWall door_wall, PoseCS plan_pose) {
        if (mCanvas == null) return;
        if (plan_pose == null) return;

        float min_aim_size_px = Math.min(mCanvas.getWidth(), mCanvas.getHeight()) / min_aim_size_coeff;

        // hit testing on path wall
        RulerType.CustomWallHitTestResult door_custom_hit_result = RulerType.hitTestCustom(door_wall);
        // A missing hit and an out-of-bounds hit both count as a miss, and a miss switches every
        // paint passed below to its red or faded variant.
        boolean is_miss = door_custom_hit_result == null || !door_custom_hit_result.is_in_bounds;
        // Vibrates only on transitions. For example, null→in-bounds and in-bounds→out-of-bounds
        // vibrate, and in-bounds→in-bounds does not. out-of-bounds→null also vibrates, even though
        // both states draw the same miss paints.
        if (is_different_hit_results(last_door_center_hit_result, door_custom_hit_result))
            VibrationUtil.start_vibration_UI_thread(context, 3);
        // Stored after the comparison so the next frame is compared with this one.
        last_door_center_hit_result = door_custom_hit_result;

        plan_pose.draw_half_circled_aim(
                is_tablet,
                context,
                mCanvas,
                door_custom_hit_result,
                default_aim_side,
                default_aim_side * circle_fill_area_coeff,
                Float.MAX_VALUE,
                min_aim_size_px,
                is_miss ? aim_filled_red_paint : aim_filled_paint,
                is_miss ? aim_red_paint : aim_paint,
                is_miss ? door_dotted_red_line_paint : door_dotted_line_paint,
                is_miss ? door_center_mark_red_paint : door_center_mark_paint,
                is_miss ? aim_center_red_paint_int : aim_center_paint_int,
                is_miss ? aim_center_red_paint_ext : aim_center_paint_ext
        );
    }

    /**
     * Window aim: the pose's own X axis is the reticle direction, drawn with the normal paints, no
     * height line and show_advises set to true.
     */
    public static void draw_window_aim(Canvas mCanvas, PoseCS plan_pose) {
        if (mCanvas == null) return;
        if (plan_pose == null) return;

        draw_aim(mCanvas, plan_pose, new Vector3f_custom(plan_pose.getPose().getXAxis()), true);
    }

    /**
     * Draws an arrow lying on the plane: a shaft along the pose X axis ending in a triangular
     * head, a center dot at the origin, and a dashed axis running on past the head.
     */
    public static void draw_height_aim(Canvas mCanvas, RoomAR.VerticalWall wall, PoseCS plane_pose) {
        if (mCanvas == null) return;
        if (plane_pose == null) return;

        int side = Math.min(mCanvas.getWidth(), mCanvas.getHeight()) / 12;

        Vector3f_custom p0 = new Vector3f_custom(plane_pose.getOrigin());
        // The shaft is 0.25 world units long along X. Z offsets of 0.25 * 0.25 = 0.0625 give the
        // head's half-width, and p2 is the tip, 0.0625 further along X than p1.
        Vector3f_custom vec_x = new Vector3f_custom(plane_pose.getPose().getXAxis()).normalize_ret(0.25f);
        Vector3f_custom vec_z = new Vector3f_custom(plane_pose.getPose().getZAxis()).normalize_ret(0.25f * 0.25f);
        Vector3f_custom p1 = p0.add(vec_x), p2 = p1.add(vec_x.normalize_ret(0.25f * 0.25f));

        // pp1 is the shaft end, pp2 and pp3 are the head's base corners on either side of it along
        // ∓Z, and pp4 is the tip.
        Vector2f_custom pp0 = RulerType.fromWorld3DtoScreen(p0),
                pp1 = RulerType.fromWorld3DtoScreen(p1),
                pp2 = RulerType.fromWorld3DtoScreen(p1.add(vec_z.scale_ret(-1))),
                pp3 = RulerType.fromWorld3DtoScreen(p1.add(vec_z)),
                pp4 = RulerType.fromWorld3DtoScreen(p2);

        // The axis end lies 100 units beyond the tip, so the dashed line runs well past the
        // visible area.
        Vector3f_custom p3 = p2.add(vec_x.normalize_ret(100));
        Vector2f_custom pp5 = RulerType.fromWorld3DtoScreen(p3);

        Path axis_path = RulerType.find_poly_path_world(Arrays.asList(p2, p3));

        // The order pp0→pp1→pp3→pp4→pp2→pp1, with close() back to pp0, makes the shaft a zero-area
        // sliver, so filling the path paints only the head triangle while the stroke draws both.
        arrow_path.reset();
        arrow_path.moveTo(pp0.x, pp0.y);
        arrow_path.lineTo(pp1.x, pp1.y);
        arrow_path.lineTo(pp3.x, pp3.y);
        arrow_path.lineTo(pp4.x, pp4.y);
        arrow_path.lineTo(pp2.x, pp2.y);
        arrow_path.lineTo(pp1.x, pp1.y);
        arrow_path.close();

        // Stroke width comes from the camera distance through PoseCS.thickness_func, and the
        // outline and the axis share it.
        float dist = RulerType.camera_p.distance(plane_pose.getOrigin());
        float thickness = PoseCS.thickness_func(dist);

        arrow_path_paint.setStrokeWidth(thickness);
        extrude_axis_paint.setStrokeWidth(thickness);

        //scale to ogl (w, h) coords-system
        Vector2f_custom scale_factor = new Vector2f_custom(
                (float) (mCanvas.getWidth()) / RulerType.w,
                (float) (mCanvas.getHeight()) / RulerType.h
        );
        // Projected points are in RulerType.w by RulerType.h units, so the canvas is scaled by
        // canvas size over that size (for example 1440 / 1080 = 1.333). restore() sits outside the
        // try, so a failed draw still leaves the canvas unscaled for later drawing.
        mCanvas.save();
        mCanvas.scale(scale_factor.x, scale_factor.y);

        try {
            mCanvas.drawCircle(pp0.x, pp0.y, PoseCS.center_aim_func(dist), aim_center_paint_int);

            // Fill goes before stroke so the outline stays on top of the semi-transparent fill.
            mCanvas.drawPath(arrow_path, arrow_filled_paint);
            mCanvas.drawPath(arrow_path, arrow_path_paint);

            mCanvas.drawPath(axis_path, extrude_axis_paint);
        } catch (Exception e) {
            e.printStackTrace();
            AppSettings.AlrenoLog("TEST", e.getMessage());
        }
        mCanvas.restore();
    }

    // floor aim - for scanning room
    public static void draw_red_floor_aim(Canvas mCanvas, Vector3f_custom last_pos, PoseCS plan_pose, boolean is_orient) {
        if (mCanvas == null) return;
        if (plan_pose == null) return;

        // The direction is chosen in three cases. If last_pos exists and is_orient is set, it
        // comes from last_pos toward the cursor origin and is stored per plane kind. Otherwise the
        // stored orientation, or the default, is reused. Passing origin minus that vector as the
        // first point makes the two points differ by exactly the stored vector.
        Vector3f_custom dirrr;
        Vector3f_custom origin = new Vector3f_custom(plan_pose.getOrigin());
        if (last_pos != null) {
            if (is_orient) {
                // климщ на завершение текущей стены -> указывает, куда направлять стену
                // формируем ориентацию в локальных координатах
                dirrr = plan_pose.findDirOnPlaneInWorld(last_pos, origin);

                // Stored normalized, so later frames reuse only the direction and not the length
                // of the current segment.
                if (plan_pose.is_vertical())
                    last_orientation_vert = dirrr.normalize_ret();
                else
                    last_orientation_horiz = dirrr.normalize_ret();
            } else {
                if (plan_pose.is_vertical())
                    dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_vert == null ? world_orientation_vert_default : last_orientation_vert), origin);
                else
                    dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_horiz == null ? world_orientation_horiz_default : last_orientation_horiz), origin);
            }
        } else {
            if (plan_pose.is_vertical())
                dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_vert == null ? world_orientation_vert_default : last_orientation_vert), origin);
            else
                dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_horiz == null ? world_orientation_horiz_default : last_orientation_horiz), origin);
        }

        // Always the miss-style paints, with no height line and no advises.
        draw_aim(mCanvas, plan_pose, dirrr, aim_red_paint, aim_filled_red_paint,
                aim_center_red_paint_int, aim_center_red_paint_ext,
                null, false);
    }

    public static void draw_floor_aim(Canvas mCanvas,
                                      Vector3f_custom pre_pre_last_pos,
                                      Vector3f_custom pre_last_pos,
                                      Vector3f_custom last_pos, Vector3f_custom first_pos,
                                      PoseCS plan_pose, boolean is_orient, boolean show_advises) {
        // Convenience form with no height line; passes null for heightMA.
        draw_floor_aim(mCanvas, pre_pre_last_pos, pre_last_pos, last_pos, first_pos, plan_pose, null, is_orient, show_advises);
    }

    public static void draw_floor_aim(Canvas mCanvas,
                                      Vector3f_custom pre_pre_last_pos,
                                      Vector3f_custom pre_last_pos,
                                      Vector3f_custom last_pos, Vector3f_custom first_pos,
                                      PoseCS plan_pose, HeightMA heightMA, boolean is_orient, boolean show_advises) {
        if (mCanvas == null) return;
        if (plan_pose == null) return;

        Vector3f_custom dirrr;
        Vector3f_custom origin = new Vector3f_custom(plan_pose.getOrigin());
        // Same three-way choice as draw_red_floor_aim, but the direction is anchored on
        // pre_last_pos rather than last_pos, and the camera position is passed as a third argument
        // to findDirOnPlaneInWorld.
        if (pre_last_pos != null) {
            if (is_orient) {
                // курсор на завершение текущей стены -> указывает, куда направлять стену
                // формируем ориентацию в локальных координатах
                dirrr = plan_pose.findDirOnPlaneInWorld(pre_last_pos, origin, RulerType.camera_p);

                if (plan_pose.is_vertical())
                    last_orientation_vert = dirrr.normalize_ret();
                else
                    last_orientation_horiz = dirrr.normalize_ret();
            } else {
                if (plan_pose.is_vertical())
                    dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_vert == null ? world_orientation_vert_default : last_orientation_vert), origin, RulerType.camera_p);
                else
                    dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_horiz == null ? world_orientation_horiz_default : last_orientation_horiz), origin, RulerType.camera_p);
            }
        } else {
            if (plan_pose.is_vertical())
                dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_vert == null ? world_orientation_vert_default : last_orientation_vert), origin, RulerType.camera_p);
            else
                dirrr = plan_pose.findDirOnPlaneInWorld(origin.sub(last_orientation_horiz == null ? world_orientation_horiz_default : last_orientation_horiz), origin, RulerType.camera_p);
        }

        // Drawn first, so the contour line and the 90° guide appear over the reticle.
        draw_aim(mCanvas, plan_pose, dirrr, heightMA, show_advises);

        // The closing contour line needs both the first and the latest point; without them only
        // the reticle is drawn.
        if (last_pos != null && first_pos != null) {
            Vector2f_custom scale_factor = new Vector2f_custom(
                    (float) mCanvas.getWidth() / RulerType.w,
                    (float) mCanvas.getHeight() / RulerType.h
            );

            mCanvas.save();

            try {
                //scale the canvas to real w, h coord-system for drawing ogl trajectory
                mCanvas.scale(scale_factor.x, scale_factor.y);

                // начало и конец проекции контура
                List<Vector3f_custom> loop_path_points_3d = RulerType.find_poly_path_world_3D(Arrays.asList(first_pos, last_pos));
                // Each returned path point is projected into RulerType.w by h screen space. The
                // drawLine below reads indices 0 and 1, so a path with fewer than two points
                // throws, and the catch skips the rest of this block.
                List<From3Dto2D.ScreenPoint> screen_points_list = new ArrayList<>();
                for (int i = 0; i < loop_path_points_3d.size(); i++) {
                    screen_points_list.add(RulerType.fromWorld3DtoScreenCustom(loop_path_points_3d.get(i)));
                }

                // рисуем контур всегда между первой и текущей точками
                mCanvas.drawLine(screen_points_list.get(0).coords.x, screen_points_list.get(0).coords.y,
                        screen_points_list.get(1).coords.x, screen_points_list.get(1).coords.y,
                        first_last_node_paint);

                // подсказка, что надо поставить 90 градусов к предыдущей стене
                if (pre_pre_last_pos != null && AppSettings.check_90) {
                    // Direction of the previous wall, from the point before the last to the last
                    // fixed point.
                    Vector3f_custom previous_wall = pre_last_pos.sub(pre_pre_last_pos);
                    // A near-zero previous wall (coinciding points) has no usable direction, so no
                    // guide is drawn.
                    if (previous_wall.length() > 0.001) {
                        Vector3f_custom cur_line_244 = last_pos.sub(pre_last_pos);
                        // Turns the vector 90° in the horizontal plane and drops its vertical
                        // part: (x, y, z) becomes (-z, 0, x), so a wall along (1, 0, 0) gives (0,
                        // 0, 1).
                        previous_wall.set(-previous_wall.z, 0, previous_wall.x);
                        // Points the perpendicular the same way as the current segment. For
                        // example, current (0.2, 0, -3) · (0, 0, 1) = -3 < 0, so it flips to (0,
                        // 0, -1).
                        if (cur_line_244.dot(previous_wall) < 0)
                            previous_wall.scale(-1);//направили в ту же сторону, куда и текущая
                        // Matching lengths puts the perpendicular's end where a right-angled
                        // current wall would end: 3.007 for the example above.
                        previous_wall.normalize(cur_line_244.length()); // теперь сим вектор совпадает по длине с текущим

                        List<Vector3f_custom> loop_path_points_3d_90 = RulerType.find_poly_path_world_3D(Arrays.asList(pre_last_pos, pre_last_pos.add(previous_wall)));
                        // A projection with fewer than two points has no line to extend, so the
                        // guide is skipped.
                        if (loop_path_points_3d_90.size() > 1) {
                            List<From3Dto2D.ScreenPoint> screen_points_list_90 = new ArrayList<>();
                            for (int i = 0; i < loop_path_points_3d_90.size(); i++) {
                                screen_points_list_90.add(RulerType.fromWorld3DtoScreenCustom(loop_path_points_3d_90.get(i)));
                            }

                            // The guide is stretched 4000 units each way from the projected end of
                            // the perpendicular, so it crosses the whole screen through that
                            // point.
                            Vector2f_custom line_to_draw = screen_points_list_90.get(1).coords.sub(screen_points_list_90.get(0).coords).normalize_ret(4000);
                            Vector2f_custom center_pp = new Vector2f_custom(screen_points_list_90.get(1).coords);

                            // center_pp is a copy taken before either end is overwritten, so both
                            // ends are offset from the original point and not from each other.
                            screen_points_list_90.get(1).coords.set(center_pp.add(line_to_draw));
                            screen_points_list_90.get(0).coords.set(center_pp.sub(line_to_draw));
                            mCanvas.drawLine(screen_points_list_90.get(0).coords.x, screen_points_list_90.get(0).coords.y,
                                    screen_points_list_90.get(1).coords.x, screen_points_list_90.get(1).coords.y,
                                    advise_90_line_paint);
                        }
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
            mCanvas.restore();
        }
    }

    /**
     * Normal paints together with an optional height line.
     */
    private static void draw_aim(Canvas mCanvas, PoseCS plan_pose, Vector3f_custom dr, HeightMA heightMA, boolean show_advises) {
        draw_aim(mCanvas, plan_pose, dr, aim_paint, aim_filled_paint,
                aim_center_paint_int, aim_center_paint_ext, heightMA, show_advises);
    }

    /**
     * Normal paints and no height line; used by the window aim.
     */
    private static void draw_aim(Canvas mCanvas, PoseCS plan_pose, Vector3f_custom dr, boolean show_advises) {
        draw_aim(mCanvas, plan_pose, dr, aim_paint, aim_filled_paint,
                aim_center_paint_int, aim_center_paint_ext, null, show_advises);
    }

    /**
     * Shared reticle drawer. The paint parameters hide the static fields of the same names, so
     * callers choose normal or red styling here, and the direction vector dr is rescaled in place.
     */
    private static void draw_aim(Canvas mCanvas, PoseCS plane_pose, Vector3f_custom dr,
                                 Paint aim_paint, Paint aim_filled_paint,
                                 Paint aim_center_paint_int, Paint aim_center_paint_ext,
                                 HeightMA heightMA, boolean show_advises) {

        // plane_pose - позиция курсора в мировых координатах
        // dr - направление навигации в точке курсора
        Vector3f_custom p0 = new Vector3f_custom(plane_pose.getOrigin());
        // Same minimum size rule as the door aim: the shorter canvas side divided by 8.5.
        float min_aim_size_px = Math.min(mCanvas.getWidth(), mCanvas.getHeight()) / min_aim_size_coeff;
        // Scales the caller's vector in place to the 0.15 reticle side.
        dr.normalize(default_aim_side);

        From3Dto2D.ScreenPoint p_aim_2d = From3Dto2D.get(RulerType.vpm, plane_pose.getOrigin(), RulerType.w, RulerType.h);
        // When the cursor origin projects behind the camera, nothing is drawn, height line
        // included. Otherwise PoseCS draws the reticle with the chosen paints; aim_paint is passed
        // in two slots.
        if (!p_aim_2d.is_front) return;

        // рисуем аим
        plane_pose.draw_aim(mCanvas, plane_pose.getOrigin(), dr,
                default_aim_side,
                default_aim_side * circle_fill_area_coeff,
                0.10800001f,
                Float.MAX_VALUE,
                min_aim_size_px,
                aim_filled_paint, aim_paint, aim_paint, aim_center_paint_int, aim_center_paint_ext,
                show_advises);

        // Scaling to RulerType.w by h coordinates is needed only for the height line; the reticle
        // above is drawn before scaling.
        Vector2f_custom scale_factor = new Vector2f_custom(
                (float) (mCanvas.getWidth()) / RulerType.w,
                (float) (mCanvas.getHeight()) / RulerType.h
        );
        // нарисуем вертикальную линию и высоту от неё
        mCanvas.save();
        mCanvas.scale(scale_factor.x, scale_factor.y);

        try {
            // The vertical line and its label appear only when a HeightMA is supplied.
            if (heightMA != null) {
                // The line copies the stroke width of the outline paint in use, so it matches the
                // reticle's thickness.
                vertical_line_paint.setStrokeWidth(aim_paint.getStrokeWidth());
                // The top point is p0 plus (0, s * height, 0), where s is the sign of the plane
                // normal's Y component. A floor with normal (0, 1, 0) and height 2.5 gives a point
                // 2.5 above p0; a plane whose normal points down gives a line downward.
                Vector3f_custom center_p = new Vector3f_custom(p0), up_part_p = new Vector3f_custom(p0).add(new Vector3f_custom(0, 1, 0).normalize_ret(Math.signum(plane_pose.getNormal().dot(new Vector3f_custom(0, 1, 0))) * heightMA.getHeight()));
                List<Vector3f_custom> path_list = RulerType.find_poly_path_world_3D(Arrays.asList(center_p, up_part_p));

                //draw height
                try {
                    // The label goes at the point on the segment chosen by
                    // get_cut_edge_by_screen_center_3D. This inner try lets the line still be
                    // drawn if placing the label fails.
                    Vector3f_custom cut_edge_p = RulerType.get_cut_edge_by_screen_center_3D(center_p, up_part_p);
                    Vector2f_custom p_on_screen = RulerType.fromWorld3DtoScreen(cut_edge_p);
                    heightMA.drawText(mCanvas, p_on_screen);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The 3D polyline is turned into a screen Path, and the canvas is already scaled
                // to match.
                Path vertical_line_path = RulerType.convert_polyline_to_path(path_list);
                mCanvas.drawPath(vertical_line_path, vertical_line_paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCanvas.restore();
    }

    // ограничивает длину z_line (от p_bary1 до p_bary2) сверху и снизу, сдвигая p_bary2
    private static void check_z_line(Vector2f_custom p_bary1, Vector2f_custom p_bary2, float criteria_wall_edge_in_px, float edge) {
        float distance = p_bary1.distance(p_bary2);
        float line_edge = distance > criteria_wall_edge_in_px ? criteria_wall_edge_in_px / distance : (distance < edge ? (edge / distance) : 1);
        p_bary2.set(Vector2f_custom.ratio_point(p_bary1, p_bary2, line_edge));
    }

    /**
     * Draws the extrusion guide: a dashed axis from the projected start through the final point, a
     * shaft, a circle at the final point, and a triangular head. extrude_start_and_dir must hold
     * the start point at index 0 and the direction at index 1.
     */
    public static void draw_extrude_arrow(Canvas mCanvas, Vector3f_custom final_pos, Vector3f_custom[] extrude_start_and_dir) {
        if (mCanvas == null) return;

        int max_side = Math.max(mCanvas.getWidth(), mCanvas.getHeight());
        int min_side = Math.min(mCanvas.getWidth(), mCanvas.getHeight());

        // A third point 0.25 along the direction from final_pos gives the screen direction of
        // extrusion after projection.
        From3Dto2D.ScreenPoint p_start_in_px = From3Dto2D.get(RulerType.vpm, extrude_start_and_dir[0], RulerType.w, RulerType.h);
        From3Dto2D.ScreenPoint p_final_in_px = From3Dto2D.get(RulerType.vpm, final_pos, RulerType.w, RulerType.h);
        From3Dto2D.ScreenPoint p_dir_in_px = From3Dto2D.get(RulerType.vpm, final_pos.add(extrude_start_and_dir[1].scale_ret(0.25f)), RulerType.w, RulerType.h);

        Vector2f_custom dir_2d = p_dir_in_px.coords.sub(p_final_in_px.coords);
        // Only the final point must lie in front of the camera; the start point is used even when
        // it is not.
        if (!p_final_in_px.is_front) return;
        // The arrow length is a quarter of the shorter side, so 1080 gives 270 px.
        float min_aim_size_px = min_side / 4f;

        // рисуем стрелку
        p_dir_in_px.coords = p_final_in_px.coords.add(dir_2d.normalize_ret(min_aim_size_px));
        // A point one fifth of the arrow length back from the tip toward the final point (54 px
        // for 270 px).
        Vector2f_custom first_small_part_dir = p_final_in_px.coords.sub(p_dir_in_px.coords).normalize_ret(min_aim_size_px / 5).add(p_dir_in_px.coords);
        // Rotating that point ±π/6 about the tip gives the two barb corners, so the head is a
        // triangle with a 30° half-angle at its tip.
        Vector2f_custom p_on_right_line = PointRotator.rotate_rhcs(p_dir_in_px.coords, first_small_part_dir, (float) Math.PI / 6),
                p_on_left_line = PointRotator.rotate_rhcs(p_dir_in_px.coords, first_small_part_dir, -(float) Math.PI / 6);
        arrow_path.reset();
        arrow_path.moveTo(p_dir_in_px.coords.x, p_dir_in_px.coords.y);
        arrow_path.lineTo(p_on_right_line.x, p_on_right_line.y);
        arrow_path.lineTo(p_on_left_line.x, p_on_left_line.y);
        arrow_path.close();

        // Thickness depends on the camera distance to the final point, as in draw_height_aim.
        float dist_to_camera = RulerType.camera_p.distance(final_pos);
        float thickness = PoseCS.thickness_func(dist_to_camera);

        arrow_path_paint.setStrokeWidth(thickness);
        extrude_axis_paint.setStrokeWidth(thickness);

        //scale to ogl (w, h) coords-system
        Vector2f_custom scale_factor = new Vector2f_custom(
                (float) (mCanvas.getWidth()) / RulerType.w,
                (float) (mCanvas.getHeight()) / RulerType.h
        );
        mCanvas.save();
        mCanvas.scale(scale_factor.x, scale_factor.y);
        try {
            // The axis runs from the projected start through the final point and on 100000 times
            // the screen direction, so it reaches past the canvas edge.
            Vector2f_custom p_cur = p_start_in_px.coords;
            Vector2f_custom p_ort = p_final_in_px.coords.add(dir_2d.scale_ret(100000));

            mCanvas.drawLine(p_cur.x, p_cur.y, p_ort.x, p_ort.y, extrude_axis_paint);

            // The shaft from the final point to the tip uses the baseline paint. The circle radius
            // of 10 is in RulerType coordinates, so the canvas scale changes it too.
            mCanvas.drawLine(p_final_in_px.coords.x, p_final_in_px.coords.y, p_dir_in_px.coords.x, p_dir_in_px.coords.y, extrude_arrow_baseline_paint);
            mCanvas.drawCircle(p_final_in_px.coords.x, p_final_in_px.coords.y, 10, arrow_path_paint);

            // The head path is only stroked here, not filled.
            mCanvas.drawPath(arrow_path, arrow_path_paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCanvas.restore();
    }

}
