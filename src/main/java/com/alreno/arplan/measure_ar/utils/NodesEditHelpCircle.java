/*
 * Plays a timed hint animation of circles over a polygon's nodes. attachToPolyAndRun stamps the
 * start time and installs a pre-draw listener, so draw runs on each polygon frame. Once four
 * seconds pass, draw calls stop, which removes the listener and fires the stop callback either at
 * once or, when a touch tracker is passed, on its next touch-up. The paints are copies of
 * NodeEditPainter's, so its init_static_paints must run before an instance is created.
 */
package com.alreno.arplan.measure_ar.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.alreno.arplan.measure_ar.ar_objects.PolygonAR_GL;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.ForTouch;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import unnamed.Vector3;

public class NodesEditHelpCircle {

    private final static float wave_intervals = .075f;
    private final static float anim_duration = 4000f; private static float one_wave_duration;
    private final static int wave_cycles = 2;
    private OnEventListener stop_anim_callback;

    private enum ANIM_TYPE {
        FIRST, SECOND
    }
    private final Paint[] circle_fill_paints = new Paint[3];
    private final Paint circle_border_paint = new Paint(NodeEditPainter.getBorderPaint());
    private final Paint circle_fill_paint = new Paint(NodeEditPainter.getFillPaint());

    /**
     * The alphas read from the copied paints, 125 for fill and 255 for border from
     * NodeEditPainter's setup, are the values every fade runs down from.
     */
    private final int start_circle_fill_alpha = circle_fill_paint.getAlpha(), start_circle_border_alpha = circle_border_paint.getAlpha();

    {
        for (int i=0; i<circle_fill_paints.length; i++) {
            circle_fill_paints[i] = new Paint(NodeEditPainter.getFillPaint());
            circle_fill_paints[i].setAlpha(start_circle_fill_alpha);
        }
        // Each ring's wave gets the time left after the staggered starts: 1 - 3 * 0.075 = 0.775,
        // so the last ring, starting at 0.15, ends at 0.925.
        one_wave_duration = 1 - circle_fill_paints.length * wave_intervals;
    }

    private PolygonAR_GL poly;
    private long inst_time;

    // Sinusoidal wave with wave_cycles periods over the animation
    private float time_func(float x) {
        // The pi/2 shift makes the value 1 at x = 0, 0 at x = 0.25 and 1 again at 0.5, so the
        // FIRST style's alpha goes 0, full, 0, full, 0 over the run.
        double x_ = 2*Math.PI*wave_cycles*x+Math.PI/2;
        return 0.5f*(1+(float) Math.sin(x_));
    }
    // Function for acceleration-deceleration
    private float accel_decel_func(float x) {
        // Quarter sine: 0 at x = 0 and 1 at x = 1, rising fast then flattening, so rings grow
        // quickly and settle at full radius.
        return (float) Math.sin(Math.PI/2*x);
    }

    public void attachToPolyAndRun(PolygonAR_GL poly) {
        inst_time = System.currentTimeMillis();
        this.poly = poly;
        poly.SetOnPreDrawListener(new RulerType.onDrawSimpleListener() {
            @Override
            public void onDraw(Canvas canvas) {
                draw(canvas, ANIM_TYPE.FIRST);
            }
        });
    }

