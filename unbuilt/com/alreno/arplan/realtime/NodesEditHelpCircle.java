/*
 * Animates help circles on every node but the last of a polygon to show which nodes can be edited.
 * attachToPolyAndRun stamps the start time and installs a pre-draw listener. On each frame the
 * listener calls draw, until four seconds have passed and draw calls stop. stop removes the
 * listener and fires the stop callback, either at once or on the next touch-up. The circle paints
 * are copied from NodeEditPainter when the object is created, so its static paints must already
 * exist.
 */
package com.alreno.arplan.realtime;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.alreno.arplan.realtime.ForRuler.AR.PolygonAR_GL;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.ForTouch;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.interfaces.OnEventListener;

public class NodesEditHelpCircle {
    /**
     * Delay between successive waves as a fraction of the whole animation.
     */
    private static final float wave_intervals = 0.075f;
    /**
     * Fraction of the animation one wave takes: 1 − 3 · 0.075 = 0.775. The constructor sets it on
     * the shared static field.
     */
    private static float one_wave_duration;
    /**
     * Gives wave_cycles + 1 = 3 wave paints and circles.
     */
    private static final int wave_cycles = 2;
    private static final float anim_duration = 4000.0f;

    private PolygonAR_GL poly;
    private Paint[] circle_fill_paints = new Paint[wave_cycles+1];
    private Paint circle_border_paint = new Paint(NodeEditPainter.getBorderPaint());
    private Paint circle_fill_paint = new Paint(NodeEditPainter.getFillPaint());
    private int start_circle_fill_alpha = circle_fill_paint.getAlpha(), start_circle_border_alpha = circle_border_paint.getAlpha();
    private long inst_time;

    private OnEventListener stop_anim_callback;

    public NodesEditHelpCircle() {
        for (int i = 0; i < circle_fill_paints.length; i++) {
            circle_fill_paints[i] = new Paint(NodeEditPainter.getFillPaint());
            circle_fill_paints[i].setAlpha(start_circle_fill_alpha);
        }
        one_wave_duration = 1.0f - circle_fill_paints.length * wave_intervals;
    }

    public void setOnStopAnimListener(OnEventListener stop_anim_callback) {
        this.stop_anim_callback = stop_anim_callback;
    }

