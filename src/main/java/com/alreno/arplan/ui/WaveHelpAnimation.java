/*
 * Draws a filled theme-coloured circle with rings that repeatedly grow out of it and fade. The
 * constructor posts a task that builds a linear, endlessly repeating ValueAnimator. Its update
 * listener turns each frame's animated value into wavePosition, a count of cycles elapsed, under a
 * lock on the view. onDraw reads that value under the same lock and staggers waveCount rings by
 * waveSpacing. Attaching to a window starts the animator again if it is not running, and detaching
 * cancels it.
 */
package com.alreno.arplan.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alreno.arplan.R;

public class WaveHelpAnimation extends View {

    private ValueAnimator animator;
    private float duration = 2.f;
    private int waveCount = 3;
    /**
     * Computed once from the initial values: 2 / 3 ≈ 0.667 cycles between rings. Changing duration
     * or waveCount later does not update it.
     */
    private float waveSpacing = duration / (float) waveCount;
    private Paint paint;

    private float wavePosition = 0f;
    /**
     * Counts completed repeats, so wavePosition keeps rising across restarts instead of falling
     * back to 0.
     */
    private float cycleOffset = 0f;


    public WaveHelpAnimation(Context context, AttributeSet attrs){
        super(context,attrs);


        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getColor(R.color.arplan_theme_color));
        paint.setAntiAlias(true);



        startWaveLoop();

    }



    // Maps the fractional part of x to a smooth 0..1 rise
    private float waveProfile(float x) {
        // Example: x = 2.5 has a fractional part of 0.5, so sin(0) = 0 and the result is 0.5. A
        // fractional part near 0 gives 0, and one near 1 gives almost 1.
        float oscillation = (float) Math.sin((x - (int) x) * Math.PI - Math.PI / 2f);
        return 0.5f * (oscillation + 1f);
    }

    private void set_animation_position(float animation_playtime_ms){
        synchronized (this) {
            // The animated value runs from 0 to duration, so each cycle adds 0 to 1. Example: 1.0
            // into a cycle with cycleOffset 2 gives 2 + 1.0 / 2 = 2.5.
            wavePosition = cycleOffset + animation_playtime_ms / duration;
        }
        invalidate();
    }

    public void startWaveLoop() {
        // A zero delay still defers building the animator until the constructor has returned and
        // the current looper runs the task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animator = ValueAnimator.ofFloat(0f, duration);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Resets the count so a restart after a cancel begins again from position
                        // 0.
                        cycleOffset = 0;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onCycleFinished();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        cycleOffset += 1;
                    }
                });

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float animation_playtime_ms = (float) valueAnimator.getAnimatedValue();
                        set_animation_position(animation_playtime_ms);
                    }
                });

                animator.setInterpolator(new LinearInterpolator());
                // Converts duration to milliseconds, so 2 becomes 2000 ms per cycle.
                animator.setDuration((long) (duration * 1000));
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.start();
            }
        }, 0);
    }

    // The endless animator holds this view; it runs only while the view is in a window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator stays null until the posted task has run.
        if (animator != null && !animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    private void onCycleFinished() {
        // Здесь вы можете выполнить действие после завершения цикла волны
    }


    @Override
    public void onDraw(Canvas canvas) {

        synchronized (this) {
            // base circle
            paint.setAlpha(255);
            canvas.drawCircle(0.5f * (float) getWidth(), 0.5f * (float) getHeight(), 0.25f * (float) getWidth(), paint);

            for (int i = 0; i < waveCount; i++) {

                // Example at wavePosition 0.5: ring 0 gets 0.5, while ring 1 gets about -0.167 and
                // is skipped. During the first cycle the rings appear one by one.
                float waveParameter = wavePosition - i * waveSpacing;

                if (waveParameter >= 0f) {
                    float value = waveProfile(waveParameter);
                    // Example: value 0.5 gives alpha 127 and a radius of 0.375 × width.
                    paint.setAlpha((int) ((1f - value) * 255f));
                    canvas.drawCircle(0.5f * (float) getWidth(), 0.5f * (float) getHeight(), 0.25f * (float) getWidth() * (1f + value), paint);
                }


            }
        }
    }

}
