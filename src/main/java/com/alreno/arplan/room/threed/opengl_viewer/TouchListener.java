package com.alreno.arplan.room.threed.opengl_viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import touch.CameraTouchCallback;

/**
 * Touches on a GL view: one finger turns the camera (deltas from the touch-down point), two
 * fingers zoom, a short tap is passed on as a tap; shape-change listeners are told after each tap.
 */
public class TouchListener implements View.OnTouchListener {
    /** A tap lasts less than this (ms) and moves less than TAP_SLOP pixels. */
    public static final int TAP_TIME = 300;
    public static final float TAP_SLOP = 20f;

    public CameraTouchCallback cameraTouchCallback;
    public final List<Runnable> shapeChangeListeners = new ArrayList<>();

    private final ScaleGestureDetector scaleDetector;
    private float downX, downY;
    private boolean scaled;

    public TouchListener(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaled = true;
                if (cameraTouchCallback != null) cameraTouchCallback.onScale(detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (cameraTouchCallback == null) return true;
        float x = event.getX(), y = event.getY();
        long t = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                scaled = false;
                cameraTouchCallback.onTouchDown(x, y, t);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaled || event.getPointerCount() > 1) break;
                cameraTouchCallback.onTouchMove(x - downX, y - downY, t);
                break;
            case MotionEvent.ACTION_UP:
                cameraTouchCallback.onTouchUp(x, y, t);
                if (!scaled && t - event.getDownTime() < TAP_TIME && Math.hypot(x - downX, y - downY) < TAP_SLOP) {
                    cameraTouchCallback.onTap(x, y);
                    for (Runnable l : new ArrayList<>(shapeChangeListeners)) l.run();
                }
                break;
        }
        return true;
    }
}
