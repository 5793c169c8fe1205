/*
 * Draws a tap ripple: a translucent filled circle that grows from a start point and is clipped to
 * a closed outline built from border points. init builds the outline and sizes the start and end
 * radii from the border point farthest from the start. It then runs a ValueAnimator whose updates
 * store the radius under lock_r and invalidate the view; onDraw reads the radius under the same
 * lock. The release callback waits for both the animation's end and allowToRelease, firing on
 * whichever comes second, and the released flag keeps a later trigger from repeating it.
 */
package com.alreno.arplan.flat.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.math.Vector2f;

import java.util.List;

import javax.vecmath.Tuple2f;

public class RippleEffect {

    /** Told with the tapped object once the ripple has been released. */
    public interface ReleaseListener {
        void onRelease(Object sender);
    }

    /** Told with the tapped object and whether the ripple ran to its end. */
    public interface OnRippleReleased {
        void onRippleReleased(Object sender, boolean is_full_released);
    }

    private interface RippleReleaseListener {
        void onRelease(Object parent);
    }

    /** A plan point of any of the vector types the callers use. */
    private static Vector2f xy(Object p) {
        // Vector2f is checked first and copied. Anything that is neither a Vector2f nor a Tuple2f
        // is cast to PointF, and any other type throws ClassCastException.
        if (p instanceof Vector2f) return new Vector2f((Vector2f) p);
        if (p instanceof Tuple2f) return new Vector2f(((Tuple2f) p).x, ((Tuple2f) p).y);
        PointF f = (PointF) p;
        return new Vector2f(f.x, f.y);
    }

    public static final String TAG = "||||RippleEffect :";

    //animation parameters
    private static final long ANIM_TIME = 140;
    private static final float START_R_RATIO = 0.2f;
    private static final float MAX_START_R = 150;

    private Path border_path;
    private Paint wavePaint;

    /**
     * volatile makes flag writes from animator callbacks visible to allowToRelease and to readers
     * on other threads.
     */
    private volatile boolean havePermissionToReleaseThis, isAnimationFinished, released;

    private Vector2f start_p;
    private Vector2f farthest_p;
    private float radius, start_r;
    /**
     * Guards radius between the animator's updates and onDraw.
     */
    private final Object lock_r = new Object();

    private Object parent;

    private RippleReleaseListener rippleReleaseListener = null;

    // accessors used by the animator listeners
    public static Object getLockR(RippleEffect rippleEffect) { return rippleEffect.lock_r; }
    public static void setRadius(RippleEffect rippleEffect, float radius) { rippleEffect.radius = radius; }
    public static void setReleased(RippleEffect rippleEffect) { rippleEffect.released = true; }
    public static void setAnimationFinished(RippleEffect rippleEffect) { rippleEffect.isAnimationFinished = true; }
    public static boolean isReleased(RippleEffect rippleEffect) { return rippleEffect.released; }
    public static boolean isHavePermissionToReleaseThis(RippleEffect rippleEffect) { return rippleEffect.havePermissionToReleaseThis; }

    public RippleEffect(View v, Object parent, List<?> border_points, Object start_point, ReleaseListener listener) {
        // Uses the application's ripple colour when none is given; a null listener leaves no
        // callback.
        init(v, parent, border_points, start_point, ArPlanApplication.rippleDoorsWindowsSelection, listener == null ? null : listener::onRelease);
    }

    public RippleEffect(View v, Object parent, List<?> border_points, Object start_point, int wave_color, ReleaseListener listener) {
        init(v, parent, border_points, start_point, wave_color, listener == null ? null : listener::onRelease);
    }

    public RippleEffect(View v, Object parent, List<?> border_points, Object start_point, OnRippleReleased listener) {
        // OnRippleReleased is always told true here, since release only happens after the
        // animation has ended.
        init(v, parent, border_points, start_point, ArPlanApplication.rippleDoorsWindowsSelection, listener == null ? null : o -> listener.onRippleReleased(o, true));
    }

    public RippleEffect(View v, Object parent, List<?> border_points, Object start_point, int wave_color, OnRippleReleased listener) {
        init(v, parent, border_points, start_point, wave_color, listener == null ? null : o -> listener.onRippleReleased(o, true));
    }

    private void init(View v, Object parent, List<?> border_points, Object start_point_obj, int wave_color, RippleReleaseListener rippleReleaseListener){
        Vector2f start_point = xy(start_point_obj);
        this.parent = parent;
        this.rippleReleaseListener = rippleReleaseListener;
        // Clears the flags, so release waits for both a fresh animation end and a fresh
        // permission.
        havePermissionToReleaseThis = false;
        isAnimationFinished = false;
        released = false;

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(wave_color);
        // setColor also sets the alpha, so the alpha of 80 out of 255 has to come after it.
        wavePaint.setAlpha(80);

        start_p = start_point;
        // border point farthest from the start point
        Vector2f farthest = new Vector2f();
        // Starts at 0, so with no border points, or every point on the start point, both radii
        // come out as 0.
        float max_dist = 0f;
        border_path = new Path();
        for (Object o : border_points) {
            Vector2f p = xy(o);
            // The first point starts the path, and close() later joins the last point back to it,
            // so callers need not repeat the first point.
            if (border_path.isEmpty()) border_path.moveTo(p.x, p.y);
            else border_path.lineTo(p.x, p.y);
            float dist = (float) Math.hypot(p.x - start_point.x, p.y - start_point.y);
            if (dist > max_dist) {
                farthest = p;
                max_dist = dist;
            }
        }
        farthest_p = new Vector2f(farthest);
        border_path.close();
        // Start is 20% of the farthest distance, capped at 150. A farthest distance of 400 gives
        // start 80 and end 480, while 1000 gives start 150 and end 1200.
        radius = start_r = Math.min(MAX_START_R, START_R_RATIO*max_dist);
        // Any radius of at least max_dist already covers every border point and so the whole
        // outline; the factor 1.2 adds margin beyond that.
        float end_radius = 1.2f*max_dist;


        ValueAnimator animator = ValueAnimator.ofFloat(start_r, end_radius);
        animator.setDuration(ANIM_TIME*2);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            synchronized (lock_r) {
                radius = (float) a.getAnimatedValue();
            }
            v.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set before checking permission, so an allowToRelease after this point releases
                // at once instead of waiting.
                isAnimationFinished = true;
                // Released here when permission came during the animation.
                if (havePermissionToReleaseThis && !released) {
                    released = true;
                    if (rippleReleaseListener != null)
                        rippleReleaseListener.onRelease(parent);
                }
                v.invalidate();
            }
        });
        animator.start();
    }

    public void allowToRelease(){
        // While the animation still runs, only the permission is recorded, and onAnimationEnd
        // performs the release.
        havePermissionToReleaseThis = true;
        if(isAnimationFinished && !released){
            if(rippleReleaseListener!=null)
                rippleReleaseListener.onRelease(parent);
            released = true;
        }
    }

    public Paint getWavePaint() {
        return wavePaint;
    }

    public void onDraw(Canvas canvas){
        // save and restore keep the clip from lasting into later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(border_path);
        synchronized (lock_r) {
            canvas.drawCircle(start_p.x, start_p.y, radius, wavePaint);
        }
        canvas.restore();
    }
}