    /**
     * The start time is taken here, so draw, is_active and the listener all measure elapsed time
     * from this call.
     */
    public void attachToPolyAndRun(PolygonAR_GL poly) {
        inst_time = System.currentTimeMillis();
        this.poly = poly;
        this.poly.SetOnPreDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                draw(canvas, ANIM_TYPE.FIRST);
            }
        });
    }
    /**
     * A null touch fires the stop callback immediately. Otherwise the callback waits for that
     * touch's release.
     */
    public void stop(ForTouch to_wait_for_event__actual_touch) {
        poly.SetOnPreDrawListener(null);
        if(to_wait_for_event__actual_touch == null) { if(stop_anim_callback != null) stop_anim_callback.event(); }
        else {
            to_wait_for_event__actual_touch.setOnTouchUpListener(new OnEventListener() {
                @Override
                public void event() {
                    if(stop_anim_callback != null) stop_anim_callback.event();
                }
            });
        }
    }

    /**
     * Before attachToPolyAndRun, inst_time is 0, so this returns false.
     */
    public boolean is_active() {return System.currentTimeMillis() - inst_time < anim_duration;}

    private enum ANIM_TYPE {FIRST, SECOND};

    /**
     * Rises from 0 to 1 as lambda goes from 0 to 1, fast at first and flattening near the end.
     */
    private float accel_decel_func(float lambda) { return (float) Math.sin( Math.PI * lambda / 2 ); }

    public void draw(Canvas canvas, ANIM_TYPE anim_type) {
        if(canvas == null) return;
        if(canvas == null) return;
        if(!poly.is_initiated) return;

        // Progress from 0 to 1 over anim_duration. Past 1, stop(null) removes the listener, so
        // draw is not reached again through it.
        final float anim_coefficient = (System.currentTimeMillis() - inst_time) / anim_duration;
        if(anim_coefficient > 1.0f) { stop(null); return;}

        if(anim_type == ANIM_TYPE.FIRST) {
            // part = 0.5 + 0.5·cos(4π·progress), so alpha = start·(1 − part) pulses twice. Example
            // with fill alpha 125: 0 at 0 ms, 125 at 1000 ms, 0 at 2000 ms, 125 at 3000 ms, 0 at
            // 4000 ms.
            final float part = 0.5f + 0.5f * (float) Math.sin(Math.PI * anim_coefficient * 2.0f * 2.0f + Math.PI / 2);
            circle_fill_paint.setAlpha( (int)(start_circle_fill_alpha + part * (0 - start_circle_fill_alpha) ) );
            circle_border_paint.setAlpha( (int)(start_circle_border_alpha + part * (0 - start_circle_border_alpha) ) );
        } else {
            int[] away_fill_alphas = new int[circle_fill_paints.length];
            for (int i = 0; i < away_fill_alphas.length; i++) {
                // Each wave i starts 0.075·i later and lasts one_wave_duration. Its alpha stays
                // full before it starts, fades linearly to 0 during the wave, and is 0 after it.
                float lambda = (anim_coefficient - i * wave_intervals) / one_wave_duration;
                if(lambda < 0.0f)      away_fill_alphas[i] = start_circle_fill_alpha;
                else if(lambda > 1.0f)      away_fill_alphas[i] = 0;
                else        away_fill_alphas[i] = (int)(start_circle_fill_alpha + lambda * (0 - start_circle_fill_alpha));
                circle_fill_paints[i].setAlpha( away_fill_alphas[i] );
            }
        }

        // Iterates all nodes_3D entries except the last. A node that projects behind the camera is
        // skipped.
        for(int i = 0; i<poly.nodes_3D.size()-1 ; i++) {
            Vector3f_custom node_3D = poly.nodes_3D.get(i);
            Vector3f_custom node_world = poly.fromLocalToWorldCSRet(node_3D);
            From3Dto2D.ScreenPoint swp = RulerType.fromWorld3DtoScreenCustom(node_world);
            if(swp.is_front) {
                PoseCS poseCS = new PoseCS(new Pose(node_world.extract(), poly.target_plane.getCenterPose().getRotationQuaternion() ),
                        RulerType.is_vertical( poly.target_plane.getCenterPose() ) );
                canvas.save();
                canvas.scale((float)canvas.getWidth()/RulerType.w, (float)canvas.getHeight()/RulerType.h);
                try {
                    if(anim_type == ANIM_TYPE.FIRST) {
                        Path circle_path = poseCS.get_circle_path(
                                node_world, NodeEditPainter.radius_3D, NodeEditPainter.max_circle_size, 0.0f);
                        canvas.drawPath(circle_path, circle_fill_paint);
                        canvas.drawPath(circle_path, circle_border_paint);
                    } else {
                        Path[] paths = new Path[circle_fill_paints.length];
                        float[] actual_radii = new float[circle_fill_paints.length];
                        for (int j=0; j<paths.length; j++) {
                            // Same per-wave lambda as the alpha loop, applied to the radius.
                            // Example: progress 0.5, wave 1 → lambda ≈ 0.548 and radius ≈ 0.15 ·
                            // 0.758 ≈ 0.114, with alpha ≈ 56.
                            float lambda = (anim_coefficient - j * wave_intervals) / one_wave_duration;
                            if(lambda < 0.0f) actual_radii[j] = 0.0f;
                            else if(lambda > 1.0f) actual_radii[j] = NodeEditPainter.radius_3D;
                            else actual_radii[j] = NodeEditPainter.radius_3D * accel_decel_func(lambda);
                            paths[j] = poseCS.get_circle_path(
                                    node_world, actual_radii[j], NodeEditPainter.max_circle_size, 0.0f);
                            canvas.drawPath(paths[j], circle_fill_paints[j]);
                        }
                    }
                } catch (Exception e) { e.printStackTrace(); }
                canvas.restore();
            }
        }
    }
}