    public void draw(Canvas canvas, ANIM_TYPE anim_type) {
        if(canvas == null) return;
        if(!poly.is_initiated) return;

        // Elapsed milliseconds divided by anim_duration give progress from 0 to 1.
        float spent_time = (System.currentTimeMillis() - inst_time) / anim_duration;
        if(spent_time>1) {
            stop(null);
            return;
        }

        if(anim_type == ANIM_TYPE.FIRST) {
            float v = time_func(spent_time);
            // v = 1 gives alpha 0 and v = 0 the starting alpha; e.g. at progress 0.25 v is 0, so
            // the fill is drawn at 125.
            int fill_alpha = (int) (start_circle_fill_alpha   + (0 - start_circle_fill_alpha) * v);
            int border_alpha = (int) (start_circle_border_alpha + (0 - start_circle_border_alpha) * v);
            circle_fill_paint.setAlpha(fill_alpha);
            circle_border_paint.setAlpha(border_alpha);
        }
        else {
            final int[] alphas = new int[circle_fill_paints.length];
            for (int i=0; i<alphas.length; i++) {
                // Ring i waits i * wave_intervals, then fades linearly over one_wave_duration;
                // e.g. at progress 0.4 ring 1 has v_ = (0.4 - 0.075) / 0.775 ≈ 0.42, giving alpha
                // about 72.
                float v_ = (spent_time - i*wave_intervals)/one_wave_duration;
                if (v_ < 0) { alphas[i] = start_circle_fill_alpha;}
                else if(v_>1) { alphas[i] = 0;}
                else
                    alphas[i] = (int) (start_circle_fill_alpha + (0 - start_circle_fill_alpha) * v_);
                circle_fill_paints[i].setAlpha(alphas[i]);
            }
        }

        // The last entry of nodes_3D gets no circle, and nodes that project behind the camera are
        // skipped.
        for(int i=0; i<poly.nodes_3D.size()-1; i++) {
            Vector3fl p_3d = poly.nodes_3D.get(i);

            Vector3fl p_3d_world = poly.fromLocalToWorldCSRet(p_3d);
            From3Dto2D.ScreenPoint p = RulerType.fromWorld3DtoScreenCustom(p_3d_world);
            if(!p.is_front) continue;

            PoseCS pose_cs = new PoseCS(new Pose(p_3d_world.extract(), poly.target_plane.getCenterPose().getRotationQuaternion()), RulerType.is_vertical(poly.target_plane.getCenterPose()));

            canvas.save();
            canvas.scale((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);
            // An exception for one node is logged and the loop goes on; restore still runs, so the
            // canvas scale does not stack.
            try {
                if(anim_type == ANIM_TYPE.FIRST) {
                    Path circle_p = pose_cs.getCirclePath(new Vector3(p_3d_world.extract()), NodeEditPainter.radius_3D, NodeEditPainter.max_circle_size, 0);
                    canvas.drawPath(circle_p, circle_fill_paint);
                    canvas.drawPath(circle_p, circle_border_paint);
                }
                else {
                    final Path[] path = new Path[circle_fill_paints.length];
                    final float[] radius = new float[path.length];
                    for (int j = 0; j < path.length; j++) {
                        // Radius uses the same stagger as the alphas: zero before a ring starts,
                        // radius_3D after it ends, and radius_3D times the eased progress between.
                        float t = spent_time - j*wave_intervals;
                        float w_ = t / one_wave_duration;
                        if (w_ < 0) {
                            radius[j] = 0;
                        } else if (w_ > 1) {
                            radius[j] = NodeEditPainter.radius_3D;
                        }
                        else {
                            float v_ = accel_decel_func(w_);
                            radius[j] = NodeEditPainter.radius_3D * v_;
                        }
                        path[j] = pose_cs.getCirclePath(new Vector3(p_3d_world.extract()), radius[j], NodeEditPainter.max_circle_size, 0);
                        canvas.drawPath(path[j], circle_fill_paints[j]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }
    public boolean is_active(){
        // True until anim_duration milliseconds after the last attachToPolyAndRun, whether or not
        // stop was called.
        return System.currentTimeMillis() - inst_time < anim_duration;
    }

    public void setOnStopAnimListener(OnEventListener stop_anim_callback) {
        this.stop_anim_callback = stop_anim_callback;
    }
    /**
     * The polygon listener is dropped at once; with a tracker, the callback waits by replacing the
     * tracker's touch-up listener.
     */
    public void stop(ForTouch tracker_on_screen) {
        poly.SetOnPreDrawListener(null);
        if(tracker_on_screen==null){
            if(stop_anim_callback != null)
                stop_anim_callback.event();
        }
        else
            tracker_on_screen.setOnTouchUpListener(new OnEventListener() {
                @Override
                public void event() {
                    if(stop_anim_callback != null)
                        stop_anim_callback.event();
                }
            });
    }
}
