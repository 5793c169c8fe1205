/*
 * Builds a plane coordinate system from an ARCore Pose. The local X and Z axes span the plane and
 * the Y axis is its normal. The class projects points and directions onto that plane and draws aim
 * reticles on it. The drawing methods trace circles in plane-local coordinates, map each point to
 * world space with LocalToWorld, then map it to screen space through MeasureObject. They then
 * rescale the screen shape about its centre so its largest screen radius stays within
 * MinRadius..MaxRadius. Stroke widths and reticle sizes come from static parameters that
 * reinit_screen_dependable_pars rescales to the surface; it should run before instances are built,
 * because the dash pattern is captured in the constructor.
 */
package com.google.ar.core;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenPoint;
import unnamed.Vector2;
import unnamed.Vector3;

/**
 * draw_aim reuses per-instance lists, paths and paint, so two overlapping calls on one instance
 * would share those buffers.
 */
public class PoseCS {
    /**
     * Dash pattern in pixels at the reference screen size: 7 on, 7 off;
     * reinit_screen_dependable_pars scales both lengths.
     */
    private static final float[] spider_dash_effect_default = new float[]{7f, 7f};
    private static final int aim_line_width_max_default = 8;
    private static final int aim_line_width_min_default = 5;
    private static final int aim_center_radius_max_default = 12;

    /**
     * The current sizes start at the defaults and are shared by every instance;
     * reinit_screen_dependable_pars overwrites them for the current surface.
     */
    private static int aim_line_width_max = aim_line_width_max_default;
    private static int aim_line_width_min = aim_line_width_min_default;
    private static int aim_center_radius_max = aim_center_radius_max_default;
    private static float[] spider_dash_effect = spider_dash_effect_default;
    /**
     * Radius of the centre dot for camera distance d: full size below 1, otherwise shrinking as
     * 1/d but never below 1.5 times the minimum line width. With defaults, d = 2 gives max(6, 7.5)
     * = 7.5.
     */
    public static float center_aim_func(float d) {
        return d<1.f ? aim_center_radius_max : Math.max(aim_center_radius_max / d, aim_line_width_min * 1.5f);
    }
    public static void reinit_screen_dependable_pars(int surface_width, int surface_height){
        // The scale is the shorter surface side over the reference width, so portrait and
        // landscape give the same sizes; a shorter side twice the reference doubles every size.
        // The int casts truncate, so with scale 0.5 the minimum width 5 becomes 2, not 2.5.
        final float scale_factor = Math.min(surface_width, surface_height) / ArPlanApplication.referenceSize.x;
        aim_line_width_max = (int) (aim_line_width_max_default * scale_factor);
        aim_center_radius_max = (int) (aim_center_radius_max_default * scale_factor);
        aim_line_width_min = (int) (aim_line_width_min_default * scale_factor);
        // Builds a new array rather than writing into the default one, so each call scales from
        // the unchanged defaults. Instances already built keep the dash effect made from the
        // previous array.
        spider_dash_effect = new float[]{spider_dash_effect_default[0] * scale_factor, spider_dash_effect_default[1] * scale_factor};
    }
    /**
     * Stroke width for camera distance d: the maximum below 1, then max/d clamped at the minimum.
     * With defaults, d = 1.25 gives 6.4 and d = 4 gives max(2, 5) = 5.
     */
    public static float thickness_func(float d) {
        return d<1.f ? aim_line_width_max : Math.max(aim_line_width_max / d, aim_line_width_min);
    }
    /**
     * Number of angular steps in a full circle; each step is 2π/60 radians, i.e. 6 degrees. The
     * half-circle reticle uses resolution / 2 = 30 steps.
     */
    private static final int resolution = 60;
    /**
     * Scratch buffers for draw_aim, cleared and refilled on each call instead of allocating new
     * ones; getCirclePath and draw_half_circled_aim build their own local lists and paths.
     */
    private final List<Vector2> external_circle_screen_points = new ArrayList<>(), internal_circle_screen_points = new ArrayList<>();
    private final Path external_path = new Path(), internal_path = new Path();
    /**
     * Dashed copy of the caller's spider paint, reset from it on each draw_aim call.
     */
    private final Paint spider_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created once from the static dash array current at construction time.
     */
    private final DashPathEffect dash_path_effect;
    /**
     * LocalToWorld maps plane-local points to world space; WorldToLocal is its inverse, computed
     * once so projections need no per-call inversion.
     */
    private final Pose LocalToWorld, WorldToLocal;
    /**
     * normal is the pose's Y axis in world space and origin its translation, both fixed at
     * construction.
     */
    private final Vector3 normal, origin;
    private final boolean is_vertical;

