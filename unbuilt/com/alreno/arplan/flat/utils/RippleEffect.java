package com.alreno.arplan.flat.utils;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.List;

import unnamed.AppLog;
import unnamed.GeometryUtils;
import unnamed.RippleEndListener;
import unnamed.RippleReleaseListener;
import unnamed.RippleUpdateListener;
import unnamed.ToolbarView;
import unnamed.Vec2;

public class RippleEffect {

    public static final String TAG = "||||RippleEffect :";

    //animation parameters
    private static final long ANIM_TIME = 140;
    private static final float START_R_RATIO = 0.2f;
    private static final float MAX_START_R = 150;

    private Path border_path;
    private Paint wavePaint;

    /**
     * volatile so that writes made by the animator listeners and by allowToRelease are seen across
     * threads.
     */
    private volatile boolean havePermissionToReleaseThis, isAnimationFinished, released;

    private Vec2 start_p;
    private Vec2 farthest_p;
    private float radius, start_r;
    /**
     * Guards radius between the update listener that writes it and onDraw that reads it.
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

    public RippleEffect(View v, Object parent, List<Vec2> border_points, Vec2 start_point, RippleReleaseListener rippleReleaseListener) {
        init(v, parent, border_points, start_point, ArPlanApplication.rippleColor, rippleReleaseListener);
    }

    public RippleEffect(View v, Object parent, List<Vec2> border_points, Vec2 start_point, int wave_color, RippleReleaseListener rippleReleaseListener) {
        init(v, parent, border_points, start_point, wave_color, rippleReleaseListener);
    }

    private void init(View v, Object parent, List<Vec2> border_points, Vec2 start_point, int wave_color, RippleReleaseListener rippleReleaseListener){
        this.parent = parent;
        this.rippleReleaseListener = rippleReleaseListener;
        havePermissionToReleaseThis = false;
        isAnimationFinished = false;
        released = false;

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(wave_color);
        wavePaint.setAlpha(80);

        start_p = start_point;
        String tag = AppLog.TAG;
        // border point farthest from the start point
        Vec2 farthest = new Vec2();
        // Starting at 0 means an empty border list, or one whose points all sit on the start
        // point, leaves farthest as a default Vec2.
        float max_dist = 0f;
        for (Vec2 p : border_points) {
            float dist = p.distanceTo(start_point);
            if (dist > max_dist) {
                farthest = p;
                max_dist = dist;
            }
        }
        farthest_p = new Vec2(farthest);
        // Example: with the farthest point 1000 away, 0.2*1000 = 200 is capped to 150. At 500 away
        // the radius starts at 100.
        radius = start_r = Math.min(MAX_START_R, START_R_RATIO*start_p.distanceToPoint(farthest_p.x, farthest_p.y));
        // Distance is convex, so no point inside the border is farther than the farthest vertex.
        // The extra 20% means the final circle covers the whole clipped area.
        float end_radius = 1.2f*farthest_p.distanceTo(start_p);

        border_path = GeometryUtils.createPath(border_points);

        boolean animate_toolbars = v instanceof ToolbarView;

        ValueAnimator animator = ValueAnimator.ofFloat(start_r, end_radius);
        // Twice ANIM_TIME, so 280 ms.
        animator.setDuration(ANIM_TIME*2);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new RippleUpdateListener(this, animate_toolbars, v));
        animator.addListener(new RippleEndListener(this, rippleReleaseListener, parent));
        animator.start();
    }

    public void allowToRelease(){
        havePermissionToReleaseThis = true;
        // onRelease needs both the permission and the finished animation. The released flag keeps
        // it from firing a second time.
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
        canvas.save();
        // The clip keeps the circle inside the border. save and restore keep the clip from
        // affecting later drawing on the canvas.
        canvas.clipPath(border_path);
        synchronized (lock_r) {
            canvas.drawCircle(start_p.x, start_p.y, radius, wavePaint);
        }
        canvas.restore();
    }
}
