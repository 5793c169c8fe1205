/*
 * Animates an arrow that repeatedly slides across a wall or a height measure and fades out, drawn
 * onto the AR canvas. Each start_animation overload sizes the arrow, records start_time and
 * installs an onDraw listener on its target. On each frame the listener turns elapsed time into a
 * cycle fraction, eases it with time_func, places six arrow corners in the target's pose, projects
 * them to the screen and fills the path. Both listeners share start_time, the arrow sizes,
 * start_offset_horiz, arrow_path and arrow_path_paint, so starting one animation changes the state
 * another draws with.
 */
package com.alreno.arplan.realtime;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.alreno.arplan.AppData;
import com.alreno.arplan.realtime.ForRuler.AR.RoomAR;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.From3Dto2D;

public class HeightExtrudeAnimator {

    /**
     * This is the lift of the arrow's base at the start of a cycle; with animation_length it
     * travels from 0.1 to 1.9.
     */
    private static final float vert_offset = 0.10f;
    private static final float animation_length = 1.8f;

    /**
     * One movement cycle lasts 2 seconds. The pause is measured in cycles, so 0.5 gives 1 second
     * with nothing drawn.
     */
    private static final float animation_time = 2f;
    private static final float pause_between_animations = 0.5f;

    /**
     * Alpha at the start of a cycle; it falls linearly to 0 by the end of the cycle.
     */
    private static final int start_alpha = 200;

    /**
     * Only the wall overload sets this; the HeightMA listener reads whatever value was left, which
     * is 0 before any wall animation.
     */
    private float wall_width;

    private long start_time;

    private float arrow_w, arrow_h, arrow_h_small, start_offset_horiz;

    private Path arrow_path;

    private Paint arrow_path_paint;


    public HeightExtrudeAnimator() {
        arrow_path = new Path();
        arrow_path_paint = new Paint();
        arrow_path_paint.setStyle(Paint.Style.FILL);
        arrow_path_paint.setAntiAlias(true);
        arrow_path_paint.setColor(AppData.themeColor);
        arrow_path_paint.setAlpha(start_alpha);
    }

    public void stop_animation(RoomAR.VerticalWall selected_wall) {
        // Only the wall's listener is removed; the shared timing and path fields keep their
        // values.
        selected_wall.setOnDrawListener(null);
    }

    // Eases the fractional part of in_x from 0 to 1 along a half sine wave
    private float time_func(float in_x) {
        // The cast truncates toward zero. Example: 1.25 keeps 0.25, and sin(0.25π − 0.5π) ≈ −0.707
        // gives ≈ 0.146; an input of 0 gives 0 and 0.5 gives 0.5.
        float period_loc = (in_x - (int) (in_x));
        return 0.5f * ((float) Math.sin(period_loc * Math.PI - 0.5 * Math.PI) + 1f);
    }


