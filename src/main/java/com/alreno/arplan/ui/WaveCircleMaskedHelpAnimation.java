/*
 * Draws a help highlight around a polygon: a translucent disc with the polygon clipped out, plus
 * rings that grow outward and fade on a loop. Three animators share state, guarded by
 * synchronizing on this. A fade-in raises start_alpha over the given duration. An endless
 * two-second loop advances t_anim and makes the parent redraw. cancel_animation starts a fade-out
 * that stops the loop and runs a callback. The parent must call onDraw with its canvas from its
 * own drawing.
 */
package com.alreno.arplan.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.utils.ScalableTranslatableImageView;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.utils.PolyUtils;

import java.util.List;

public class WaveCircleMaskedHelpAnimation {
    public enum STATE { RUNNING, CANCELLING }

    /**
     * Length of one cycle in seconds; it sets the loop's 0..2 range and its 2000 ms duration.
     */
    private float animation_duration = 2f;
    private volatile STATE state;
    private ValueAnimator valueAnimator;

    private View parent;
    private List<Vector2fl> mask;
    private Path mask_path;
    private Vector2fl mask_center;
    private float filled_radius;
    /**
     * t_collect counts completed cycles and t_anim adds the fraction of the current cycle, so
     * t_anim rises by 1 per cycle.
     */
    private float t_anim, t_collect;
    private Paint circle_fill_paint;
    private volatile float start_alpha; // [0.0-1.0]
    private final WallsEvolventManager.SelectedObject.TYPE type;

    private int waves_number = 3;

    /**
     * With 3 waves this is 2/3, which staggers the waves' fractional phases a third of a cycle
     * apart.
     */
    private float offset = 2f/waves_number;
    private int filled_color;
    private long last_wave_time;

    public static WaveCircleMaskedHelpAnimation createForSelectedObject(WallsEvolventManager.SelectedObject selectedObject, View parent, long duration){
        // The colour comes from AppData.arplanThemeColor, and the duration is used only for the
        // fade-in.
        if(selectedObject==null) return null;
        return new WaveCircleMaskedHelpAnimation(parent, selectedObject.getPoly().getScaledContour(), selectedObject.getType(), AppData.arplanThemeColor, duration);
    }

