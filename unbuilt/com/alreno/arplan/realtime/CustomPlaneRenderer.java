/*
 * Draws translucent grid overlays for AR planes onto an Android Canvas, with each grid line drawn
 * as a thin filled quad. Both public methods take an origin and the X and Z axes of a pose, step
 * along one axis, and pass each line's two world endpoints to draw_perspective_line. That helper
 * widens the segment into a flat strip, turns it into a screen path through
 * RulerType.find_poly_path_world, and fills it. Each public method scales the canvas from the
 * RulerType.w by RulerType.h reference size to the real canvas size, then restores it.
 */
package com.alreno.arplan.realtime;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;

import java.util.Arrays;

public class CustomPlaneRenderer {

    /**
     * Spacing between neighbouring grid lines, in the same units as pose translations.
     */
    private static final float grid_size = 0.3f;
    private static final float grid_radius = 2f;

    /**
     * Half of a strip's width: the normal is set to this length and applied on both sides, so each
     * line is 0.03 wide.
     */
    private static final float persp_line_w = 0.015f;

    private static final float default_line_width = 2f;

    private static final int alpha_grid_line = 140;
    private static final int alpha_unactive = 40;
    private static final int alpha_active = alpha_unactive + 60;

    Paint fill_paint, active_grid_line_paint, unactive_grid_line_paint, hit_grid_line_paint;


    public CustomPlaneRenderer(){
        // Each paint calls setAlpha after setColor because setColor also replaces the alpha. The
        // copies made with Paint(Paint) keep the fill style and antialiasing.
        hit_grid_line_paint = new Paint();
        hit_grid_line_paint.setColor(Color.RED);
        hit_grid_line_paint.setAntiAlias(true);
        hit_grid_line_paint.setAlpha(alpha_grid_line);
        hit_grid_line_paint.setStyle(Paint.Style.FILL);

        unactive_grid_line_paint = new Paint(hit_grid_line_paint);
        unactive_grid_line_paint.setColor(Color.BLUE);
        unactive_grid_line_paint.setAlpha(alpha_unactive);

        active_grid_line_paint = new Paint(unactive_grid_line_paint);
        active_grid_line_paint.setColor(Color.YELLOW);
        active_grid_line_paint.setAlpha(alpha_active);
    }

    private void draw_perspective_line(Canvas canvas, Paint fill_line_paint, Vector3f_custom line_p1_custom, Vector3f_custom line_p2_custom){
        Vector2f_custom line_p1 = new Vector2f_custom(line_p1_custom.x, line_p1_custom.z);
        Vector2f_custom line_p2 = new Vector2f_custom(line_p2_custom.x, line_p2_custom.z);
        // Both endpoints are flattened onto the XZ plane, so the normal lies in that plane. Their
        // y values are dropped here and restored below from line_p2.
        Vector2f_custom normal_dir = line_p2.sub(line_p1).get_normal_to_this();
        normal_dir.normalize(persp_line_w);

        Vector2f_custom[] v2d_list = new Vector2f_custom[4];
        v2d_list[0] = line_p2.sub(normal_dir);
        v2d_list[1] = line_p2.add(normal_dir);
        v2d_list[2] = line_p1.add(normal_dir);
        v2d_list[3] = line_p1.sub(normal_dir);


        // There are five slots because the fifth repeats the first corner, which closes the
        // polygon on its start.
        Vector3f_custom[] v3d_list = new Vector3f_custom[5];
        for (int i = 0; i < 4; i++)
            v3d_list[i] = new Vector3f_custom(v2d_list[i].x, line_p2_custom.y, v2d_list[i].y);
        v3d_list[4] = new Vector3f_custom(v3d_list[0]);



        Path p = RulerType.find_poly_path_world(Arrays.asList(v3d_list));
        p.close();

        canvas.drawPath(p, fill_line_paint);
    }

    public void draw_infinity_plane(Canvas canvas, Pose plane_pose, boolean is_active){
        Vector3f_custom origin = new Vector3f_custom(plane_pose.getTranslation());
        Vector3f_custom virt_x_dir = new Vector3f_custom(plane_pose.getXAxis());
        Vector3f_custom virt_z_dir = new Vector3f_custom(plane_pose.getZAxis());


        if (canvas == null)
            return;

        // Example: a 1080 by 1920 canvas with a 540 by 960 reference size gives a scale of 2 on
        // both axes.
        Vector2f_custom scale = new Vector2f_custom((float)canvas.getWidth()/ RulerType.w, (float)canvas.getHeight()/ RulerType.h);
        canvas.save();
        canvas.scale(scale.x, scale.y);

        float max_dist = 10f;

        try {
            // Steps from -10 to just under 10 by 0.3, which gives about 67 lines. Each line runs
            // 20 long along the pose Z axis, and only this one direction is drawn.
            for (float h_dist = -max_dist; h_dist < max_dist; h_dist += grid_size) {
                Vector3f_custom hor_line_centre = origin.add(virt_x_dir.normalize_ret(h_dist));
                Vector3f_custom perp_dir = virt_z_dir.normalize_ret(max_dist);
                draw_perspective_line(canvas, is_active? active_grid_line_paint:unactive_grid_line_paint, hor_line_centre.add(perp_dir), hor_line_centre.sub(perp_dir));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        canvas.restore();
    }

    public void draw_active_planes_area(Canvas canvas, Pose init_help_plane_pose, ARBaseActivity.InfinityPlane initialTesterPlane){
        Pose plane_pose = initialTesterPlane.getAnchorPose();
        // The origin comes from init_help_plane_pose, while the axes come from the tester plane's
        // anchor pose.
        Vector3f_custom origin = new Vector3f_custom(init_help_plane_pose.getTranslation());
        Vector3f_custom virt_x_dir = new Vector3f_custom(plane_pose.getXAxis());
        Vector3f_custom virt_z_dir = new Vector3f_custom(plane_pose.getZAxis());


        if (canvas == null)
            return;

        Vector2f_custom scale = new Vector2f_custom((float)canvas.getWidth()/ RulerType.w, (float)canvas.getHeight()/ RulerType.h);
        canvas.save();
        canvas.scale(scale.x, scale.y);

        float dist_delta;
        try {
            // dist_delta takes the values 0, 0.3 up to 1.8, which is seven lines. The half length
            // is grid_radius minus dist_delta, so 0.9 gives 1.1, and the lines taper toward
            // distance 2 on the positive X side.
            for (dist_delta = 0; dist_delta < grid_radius; dist_delta += grid_size) {
                Vector3f_custom hor_line_centre = origin.add(virt_x_dir.normalize_ret(dist_delta));
                Vector3f_custom perp_dir = virt_z_dir.normalize_ret(grid_radius-dist_delta);
                draw_perspective_line(canvas, hit_grid_line_paint, hor_line_centre.add(perp_dir), hor_line_centre.sub(perp_dir));
            }

            // Repeats the same tapering pattern with the axes swapped, stepping along Z and
            // drawing lines along X.
            for (dist_delta = 0; dist_delta < grid_radius; dist_delta += grid_size) {
                Vector3f_custom ver_line_centre = origin.add(virt_z_dir.normalize_ret(dist_delta));
                Vector3f_custom perp_dir = virt_x_dir.normalize_ret(grid_radius-dist_delta);
                draw_perspective_line(canvas, hit_grid_line_paint, ver_line_centre.add(perp_dir), ver_line_centre.sub(perp_dir));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        canvas.restore();
    }
}