    public void start_animation(HeightMA height){
        start_time = System.currentTimeMillis();

        // Fixed size: width 0.3, so arrow_h is 0.225 and arrow_h_small is 0.09.
        arrow_w = 0.3f;
        arrow_h = 0.75f * arrow_w;
        arrow_h_small = 0.4f * arrow_h;

        start_offset_horiz = 0;

        height.setOnDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                // Example: 2.5 s after start_time gives 1.25, which falls in the pause and draws
                // nothing; at 3 s it reaches 1.5 and the cycle restarts from 0.
                float cur_time_offset = (float)(System.currentTimeMillis() - start_time) / (animation_time * 1000f);

                if(cur_time_offset > 1){
                    if(cur_time_offset >= 1 + pause_between_animations) {
                        start_offset_horiz = 0;
                        start_time = System.currentTimeMillis();
                        cur_time_offset = 0;
                    }
                    else return;
                }
                float cur_offset = time_func(cur_time_offset);
                Pose wall_pose = height.help_plane;
                // help_plane is read on every frame, so nothing is drawn until it is set.
                if(wall_pose == null) return;

                // Six corners of a chevron: two base corners, two shoulders at arrow_h_small, the
                // tip at arrow_h, and an inner notch at arrow_h − arrow_h_small. x runs across the
                // arrow and y along its travel.
                float[] coords = {
                        -arrow_w, 0,
                        -arrow_w, arrow_h_small,
                        0, arrow_h,
                        arrow_w, arrow_h_small,

                        arrow_w, 0,
                        0,arrow_h - arrow_h_small
                };
                for (int i = 0; i < coords.length; i += 2){
                    // Centres the arrow at half of wall_width plus the horizontal offset, then
                    // lifts it by the eased travel plus vert_offset.
                    coords[i] += wall_width / 2f + start_offset_horiz;
                    coords[i + 1] += cur_offset * animation_length + vert_offset;
                }

                From3Dto2D.ScreenPoint cur_point = null;
                arrow_path.reset();
                for (int i = 0; i < coords.length; i += 2) {
                    // Maps each corner to the local point (x, 0, −y) in the help_plane pose, so
                    // the arrow travels along the pose's negative Z axis.
                    cur_point = RulerType.fromWorld3DtoScreenCustom(new Vector3f_custom(wall_pose.transformPoint(new float[]{coords[i], 0, -coords[i + 1]})));
                    // If any corner is behind the camera, the loop stops and the whole arrow is
                    // skipped for this frame instead of drawing part of it.
                    if(!cur_point.is_front)
                        break;

                    if (i == 0)
                        arrow_path.moveTo(cur_point.coords.x, cur_point.coords.y);
                    else
                        arrow_path.lineTo(cur_point.coords.x, cur_point.coords.y);
                }
                // cur_point cannot be null here, because coords always holds six points and the
                // loop runs at least once.
                if(!cur_point.is_front)
                    return;
                arrow_path.close();

                canvas.save();
                Vector2f_custom scale = new Vector2f_custom((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);
                canvas.scale(scale.x, scale.y);


                try {
                    // Example: at a cycle fraction of 0.5 the alpha is 100.
                    arrow_path_paint.setAlpha((int) ((1f - cur_time_offset) * start_alpha));
                    canvas.drawPath(arrow_path, arrow_path_paint);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                canvas.restore();
            }
        });
    }
    public void start_animation(RoomAR.VerticalWall selected_wall){
        start_time = System.currentTimeMillis();
        wall_width = selected_wall.width;

        // Example: a wall of width 1 gives 0.225, while a wall of width 3 hits the 0.4 cap.
        arrow_w = Math.min(0.4f, wall_width * 0.45f / 2);
        arrow_h = 0.75f * arrow_w;
        arrow_h_small = 0.4f * arrow_h;

        // Gets the full arrow width and is recomputed at every cycle restart inside the listener.
        start_offset_horiz = selected_wall.calculate_horiz_arrow_offset(arrow_w * 2f);

        selected_wall.setOnDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                float cur_time_offset = (float)(System.currentTimeMillis() - start_time) / (animation_time * 1000f);

                if(cur_time_offset > 1){
                    if(cur_time_offset >= 1 + pause_between_animations) {
                        start_offset_horiz = selected_wall.calculate_horiz_arrow_offset(arrow_w * 2f);
                        start_time = System.currentTimeMillis();
                        cur_time_offset = 0;
                    }
                    else return;
                }
                float cur_offset = time_func(cur_time_offset);
                Pose wall_pose = selected_wall.pose;

                float[] coords = {
                        -arrow_w, 0,
                        -arrow_w, arrow_h_small,
                        0, arrow_h,
                        arrow_w, arrow_h_small,

                        arrow_w, 0,
                        0,arrow_h - arrow_h_small
                };
                for (int i = 0; i < coords.length; i += 2){
                    coords[i] += wall_width / 2f + start_offset_horiz;
                    coords[i + 1] += cur_offset * animation_length + vert_offset;
                }

                From3Dto2D.ScreenPoint cur_point = null;
                arrow_path.reset();
                for (int i = 0; i < coords.length; i += 2) {
                    // Unlike the height listener, the travel goes to pose X and the horizontal
                    // position to pose Z.
                    cur_point = RulerType.fromWorld3DtoScreenCustom(new Vector3f_custom(selected_wall.pose.transformPoint(new float[]{coords[i + 1], 0, coords[i]})));
                    if(!cur_point.is_front)
                        break;

                    if (i == 0)
                        arrow_path.moveTo(cur_point.coords.x, cur_point.coords.y);
                    else
                        arrow_path.lineTo(cur_point.coords.x, cur_point.coords.y);
                }
                if(!cur_point.is_front)
                    return;
                arrow_path.close();

                canvas.save();
                Vector2f_custom scale = new Vector2f_custom((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);
                canvas.scale(scale.x, scale.y);


                try {
                    // Drawn at alpha (1 − fraction) × 200, so the arrow fades out over each cycle.
                    arrow_path_paint.setAlpha((int) ((1f - cur_time_offset) * start_alpha));
                    canvas.drawPath(arrow_path, arrow_path_paint);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                canvas.restore();
            }
        });
    }
}
