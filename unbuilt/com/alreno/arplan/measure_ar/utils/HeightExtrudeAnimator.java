/*
 * Draws a looping arrow that rises across either a height measurement's helper plane or a wall.
 * Each start_animation overload sizes the arrow and installs a draw listener on its target; on
 * each frame the listener rebuilds a six-point arrow in the target's local plane, projects it to
 * the screen and fills it in the theme colour, fading as it rises. Both overloads share the timer,
 * arrow size, offset and path, so starting one resets the timing of the other. stop_animation
 * clears the wall's listener.
 */
package com.alreno.arplan.measure_ar.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.ar_objects.HeightMA;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;

public class HeightExtrudeAnimator {

    private static final float vert_offset = 0.1f;
    /**
     * Rise distance in plane units; with vert_offset the arrow base travels from 0.1 to 1.9.
     */
    private static final float animation_length = 1.8f;
    /**
     * Measured in cycles of animation_time, which is 2 s, so a pause of 0.5 means 1 s with nothing
     * drawn between sweeps.
     */
    private static final float pause_between_animations = 0.5f;
    private static final float animation_time = 2.0f;
    private static final int start_alpha = 200;
    private final Path arrow_path = new Path();
    private final Paint arrow_path_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    {
        arrow_path_paint.setStyle(Paint.Style.FILL);
        arrow_path_paint.setColor(AppData.themeColor);
        arrow_path_paint.setAlpha(start_alpha);
    }
    private float w;
    private float arrow_w, arrow_h, arrow_h_small;
    private float start_offset_horiz;
    private long start_time;

    private float time_func(float v) {
        // Ease-in-out over the fractional part of v: 0 at 0, 0.5 at 0.5, approaching 1 near 1.
        return 0.5f*(1+ (float) Math.sin(Math.PI*(v-(int)v) - Math.PI/2));
    }


    private final Vector3fl p_3d_world = new Vector3fl();
    private final float[] p_2d_world = new float[]{0, 0, 0};
    private final float[] path = new float[12];