    public WaveCircleMaskedHelpAnimation(View parent, List<Vector2fl> mask, WallsEvolventManager.SelectedObject.TYPE type, int filled_color, long duration){
        this.parent = parent;
        this.mask = mask;
        this.t_anim = this.t_collect = 0f;
        start_alpha = 0f;
        this.circle_fill_paint = new Paint();
        this.filled_color = filled_color;
        this.type = type;

        // generate mask_path
        mask_center = PolyUtils.centerOfMass(mask);
        mask_path = PolyUtils.generatePath(mask);
        Vector2fl far_p = PolyUtils.getFarthestFrom(mask_center, mask);
        // The disc radius is 85% of the distance to the farthest contour point, so 100 px gives 85
        // px.
        filled_radius = mask_center.distanceTo(far_p)*0.85f;

        circle_fill_paint.setStyle(Paint.Style.FILL);
        circle_fill_paint.setColor(filled_color);
        circle_fill_paint.setAlpha((int) (start_alpha *255));
        circle_fill_paint.setAntiAlias(true);

        ValueAnimator start_anim = ValueAnimator.ofFloat(0f, 1f);
        start_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float new_alpha = (float) animation.getAnimatedValue();
                synchronized (WaveCircleMaskedHelpAnimation.this){
                    start_alpha = new_alpha;
                }
            }
        });
        start_anim.setInterpolator(new DecelerateInterpolator());
        start_anim.setDuration(duration);
        start_anim.start();

        valueAnimator = ValueAnimator.ofFloat(0f, animation_duration);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starting at 2 gives every wave a positive phase on the first frame: the third
                // wave gets 2 - 2*(2/3) ≈ 0.67.
                WaveCircleMaskedHelpAnimation.this.t_collect = waves_number-1;
                WaveCircleMaskedHelpAnimation.this.t_anim = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                WaveCircleMaskedHelpAnimation.this.animation_end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                WaveCircleMaskedHelpAnimation.this.t_collect += 1;
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                WaveCircleMaskedHelpAnimation.this.set_animation_position(progress);
                if(parent instanceof ScalableTranslatableImageView)
                    ((ScalableTranslatableImageView)parent).onDrawCustom();
                else parent.invalidate();
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration((long) (animation_duration*1000));
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();

        state = STATE.RUNNING;
    }

    private void animation_end() {
    }

    private void set_animation_position(float animator_progress){
        synchronized (this){
            // Progress runs 0..2, so halfway through the first cycle t_anim = 2 + 1/2 = 2.5.
            t_anim = t_collect+(animator_progress)/animation_duration;
        }
    }

    // Eases the fractional part of t from 0 to 1 along a half sine wave
    private float time_func(float t){
        float k = 1f;
        // For positive t, t = 2.25 gives tt = 0.25 and a result of 0.5*(sin(-π/4)+1) ≈ 0.146; tt
        // 0.5 gives 0.5.
        float tt = t-((int) t);
        float f = (float) (k*Math.sin(tt*Math.PI-(Math.PI/2f)))+1;

        return 0.5f*f;
    }

    public void cancel_animation(long duration, Runnable finish_runnable) {
        // The fade starts at alpha 1 whatever value start_alpha holds.
        ValueAnimator end_anim = ValueAnimator.ofFloat(1f, 0f);
        end_anim.setInterpolator(new DecelerateInterpolator());
        end_anim.setDuration(duration);
        end_anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                end();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                end();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            private void end(){
                // Cancelling the loop also fires its end callback; the finish callback runs
                // whether the fade ends or is cancelled.
                if(valueAnimator !=null) valueAnimator.cancel();
                if(finish_runnable !=null) finish_runnable.run();
            }
        });
        // This lambda parameter shadows the valueAnimator field and is the fade animator.
        end_anim.addUpdateListener(valueAnimator -> {
            float new_alpha = (float) valueAnimator.getAnimatedValue();
            synchronized (WaveCircleMaskedHelpAnimation.this){
                start_alpha = new_alpha;
            }
        });
        end_anim.start();

        // Set as the fade starts, so callers see CANCELLING for the whole fade-out.
        state = STATE.CANCELLING;
    }

    public List<Vector2fl> getMask() {
        synchronized (this) {
            return mask;
        }
    }

    public float getStartAlpha() {
        return start_alpha;
    }

    public STATE getState() {
        return state;
    }

    public WallsEvolventManager.SelectedObject.TYPE getType() {
        return type;
    }

    public void onDraw(Canvas canvas) {
        synchronized (this){
            canvas.save();

            // Everything drawn after this lands only outside the polygon.
            canvas.clipOutPath(mask_path);

            int alpha = (int) (start_alpha * 255);
            circle_fill_paint.setAlpha(alpha);

            canvas.drawCircle(mask_center.x, mask_center.y, filled_radius, circle_fill_paint);

            for(int c = 0; c<waves_number; c++) {
                // Wave c lags by c*offset cycles; at t_anim 2.5 the phases are 2.5, 1.83 and 1.17.
                float curr_t = t_anim-offset*c;
                if (curr_t<=0f) continue;
                float angle_offset = curr_t;
                float mult = time_func(angle_offset);

                // Alpha falls as a ring grows: mult 0.146 at alpha 255 gives 217, and mult 1 gives
                // 0.
                int T = (int) ((1 - mult) * alpha);

                circle_fill_paint.setAlpha(T);

                canvas.save();
                // The radius grows from filled_radius at mult 0 to three times that at mult 1.
                canvas.drawCircle(mask_center.x, mask_center.y, filled_radius + 2 * filled_radius * mult, circle_fill_paint);
                canvas.restore();
            }

            canvas.restore();
        }
    }
}