    public PoseCS(@NonNull Pose InPose, boolean is_vertical) {
        this.is_vertical = is_vertical;

        LocalToWorld = InPose;
        normal = new Vector3(InPose.getYAxis());

        WorldToLocal = LocalToWorld.inverse();

        origin = new Vector3(LocalToWorld.tx(), LocalToWorld.ty(), LocalToWorld.tz());

        dash_path_effect = new DashPathEffect(spider_dash_effect, 0);
    }
    public Pose getPose(){
        return LocalToWorld;
    }
    /**
     * Returns an open screen-space polyline approximating a circle of the given world radius lying
     * in the plane, centred on the projection of center onto the plane. Points are stepped in
     * local (x, z), mapped to world and then to screen. The result is scaled about the screen
     * position of center so its largest radius is clamped to [MinRadius, MaxRadius].
     */
    public Path getCirclePath(@NonNull Vector3 center, float radius, float MaxRadius, float MinRadius){
        float[] center_projection_LCS_tmp = WorldToLocal.transformPoint(center.toArray());
        // The local Y component is dropped, so center is projected onto the plane; local X and Z
        // become the 2D coordinates.
        Vector2 center_projection_LCS = new Vector2(center_projection_LCS_tmp[0], center_projection_LCS_tmp[2]);
        // The screen centre uses center itself, not its plane projection, so scaling pivots on
        // where center appears on screen.
        Vector2 center_screen_projection = MeasureObject.fromWorld3DtoScreenVector2(center);
        Vector2 curr_point_LCS = center_projection_LCS.plus(new Vector2(radius, 0));
        Vector2 curr_point = MeasureObject.fromWorld3DtoScreenVector2(new Vector3(LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y})));
        List<Vector2> external_circle_screen_points = new ArrayList<>();
        external_circle_screen_points.add(curr_point);

        // The starting radius seeds the maximum; later points only raise it.
        float external_max_radius = curr_point.distance(center_screen_projection);
        float angle_update_step = (float) (2*Math.PI*1/resolution);
        // The float angle only counts; each pass turns the previous local point by one step, so
        // the outline is built incrementally from the starting point.
        for (float angle = 0; angle < 2 * Math.PI; angle += angle_update_step) {
            curr_point_LCS = rotatePoint(center_projection_LCS, curr_point_LCS, angle_update_step);
            curr_point = MeasureObject.fromWorld3DtoScreenVector2( new Vector3(LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y})) );
            {//update radius:
                float max_dist = curr_point.distanceTo(center_screen_projection.x, center_screen_projection.y);
                if (external_max_radius < max_dist) external_max_radius = max_dist;
            }
            external_circle_screen_points.add(curr_point);
        }
        // Scaling happens only when the projected circle is too large or too small on screen. A
        // largest radius of 200 px with MaxRadius 150 gives ratio 0.75, moving each point to 75%
        // of its distance from the screen centre. Inside the range the shape keeps its perspective
        // size.
        if(external_max_radius > MaxRadius || external_max_radius < MinRadius){
            final float ratio = external_max_radius>MaxRadius ? (MaxRadius/external_max_radius) : (MinRadius/external_max_radius);
            // Points are updated in place through their x and y fields.
            for (Vector2 p : external_circle_screen_points) {
                Vector2 t = p.minus(center_screen_projection);
                t.scaleInPlace(ratio);
                t = center_screen_projection.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
        }
        // The path is left open; close() is never called on it.
        Path external_path = new Path();
        for (int i = 0; i < external_circle_screen_points.size(); i++) {
            Vector2 p = external_circle_screen_points.get(i);
            if(i==0) external_path.moveTo(p.x, p.y);
            else external_path.lineTo(p.x, p.y);
        }

        return external_path;
    }

    /**
     * Draws a full reticle at aim_position: a filled ring between internal_radius and
     * external_radius lying in the plane, four dashed legs along aim_orientation and its
     * perpendicular, and a two-layer centre dot. All radii are in world units. The screen result
     * is clamped to [MinRadius, MaxRadius] as in getCirclePath, with one ratio applied to every
     * part. It overwrites the stroke width of background_line_outline_paint and spider_paint.
     */
    public void draw_aim(@NonNull Canvas canvas, @NonNull Vector3 aim_position, @NonNull Vector3 aim_orientation,
                         float external_radius, float internal_radius, float distance_between_lines,
                         float MaxRadius, float MinRadius,
                         @NonNull Paint background_paint, @NonNull Paint background_line_outline_paint, @NonNull Paint spider_paint,
                         @NonNull Paint spot_paint, @NonNull Paint center_paint, boolean allow_scale_spider_legs){
        float[] center_projection_LCS_tmp = WorldToLocal.transformPoint(aim_position.toArray());
        Vector2 center_projection_LCS = new Vector2(center_projection_LCS_tmp[0], center_projection_LCS_tmp[2]);
        // rotateVector applies only the rotation, so the orientation becomes a local direction;
        // its Y part is dropped, (x, z) gives the first leg axis and perpendicular() gives the
        // second.
        float[] orientation_LCS_tmp = WorldToLocal.rotateVector(aim_orientation.toArray());
        Vector3 orientation_LCS = new Vector3(orientation_LCS_tmp);
        Vector2 ort = new Vector2(orientation_LCS.x, orientation_LCS.z), norm_ort = ort.perpendicular();
        // Both axes are rescaled to external_radius, so the four inner_liner points sit on the
        // outer rim: the centre plus and minus each axis.
        ort = ort.withLength(external_radius); norm_ort = norm_ort.withLength(external_radius);
        Vector2[] outer_liner_lcs = new Vector2[4], inner_liner_lcs = new Vector2[4];
        inner_liner_lcs[0] = center_projection_LCS.plus(ort);                       //  -
        inner_liner_lcs[1] = center_projection_LCS.minus(ort);                      //   |
        inner_liner_lcs[2] = center_projection_LCS.plus(norm_ort);                  // - .
        inner_liner_lcs[3] = center_projection_LCS.minus(norm_ort);                 //   |
                                                                                    //   - - -
        final float offset_factor = distance_between_lines / external_radius;       //   | |
        // The outer_liner ends move from the rim toward the centre by offset_factor =
        // distance_between_lines / external_radius. Distance 0.02 with radius 0.1 gives 0.2, so
        // each end lies 0.08 from the centre. Despite the names, inner_liner is on the rim and
        // outer_liner is nearer the centre.
        outer_liner_lcs[0] = Vector2.lerp(inner_liner_lcs[0], center_projection_LCS, offset_factor);    //   - - -
        outer_liner_lcs[1] = Vector2.lerp(inner_liner_lcs[1], center_projection_LCS, offset_factor);
        outer_liner_lcs[2] = Vector2.lerp(inner_liner_lcs[2], center_projection_LCS, offset_factor);
        outer_liner_lcs[3] = Vector2.lerp(inner_liner_lcs[3], center_projection_LCS, offset_factor);

        Vector3[] liner_inner_wcs = new Vector3[4], liner_outer_wcs = new Vector3[4];
        // The eight leg ends go back to world space with local Y = 0, i.e. on the plane, and are
        // then mapped to screen space.
        for (int i = 0; i < 4; i++)
            liner_inner_wcs[i] = new Vector3( LocalToWorld.transformPoint(new float[]{inner_liner_lcs[i].x, 0, inner_liner_lcs[i].y}));
        for (int i = 0; i < 4; i++)
            liner_outer_wcs[i] = new Vector3( LocalToWorld.transformPoint(new float[]{outer_liner_lcs[i].x, 0, outer_liner_lcs[i].y}));

        Vector2[] liner_inner_screen = new Vector2[4], liner_outer_screen = new Vector2[4];
        for (int i = 0; i < 4; i++)
            liner_inner_screen[i] = MeasureObject.fromWorld3DtoScreenVector2(liner_inner_wcs[i]);
        for (int i = 0; i < 4; i++)
            liner_outer_screen[i] = MeasureObject.fromWorld3DtoScreenVector2(liner_outer_wcs[i]);
        // Screen position of the aim point, used as the pivot for clamping and as the centre dot
        // position.
        final Vector2 screen_center = MeasureObject.fromWorld3DtoScreenVector2(aim_position);

        // Both circles start on the local +X side of the centre and are rotated in lockstep, so
        // the two lists always have the same length and index i refers to the same angle.
        Vector2 curr_point_LCS = new Vector2(center_projection_LCS.x + external_radius, center_projection_LCS.y);
        Vector2 internal_curr_point_LCS = new Vector2(center_projection_LCS.x + internal_radius, center_projection_LCS.y);
        Vector2 curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(new Vector3( LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y})));
        Vector2 internal_curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(new Vector3( LocalToWorld.transformPoint(new float[]{internal_curr_point_LCS.x, 0, internal_curr_point_LCS.y})));
        external_circle_screen_points.clear();
        internal_circle_screen_points.clear();
        external_circle_screen_points.add(curr_point_screen);
        internal_circle_screen_points.add(internal_curr_point_screen);

        // Only the external circle sets the largest radius, since it bounds the whole reticle.
        float external_max_radius = curr_point_screen.distance(screen_center);
        float angle_update_step = (float) (2*Math.PI*1/resolution);
        for (float angle = 0; angle < 2*Math.PI; angle+=angle_update_step) {
            curr_point_LCS = rotatePoint(center_projection_LCS, curr_point_LCS, angle_update_step);
            internal_curr_point_LCS = rotatePoint(center_projection_LCS, internal_curr_point_LCS, angle_update_step);

            curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(new Vector3( LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y})));
            internal_curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(new Vector3( LocalToWorld.transformPoint(new float[]{internal_curr_point_LCS.x, 0, internal_curr_point_LCS.y})));
            {//update radius:
                float max_dist = curr_point_screen.distanceTo(screen_center.x, screen_center.y);
                if (external_max_radius < max_dist) external_max_radius = max_dist;
            }
            external_circle_screen_points.add(curr_point_screen);
            internal_circle_screen_points.add(internal_curr_point_screen);
        }
        // One ratio scales the outer circle, the inner circle and all leg ends about the screen
        // centre, so the ring width and leg positions keep their proportions.
        if (external_max_radius>MaxRadius || external_max_radius<MinRadius) {
            final float ratio = (external_max_radius>MaxRadius) ? (MaxRadius/external_max_radius) : (MinRadius/external_max_radius);
            for (Vector2 p : external_circle_screen_points) {
                Vector2 t = p.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
            for (Vector2 p : internal_circle_screen_points) {
                Vector2 t = p.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
            for (Vector2 p : liner_inner_screen) {
                Vector2 t = p.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
            for (Vector2 p : liner_outer_screen) {
                Vector2 t = p.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
        }
        // rewind clears the previous call's contours while keeping the paths' storage.
        external_path.rewind();
        internal_path.rewind();
        for (int i = 0; i < external_circle_screen_points.size(); i++) {
            Vector2 external_p = external_circle_screen_points.get(i);
            Vector2 internal_p = internal_circle_screen_points.get(i);
            // Indexing the internal list up to the external list's size relies on the lockstep
            // filling above.
            if(i==0){ external_path.moveTo(external_p.x, external_p.y);
                      internal_path.moveTo(internal_p.x, internal_p.y);}
            else    { external_path.lineTo(external_p.x, external_p.y);
                      internal_path.lineTo(internal_p.x, internal_p.y);}
        }

        // The distance from the camera to the plane origin, not to the aim point, drives the
        // stroke width and the dot size.
        float d = MeasureObject.CAMERA_POSITION_WCS.distance(origin);
        float line_width = thickness_func(d);
        background_line_outline_paint.setStrokeWidth(line_width);
        spider_paint.setStrokeWidth(line_width);

        // Points are in surface coordinates; the canvas is scaled so they fit its size, e.g. a 540
        // px wide canvas over a 1080 px surface gives scale_x 0.5.
        float scale_x = (float) canvas.getWidth()/MeasureObject.surfaceWidth, scale_y = (float) canvas.getHeight()/MeasureObject.surfaceHeight;
        canvas.save();
        canvas.scale(scale_x, scale_y);
            // The nested save confines the clip to the ring. clipOutPath excludes the inner disc
            // so the fill and outline cover only the ring, and restore lifts the clip before the
            // legs and dot are drawn. clipOutPath needs API level 26.
            canvas.save();//save2
                canvas.clipOutPath(internal_path);
                canvas.drawPath(external_path, background_paint);
                canvas.drawPath(external_path, background_line_outline_paint);
            canvas.restore();
        // The field copy takes the caller's paint, which now has line_width, then thins it to 30%
        // and dashes it; width 5 becomes 1.5. The caller's spider_paint itself stays solid at full
        // width.
        this.spider_paint.set(spider_paint);
        this.spider_paint.setStrokeWidth(spider_paint.getStrokeWidth()*0.3f);
        this.spider_paint.setPathEffect(dash_path_effect);
        for (int i = 0; i < 4; i++) {
            // chair_scale is the leg vector from the near-centre end to the rim end; adding it to
            // the rim end extends the leg outward by its own length. Rim end (100, 0) and inner
            // end (80, 0) give (20, 0), so the line runs from (120, 0) to (80, 0). Without
            // allow_scale_spider_legs the leg stops at the rim.
            Vector2 chair_scale = liner_inner_screen[i].minus(liner_outer_screen[i]);
            if( !allow_scale_spider_legs) {
                chair_scale.x = 0;
                chair_scale.y = 0;
            }
            canvas.drawLine(liner_inner_screen[i].x + chair_scale.x, liner_inner_screen[i].y + chair_scale.y, liner_outer_screen[i].x, liner_outer_screen[i].y, this.spider_paint);
        }
        // The spot is half the centre dot's radius and is drawn on top of it.
        float center_radius = center_aim_func(d);
        canvas.drawCircle(screen_center.x, screen_center.y, center_radius, center_paint);
        canvas.drawCircle(screen_center.x, screen_center.y, center_radius * 0.5f, spot_paint);
        // Undoes the canvas scale from the outer save.
        canvas.restore();
    }
    // Draws a half circle on one side of the local X axis; negative_x_side picks the rotation direction and the spoke side.
    public void draw_half_circled_aim(boolean negative_x_side, @NonNull Canvas canvas, @Nullable CustomHitResult pose_holder, float external_radius, float internal_radius,
                                      float MaxRadius, float MinRadius,
                                      @NonNull Paint background_paint, @NonNull Paint background_line_outline_paint, @NonNull Paint spider_paint, @NonNull Paint projection_point_paint, @NonNull Paint center_paint, @NonNull Paint center_outer_paint){
        // The reticle is centred on the plane origin, so all geometry is built around local (0,
        // 0).
        final Vector2 screen_center = MeasureObject.fromWorld3DtoScreenVector2(origin);
        Vector2 center_projection_LCS = new Vector2(0, 0);
        // The outer arc starts at local (0, -external_radius) and the inner arc at (0,
        // internal_radius), the opposite ends of the half ring.
        Vector2 curr_point_LCS = new Vector2(0, -external_radius);
        Vector2 internal_curr_point = new Vector2(0, internal_radius);

        Vector3 curr_point = new Vector3( LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y}));
        Vector3 internal_point = new Vector3( LocalToWorld.transformPoint(new float[]{internal_curr_point.x, 0, internal_curr_point.y}));
        List<Vector2> external_circle_screen_points = new ArrayList<>();
        Vector2 curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(curr_point),
                internal_curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(internal_point);
        external_circle_screen_points.add(curr_point_screen);

        float external_max_radius = curr_point_screen.distance(screen_center);
        float angle_update_step = (float) (2*Math.PI*1/resolution);
        // Thirty steps of 6 degrees turn the outer point half a turn, from (0, -R) to (0, R). With
        // negative_x_side, rotatePoint takes it through (-R, 0); otherwise rotatePointInverse
        // takes it through (R, 0).
        for (int i = 0; i < resolution / 2; i++) {
            curr_point_LCS = negative_x_side
                    ? rotatePoint(center_projection_LCS, curr_point_LCS, angle_update_step)
                    : rotatePointInverse(center_projection_LCS, curr_point_LCS, angle_update_step);
            curr_point = new Vector3( LocalToWorld.transformPoint(new float[]{curr_point_LCS.x, 0, curr_point_LCS.y}));
            curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(curr_point);
            {//update radius:
                float max_dist = curr_point_screen.distanceTo(screen_center.x, screen_center.y);
                if (external_max_radius < max_dist) external_max_radius = max_dist;
            }
            external_circle_screen_points.add(curr_point_screen);
        }
        // The inner arc's start (0, r) follows the outer arc's end, so the polygon steps inward
        // across the ring on the +Z side.
        external_circle_screen_points.add(internal_curr_point_screen);
        for (int i = 0; i < resolution / 2; i++) {
            // The negated angle walks the inner arc back from (0, r) to (0, -r) on the same side
            // as the outer arc. The list then holds 1 + 30 + 1 + 30 = 62 points.
            internal_curr_point = negative_x_side
                    ? rotatePoint(center_projection_LCS, internal_curr_point, -angle_update_step)
                    : rotatePointInverse(center_projection_LCS, internal_curr_point, -angle_update_step);
            internal_point = new Vector3( LocalToWorld.transformPoint(new float[]{internal_curr_point.x, 0, internal_curr_point.y}));
            internal_curr_point_screen = MeasureObject.fromWorld3DtoScreenVector2(internal_point);
            external_circle_screen_points.add(internal_curr_point_screen);
        }
        // As in draw_aim, only outer-arc points set the largest radius.
        boolean allow_modify = external_max_radius>MaxRadius || external_max_radius<MinRadius;
        // spike_length lies 1.3 ring widths inside the rim, i.e. 0.3 ring width inside the inner
        // arc; R = 0.1 and r = 0.08 give 0.1 - 0.026 = 0.074.
        final float spike_length = (external_radius - (external_radius-internal_radius) * 1.3f);
        // Four endpoints: the two spike ends on the local Z axis, and a spoke running from
        // spike_length to the rim along the chosen side of the X axis.
        final Vector2 first_liner_external = MeasureObject.fromWorld3DtoScreenVector2(new Vector3(LocalToWorld.transformPoint(new float[]{0, 0, -spike_length}))),
                second_liner_external = MeasureObject.fromWorld3DtoScreenVector2(new Vector3(LocalToWorld.transformPoint(new float[]{0, 0, spike_length}))),
                spoke_LCS_external = MeasureObject.fromWorld3DtoScreenVector2(new Vector3(LocalToWorld.transformPoint(new float[]{negative_x_side ? -spike_length : spike_length, 0, 0}))),
                spoke_wall_LCS_external = MeasureObject.fromWorld3DtoScreenVector2(new Vector3(LocalToWorld.transformPoint(new float[]{negative_x_side ? -external_radius : external_radius, 0, 0})));
        // Scaling edits these final vectors through their fields; final only fixes the references.
        if(allow_modify){
            final float ratio = (external_max_radius>MaxRadius) ? (MaxRadius/external_max_radius) : (MinRadius/external_max_radius);
            for (Vector2 p : external_circle_screen_points) {
                Vector2 t = p.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                p.x = t.x;
                p.y = t.y;
            }
            {
                Vector2 t = first_liner_external.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                first_liner_external.x = t.x;
                first_liner_external.y = t.y;
            }
            {
                Vector2 t = second_liner_external.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                second_liner_external.x = t.x;
                second_liner_external.y = t.y;
            }
            {
                Vector2 t = spoke_LCS_external.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                spoke_LCS_external.x = t.x;
                spoke_LCS_external.y = t.y;
            }
            {
                Vector2 t = spoke_wall_LCS_external.minus(screen_center);
                t.scaleInPlace(ratio);
                t = screen_center.plus(t);
                spoke_wall_LCS_external.x = t.x;
                spoke_wall_LCS_external.y = t.y;
            }
        }
        Path external_path = new Path();
        // base_path is the outline. It runs from the spike end (0, -spike) out to the rim, along
        // the outer arc to (0, R), inward to (0, r) and on to (0, spike). Indices up to size / 2 =
        // 31 cover the outer arc plus the inner arc's start; the rest of the inner arc gets no
        // outline.
        Path base_path = new Path();
        base_path.moveTo(first_liner_external.x, first_liner_external.y);
        for (int i = 0; i < external_circle_screen_points.size(); i++) {
            Vector2 external_p = external_circle_screen_points.get(i);
            if(i==0) {
                external_path.moveTo(external_p.x, external_p.y);
                base_path.lineTo(external_p.x, external_p.y);
            }else    {
                external_path.lineTo(external_p.x, external_p.y);
                if (i<=external_circle_screen_points.size()/2)
                    base_path.lineTo(external_p.x, external_p.y);
            }
        }
        base_path.lineTo(second_liner_external.x, second_liner_external.y);
        // Closing joins the inner arc's end (0, -r) to the outer start (0, -R), completing the
        // filled half ring.
        external_path.close();

        float d = MeasureObject.CAMERA_POSITION_WCS.distance(origin);
        float line_width = thickness_func(d);
        background_line_outline_paint.setStrokeWidth(line_width);
        // spider_paint here is the caller's paint and draws the projection line at full line_width
        // without dashes.
        spider_paint.setStrokeWidth(line_width);

        float scale_x = (float) canvas.getWidth()/MeasureObject.surfaceWidth, scale_y = (float) canvas.getHeight()/MeasureObject.surfaceHeight;
        // The two saves are matched by the two restores at the end; no clip is applied here.
        canvas.save();
        canvas.scale(scale_x, scale_y);
            canvas.save();
                canvas.drawPath(external_path, background_paint);
                canvas.drawPath(base_path, background_line_outline_paint);
                canvas.drawLine(spoke_LCS_external.x, spoke_LCS_external.y, spoke_wall_LCS_external.x, spoke_wall_LCS_external.y, background_line_outline_paint);
            float center_radius = center_aim_func(d);

            canvas.drawCircle(screen_center.x, screen_center.y, center_radius, center_outer_paint);
            canvas.drawCircle(screen_center.x, screen_center.y, center_radius * 0.5f, center_paint);

            // pose_holder's position is projected onto the line through origin along the plane's X
            // axis; origin (0, 0, 0), X axis (1, 0, 0) and position (2, 1, 3) give (2, 0, 0). The
            // line and marker are drawn only when that point is on screen.
            if(pose_holder!=null){
                Vector3 from_origin_to_cam = new Vector3(pose_holder.pose.getTranslation()).minus(origin);
                Vector3 basis_X = new Vector3(getPose().getXAxis());
                Vector3 from_origin_to_cam_pr = basis_X.times( from_origin_to_cam.dot(basis_X) );
                Vector3 cam_position_pr_wcs = origin.plus(from_origin_to_cam_pr);
                ScreenPoint aim_pos_pr_screen = MeasureObject.fromWorldToScreenPoint(cam_position_pr_wcs);
                if(aim_pos_pr_screen.visible){
                    canvas.drawLine(screen_center.x, screen_center.y, aim_pos_pr_screen.point.x, aim_pos_pr_screen.point.y, spider_paint);
                    canvas.drawCircle(aim_pos_pr_screen.point.x, aim_pos_pr_screen.point.y, center_radius, projection_point_paint);
                }
            }
        canvas.restore();
        canvas.restore();
    }
    /**
     * Stored from the constructor and only reported; nothing else in this class reads it.
     */
    public boolean is_vertical(){
        return is_vertical;
    }

    /**
     * Maps p to plane-local coordinates and zeroes local Y, giving (x, 0, z): the orthogonal
     * projection onto the plane, expressed in local space.
     */
    public float[] getProjectionLocal(Vector3 p){
        float[] r = WorldToLocal.transformPoint(p.toArray()); r[1] = 0;
        return r;
    }
    /**
     * With the plane at the world origin and Y up, p = (1, 5, 2) gives (1, 0, 2).
     */
    public Vector3 findProjectionOnPlaneInWorld(@NonNull Vector3 p){
        final float[] r = this.getProjectionLocal(p);
        return new Vector3(LocalToWorld.transformPoint(r));
    }

    /**
     * The difference of the two projections: a world vector in the plane, not normalized, whose
     * length is the projected distance.
     */
    public Vector3 findDirOnPlaneInWorld(@NonNull Vector3 from, @NonNull Vector3 to){
        final Vector3 projectionFrom = findProjectionOnPlaneInWorld(from),
                projectionTo   = findProjectionOnPlaneInWorld(to);

        return projectionTo.minus(projectionFrom);
    }

    // Normal of the triangle (first, second, apex) crossed with the plane normal, normalized.
    public Vector3 findDirOnPlaneInWorld(@NonNull Vector3 first, @NonNull Vector3 second, @NonNull Vector3 apex){
        Pose pose = getPose();
        // Crossing with the plane normal makes the result lie in the plane while staying
        // perpendicular to the triangle's normal.
        return apex.minus(first).cross(apex.minus(second)).cross(new Vector3(pose.getYAxis())).normalized();
    }

    /**
     * Turns the projected from→to direction by 90 degrees inside the plane: local (dx, 0, dz)
     * becomes (-dz, 0, dx), and only the pose rotation maps it to world. The length is kept; (3,
     * 0, 4) gives (-4, 0, 3), length 5.
     */
    public Vector3 findNormDirOnPlaneInWorld(@NonNull Vector3 from, @NonNull Vector3 to){
        final float[] projectionFromL = this.getProjectionLocal(from),
                projectionToL   = this.getProjectionLocal(to);
        float[] dir_local = new float[]{projectionToL[0]-projectionFromL[0], 0, projectionToL[2]-projectionFromL[2]};
        float[] world_rot_dir = new float[]{-dir_local[2], 0, dir_local[0]};
        float[] rotatedDir = new float[3];
        LocalToWorld.rotateVector(world_rot_dir, 0, rotatedDir, 0);
        return new Vector3(rotatedDir);
    }

    // Turns point about pivot by angle radians, clockwise in the y-up convention: (1,0) about
    // (0,0) by pi/2 gives (0,-1).
    private static Vector2 rotatePoint(Vector2 pivot, Vector2 point, float angle) {
        // x and y are relative to the pivot; a negative angle turns the other way, which
        // draw_half_circled_aim uses for its inner arc.
        final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        final float x = point.x - pivot.x, y = point.y - pivot.y;
        return new Vector2(cos * x + sin * y + pivot.x, cos * y - sin * x + pivot.y);
    }
    // The reverse turn: (1,0) about (0,0) by pi/2 gives (0,1).
    private static Vector2 rotatePointInverse(Vector2 pivot, Vector2 point, float angle) {
        final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        final float x = point.x - pivot.x, y = point.y - pivot.y;
        return new Vector2(cos * x - sin * y + pivot.x, cos * y + sin * x + pivot.y);
    }

    /**
     * Fixed at construction; the same Vector3 instance is returned on each call.
     */
    public Vector3 getNormal() {
        return normal;
    }
    public Vector3 getOrigin(){
        return origin;
    }
}