    public void start_animation(final HeightMA height) {
        start_time = System.currentTimeMillis();
        // Fixed size for heights: tip at 0.225, shoulders at 0.09 and the inner notch at 0.135. w
        // is assigned only by the wall overload, so the horizontal centre here is w/2 from that
        // field.
        arrow_w = 0.3f; arrow_h = arrow_w*0.75f; arrow_h_small = arrow_h*0.4f;
        start_offset_horiz = 0;

        height.setOnDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                // progress of the current animation cycle, 1 means one full animation_time
                float spent_time = (System.currentTimeMillis() - start_time) / (1000f * animation_time);
                // Past one cycle, frames in the pause draw nothing; after it the cycle restarts
                // from zero with a new start time.
                if(spent_time>1){
                    if(spent_time<(1 + pause_between_animations))
                        return;
                    spent_time = 0;
                    start_offset_horiz = 0;
                    start_time = System.currentTimeMillis();
                }
                float v = time_func(spent_time);

                if(height.help_plane == null) return;

                // Bottom left, left shoulder, tip, right shoulder, bottom right and inner notch
                // form a chevron whose tip points toward rising y, the direction it moves.
                path[0] = -arrow_w; path[1] = 0;
                path[2] = -arrow_w; path[3] = arrow_h_small;
                path[4] = 0; path[5] = arrow_h;
                path[6] = arrow_w; path[7] = arrow_h_small;
                path[8] = arrow_w; path[9] = 0;
                path[10] = 0; path[11] = arrow_h - arrow_h_small;
                for (int i = 0; i < path.length; i += 2) {
                    path[i] += w / 2 + start_offset_horiz;
                    // Lift grows with eased progress, e.g. at v = 0.5 the base sits at 0.1 + 1.8 *
                    // 0.5 = 1.0.
                    path[i + 1] += vert_offset+animation_length*v;
                }

                From3Dto2D.ScreenPoint p = null;
                arrow_path.reset();
                for (int i = 0; i < path.length; i += 2) {
                    p_2d_world[0] = path[i];
                    p_2d_world[1] = 0;
                    // Plane-local 2D y maps to negative z of the pose, with local y kept 0 so the
                    // point lies in the plane.
                    p_2d_world[2] = -path[i + 1];

                    p_3d_world.set(height.help_plane.transformPoint(p_2d_world));
                    p = RulerType.fromWorld3DtoScreenCustom(p_3d_world);
                    // If any vertex is behind the camera the whole frame is skipped, so a partial
                    // arrow is never drawn.
                    if (p.is_front) {
                        if (i == 0)
                            arrow_path.moveTo(p.coords.x, p.coords.y);
                        else
                            arrow_path.lineTo(p.coords.x, p.coords.y);
                    } else return;
                }
                if (!p.is_front) return;

                arrow_path.close();

                canvas.save();
                canvas.scale((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);

                // Alpha falls linearly with progress: 200 at the start, 100 half way.
                arrow_path_paint.setAlpha((int) (start_alpha * (1-spent_time)));

                canvas.drawPath(arrow_path, arrow_path_paint);

                canvas.restore();
            }
        });
    }

    private final Vector3fl p_3d_world1 = new Vector3fl();
    private final float[] p_2d_world1 = new float[]{0, 0, 0};
    private final float[] path1 = new float[12];
    public void start_animation(final RoomAR.VerticalWall  selected_wall) {
        start_time = System.currentTimeMillis();
        w = selected_wall.width;
        // Half-width is 0.225 of the wall width, capped at 0.4; e.g. a 1.0 wide wall gives 0.225
        // and a 3.0 wide wall 0.4.
        arrow_w = Math.min(0.4f, w * 0.45f / 2); arrow_h = arrow_w*0.75f; arrow_h_small = arrow_h*0.4f;
        start_offset_horiz = selected_wall.calculate_horiz_arrow_offset(2*arrow_w);

        selected_wall.setOnDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                // progress of the current animation cycle, 1 means one full animation_time
                float spent_time = (System.currentTimeMillis() - start_time) / (1000f * animation_time);
                if(spent_time>1){
                    if(spent_time<(1 + pause_between_animations))
                        return;
                    spent_time = 0;
                    // Offset is recomputed from the wall on each new cycle, using the full arrow
                    // width 2 * arrow_w.
                    start_offset_horiz = selected_wall.calculate_horiz_arrow_offset(2*arrow_w);
                    start_time = System.currentTimeMillis();
                }
                float v = time_func(spent_time);

                Pose pose = selected_wall.pose;

                path1[0] = -arrow_w; path1[1] = 0;
                path1[2] = -arrow_w; path1[3] = arrow_h_small;
                path1[4] = 0; path1[5] = arrow_h;
                path1[6] = arrow_w; path1[7] = arrow_h_small;
                path1[8] = arrow_w; path1[9] = 0;
                path1[10] = 0; path1[11] = arrow_h - arrow_h_small;
                for (int i = 0; i < path1.length; i += 2) {
                    path1[i] += w / 2 + start_offset_horiz;
                    path1[i + 1] += vert_offset+animation_length*v;
                }

                From3Dto2D.ScreenPoint p = null;
                arrow_path.reset();
                for (int i = 0; i < path1.length; i += 2) {
                    p_2d_world1[0] = path1[i];
                    p_2d_world1[1] = 0;
                    p_2d_world1[2] = -path1[i + 1];

                    // Same projection as the height overload, using the wall pose and its own
                    // scratch buffers.
                    p_3d_world1.set(selected_wall.pose.transformPoint(p_2d_world1));
                    p = RulerType.fromWorld3DtoScreenCustom(p_3d_world1);
                    if (p.is_front) {
                        if (i == 0)
                            arrow_path.moveTo(p.coords.x, p.coords.y);
                        else
                            arrow_path.lineTo(p.coords.x, p.coords.y);
                    } else return;
                }
                if (!p.is_front) return;

                arrow_path.close();

                canvas.save();
                canvas.scale((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);

                arrow_path_paint.setAlpha((int) (start_alpha * (1-spent_time)));

                canvas.drawPath(arrow_path, arrow_path_paint);

                canvas.restore();
            }
        });
    }
    public void stop_animation(final RoomAR.VerticalWall  selected_wall) {
        // Clearing the listener ends the drawing; the timing and size fields keep their last
        // values.
        selected_wall.setOnDrawListener(null);
    }
}
