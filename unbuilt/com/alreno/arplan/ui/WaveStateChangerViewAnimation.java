/*
 * Draws a one-shot wave centred on an anchor view, alongside a GIF. An outlined ring grows and
 * fades, and a filled circle appears once the ring passes the anchor's edge, then grows and fades.
 * Two layout callbacks supply the geometry: the constructor's callback gives this view's size, and
 * attach_to_view's callback gives the anchor's size and position. Whichever of them runs second
 * centres this view. attach_gif must be called before start_animation, which runs a 1.3-second
 * ValueAnimator whose updates recompute radii and alphas and then redraw.
 */
package com.alreno.arplan.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.utils.ViewPositionUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WaveStateChangerViewAnimation extends View {

    private float anchor_view_half_side;
    private float this_view_half_side;
    /**
     * -1 means the anchor has not been measured yet; code checks for a positive value.
     */
    private float circle_border_min = -1;
    private float circle_border_max;
    private float filled_circle_border_min;
    private float filled_circle_border_max;

    private float radius_circle;
    private float radius_circle_filled;
    private float alpha_circle_filled, alpha_circle;

    private Paint circle_paint;
    private final static float circle_thickness = 6;

    private float t_anim;

    ValueAnimator valueAnimator;

    /**
     * Animation length in the units of the animated value. With the 1300 ms duration and the
     * linear interpolator, t equals elapsed seconds.
     */
    private final static float animation_duration = 1.3f;
    private boolean is_start_filled_circle = false;
    private float start_filled_circle_time;

    /**
     * Multiples of the anchor's half width. For a half width of 50, the ring grows from 10 to 70,
     * the filled circle starts at 35, and it appears once the ring passes 47.5.
     */
    private final static float circle_border_max_coeff = 1.4f;
    private final static float circle_border_min_coeff = 0.2f;
    private final static float filled_circle_border_min_coeff = 0.7f;
    private final static float filled_circle_start_coeff = 0.95f;

    /**
     * Times in the units of t. The ring stays opaque until 0.144 and fades to zero at 0.867. The
     * filled circle's alpha rises from 0.31 to 0.47 over its first 0.144.
     */
    private final static float circle_alpha_delay = 0.14444444f;
    private final static float filled_circle_alpha_max_delay = 0.14444444f;
    private final static float filled_circle_alpha_max = 0.47f;
    private final static float filled_circle_alpha_start = 0.31f;
    private final static float circle_lifetime = 0.8666666f;

    private float x_anchor, y_anchor;
    private int color;
    private Paint filled_circle_paint;

    private GifImageView accept_yellow_gif;
    private GifDrawable accept_yellow_gif_drawable;

    private boolean is_initiated=false;

    public WaveStateChangerViewAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        filled_circle_paint = new Paint();
        filled_circle_paint.setAntiAlias(true);
        filled_circle_paint.setStyle(Paint.Style.FILL);

        circle_paint = new Paint();
        circle_paint.setAntiAlias(true);
        circle_paint.setStyle(Paint.Style.STROKE);
        circle_paint.setStrokeWidth(circle_thickness);

        // Runs after this view's first layout. Its half side is also the filled circle's final
        // radius.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AppSettings.AlrenoLog("TEST", "onGlobalLayout (WaveStateChangerViewAnimation)");
                synchronized (this) {
                    is_initiated = true;

                    this_view_half_side = getWidth() * 0.5f;
                    filled_circle_border_max = this_view_half_side;
                    // Centring needs both sizes, so it runs here only if the anchor callback has
                    // already set the minimum radius.
                    if(circle_border_min > 0) init_view();
                }
            }
        });

    }

    private void init_view() {
        // Offsets by the difference of the half sides so the two squares share a centre. With an
        // anchor half of 50 at (200, 400) and an own half of 150, the result is (100, 300).
        final float x = x_anchor - (this_view_half_side - anchor_view_half_side);
        final float y = y_anchor - (this_view_half_side - anchor_view_half_side);
        setX(x);
        setY(y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        synchronized (this) {
            // Draws only after both layouts have happened; the filled circle is painted over the
            // ring.
            if (is_initiated)
                if (circle_border_min > 0) {
                    canvas.drawCircle(this_view_half_side, this_view_half_side, radius_circle, circle_paint);
                    canvas.drawCircle(this_view_half_side, this_view_half_side, radius_circle_filled, filled_circle_paint);
                }
        }
    }

    public void attach_gif(final GifImageView image_view) {
        this.accept_yellow_gif = image_view;
        // The cast requires a GifDrawable. reset_data relies on it, so this must run before any
        // start or cancel.
        this.accept_yellow_gif_drawable = (GifDrawable) image_view.getDrawable();
    }

    public void start_animation(final int c) {
        synchronized (this) {
            // Resetting first clears the radii and GIF state of the previous cycle before the GIF
            // is rewound and restarted below.
            cancel_previous_animation();
            accept_yellow_gif.setVisibility(VISIBLE);
            accept_yellow_gif_drawable.seekTo(0);
            accept_yellow_gif_drawable.start();
            this.color = c;
            filled_circle_paint.setColor(c);
            circle_paint.setColor(c);
            show_animation();
        }
    }

    public void cancel_previous_animation() {
        reset_data();
        if (valueAnimator != null)
            valueAnimator.cancel();
    }

    /**
     * Used on cancel and restart. It hides and rewinds the GIF and clears the start flag, so the
     * next run detects the threshold again.
     */
    private void reset_data() {
        this.is_start_filled_circle = false;
        this.start_filled_circle_time = 0;
        this.radius_circle = 0;
        this.radius_circle_filled = 0;
        accept_yellow_gif_drawable.stop();
        accept_yellow_gif_drawable.reset();
        accept_yellow_gif.setVisibility(INVISIBLE);
        invalidate();
    }

    private void animation_end() {
        this.radius_circle = 0;
        this.radius_circle_filled = 0;
        accept_yellow_gif_drawable.stop();
        // Leaves the GIF visible on its last frame while the circles disappear.
        accept_yellow_gif_drawable.seekToFrame(accept_yellow_gif_drawable.getNumberOfFrames() - 1);
        invalidate();
    }


    private float circle_radius_func(final float t) {
        // Grows linearly from the minimum to the maximum over circle_lifetime, then stays at the
        // maximum. With a half width of 50, t = 0.433 gives 10 + 60 * 0.5 = 40.
        if (t > circle_lifetime) return circle_border_max;
        return circle_border_min + (circle_border_max - circle_border_min) * t / circle_lifetime;
    }

    private float filled_circle_radius_func(final float t, final float f_circle_anim_t, final boolean is_start_filled_circle) {
        if (!is_start_filled_circle) return 0;
        // Grows linearly from its minimum at the start time to this view's half side at
        // animation_duration.
        return filled_circle_border_min + (filled_circle_border_max - filled_circle_border_min) * (t - f_circle_anim_t) / (animation_duration - f_circle_anim_t);
    }

    private float cicrle_alpha_func(final float t) {
        // Opaque until the delay, then falls linearly to 0 at circle_lifetime; t = 0.506 gives
        // 0.5.
        if (t < circle_alpha_delay) return 1;
        if (t > circle_lifetime) return 0;
        final float c = -1f;
        return 1 + (t - circle_alpha_delay) * c / (circle_lifetime - circle_alpha_delay);
    }

    private float filled_cicrle_alpha_func(final float t, final float f_circle_anim_t, final boolean is_start_filled_in_circle) {
        if (!is_start_filled_in_circle) return 0;
        float t_filled = t - f_circle_anim_t;

        // Rises from the start alpha to the peak during the first delay span.
        if (t_filled < filled_circle_alpha_max_delay)
            return filled_circle_alpha_start + t_filled * (filled_circle_alpha_max - filled_circle_alpha_start) / filled_circle_alpha_max_delay;

        float filled_anim_duration = animation_duration - f_circle_anim_t - filled_circle_alpha_max_delay;
        t_filled -= filled_circle_alpha_max_delay;

        // After the peak, falls linearly so it reaches 0 exactly at animation_duration.
        return filled_circle_alpha_max + -t_filled * filled_circle_alpha_max / filled_anim_duration;
    }

    private void set_animation_position(final float t) {
        synchronized (this) {
            t_anim = t;
            alpha_circle = cicrle_alpha_func(t_anim);
            // The radius is computed before the check below, so the threshold uses this frame's
            // size. With a half width of 50, it is crossed near t = 0.54.
            radius_circle = circle_radius_func(t_anim);
            AppSettings.AlrenoLog("ANIMTEST", "t = " + t_anim + " , r = " + radius_circle);
            // check whether we should start filled circle drawing
            if (!is_start_filled_circle && radius_circle > anchor_view_half_side * filled_circle_start_coeff) {
                // Latched once per run until reset_data clears the flag.
                start_filled_circle_time = t_anim;
                is_start_filled_circle = true;
            }
            radius_circle_filled = filled_circle_radius_func(t_anim, start_filled_circle_time, is_start_filled_circle);
            alpha_circle_filled = filled_cicrle_alpha_func(t_anim, start_filled_circle_time, is_start_filled_circle);

            // Alphas in 0..1 are scaled and truncated, so 0.47 becomes 119.
            circle_paint.setAlpha((int) (alpha_circle * 255));
            filled_circle_paint.setAlpha((int) (alpha_circle_filled * 255));
        }
        invalidate();
    }

    private void show_animation() {
        // A new animator is built on each start. A normal end leads to animation_end, and a cancel
        // leads to reset_data.
        valueAnimator = ValueAnimator.ofFloat(0.0f, animation_duration);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationEnd(Animator animation) { animation_end(); }
            @Override
            public void onAnimationCancel(Animator animation) { reset_data(); }
            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float t = (float) animation.getAnimatedValue();
                set_animation_position(t);
            }
        });

        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(1300);

        valueAnimator.start();
    }

    public void attach_to_view(final View v) {
        // Waits for the anchor's layout, then derives every radius limit from its half width.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AppSettings.AlrenoLog("TEST", "onGlobalLayout (attach_to_view)");
                synchronized (this) {
                    anchor_view_half_side = v.getWidth() * 0.5f;
                    circle_border_max = anchor_view_half_side * circle_border_max_coeff;
                    circle_border_min = anchor_view_half_side * circle_border_min_coeff;
                    filled_circle_border_min = anchor_view_half_side * filled_circle_border_min_coeff;

                    float[] xy = ViewPositionUtils.getCornerViewPosition(v);
                    x_anchor = xy[0];
                    y_anchor = xy[1];
                    // Centres only if this view's own layout has already run; otherwise the
                    // constructor's callback does it.
                    if(is_initiated) init_view();
                }
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        // Forces a square, so one half side serves as both centre coordinates.
        setMeasuredDimension(width, width);
    }


    public boolean is_showing() {
        // start_animation must have created the animator first.
        return valueAnimator.isRunning();
    }
}
