/*
 * Draws a filled circle at the view's centre plus three rings that keep growing from its edge to
 * half the view width while fading out. A ValueAnimator, started in the constructor only when
 * autostart is set, passes its value through UpdateListener into position. RepeatListener raises
 * repeatOffset on each cycle, and onDraw turns position into each ring's radius and alpha under
 * the view's lock.
 */
package com.alreno.ui.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import res.Styleable;

public class WaveCircleHelpAnimation extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public final float alpha;

    public float position = 0.f;
    public float repeatOffset = 0.f;
    // negative means a quarter of the view width
    public final float radius;

    public WaveCircleHelpAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color;
        boolean autostart;

        final TypedArray array = context.obtainStyledAttributes(attrs, Styleable.waveCircleHelpAnimation);
        try {
            alpha = array.getFloat(6, 1.f);
            // Defaults to -1, so onDraw falls back to a quarter of the width.
            radius = array.getDimensionPixelSize(3, -1);
            autostart = array.getBoolean(0, false);
            color = array.getColor(2, ContextCompat.getColor(context, android.R.color.white));
        } finally {
            array.recycle();
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha((int) (alpha * 255));

        // The value runs from 0 to 2 over each 2 s cycle; setAnimationPosition halves it, so
        // position rises by exactly 1 per cycle.
        animator = ValueAnimator.ofFloat(0.f, 2.f);
        animator.addListener(new RepeatListener());
        animator.addUpdateListener(new UpdateListener());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        if (autostart) {
            // Starting at 2 puts every ring's pos above 0 at once (the third ring needs more than
            // 4/3), so all three rings show from the first frame.
            repeatOffset = 2.f;
            position = 0.f;
            animator.start();
        }
    }

    public static void updatePosition(WaveCircleHelpAnimation view, float position) {
        view.setAnimationPosition(position);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Listeners are dropped before cancel so none of them gets cancel or end callbacks; the
        // animator is only built in the constructor, so nothing animates after a later reattach.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private void setAnimationPosition(float position){
        synchronized(this) {
            this.position = repeatOffset + position / 2.f;
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        synchronized (this) {
            int alpha = (int) (this.alpha * 255);
            paint.setAlpha(alpha);
            float r = radius < 0.f ? 0.25f * getWidth() : radius;
            canvas.drawCircle(0.5f * getWidth(), 0.5f * getHeight(), r,  paint);

            // three waves, each shifted by a third of the cycle
            for (int i = 0; i < 3; i++) {
                // Each ring lags by 2/3. For example, position 2.5 gives ring 1 a pos of 1.833 and
                // a fraction of 0.833, so output is (sin(π/3)+1)/2 ≈ 0.933: the ring is near half
                // width at about 7% of alpha.
                float pos = position - 2.f / 3 * i;
                // A ring is skipped while its lagged position is not positive, so with offset 0
                // ring 1 appears only once position passes 2/3.
                if( pos > 0.f ){
                    // sine ease from 0 to 1 over the fractional part of the position
                    float output = ((float) Math.sin((pos - (int) pos) * Math.PI - Math.PI / 2) + 1.f) * .5f;
                    paint.setAlpha( (int)( (1.f - output) * alpha) );
                    canvas.drawCircle(0.5f * getWidth(), 0.5f * getHeight(), (.5f * getWidth() - r) * output + r, paint);
                }
            }
        }
    }

    public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public final void onAnimationUpdate(final ValueAnimator animation) {
            final float position = (Float)animation.getAnimatedValue();
            WaveCircleHelpAnimation.updatePosition(WaveCircleHelpAnimation.this, position);
        }
    }

    public final class RepeatListener extends AnimatorListenerAdapter {

        @Override
        public final void onAnimationRepeat(final Animator animation) {
            // Keeps position continuous, since the value drops from 2 back to 0 at each restart
            // and position would otherwise fall by 1.
            repeatOffset += 1.f;
        }
    }
}
