/*
 * Feeds a view's touch events to a camera callback and a selection helper. Outside selection mode,
 * a scale detector and a gesture detector see each event first: a double tap is forwarded, and
 * each pinch step is forwarded and blocks move events for a short delay. Down records the start
 * point, up reports a short tap as a click, and move reports the offset from the start point. Both
 * setters must run before the first touch, because both collaborators are called without a null
 * check.
 */
package com.alreno.arplan.room.threed.opengl_viewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alreno.arplan.room.threed.opengl_viewer.installation.InstallationListener;
import com.alreno.arplan.room.threed.opengl_viewer.selection.SelectionListener;
import com.alreno.arplan.room.threed.opengl_viewer.selection.SelectionTouchHelper;

/**
 * Also serves as an installation listener that never reports window or door installation;
 * selection mode is its only switchable state.
 */
public class SurfaceTouchListener implements View.OnTouchListener, InstallationListener, SelectionListener {
    public static final String TAG = "||||" + "SurfaceTouchListener" + " :";
    /**
     * onTouch halves this value, so a tap must finish in under 150 ms.
     */
    public static final int CLICK_TIME = 300;
    /**
     * Time after a scale step during which move events are swallowed.
     */
    private static final int SCALE_DELAY = 500;

    /**
     * Set on every ACTION_DOWN; move offsets are measured from here, so they are cumulative for
     * the whole gesture.
     */
    private float touchDownX, touchDownY;

    private boolean isScaling = false;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    private final Handler handler;

    private boolean isSelectionMode = false;

    private CameraTouchCallback cameraTouchCallback;
    private SelectionTouchHelper selectionTouchHelper;

    public interface CameraTouchCallback{
        void onDoublePointerMove(float dX, float dY);
        void onTouchMove(float dX, float dY, long clickTime);
        void onTouchDown(float x, float y, long clickTime);
        void onTouchUp(float x, float y, long clickTime);
        void onDoubleTap(float x, float y, long clickTime);
        void onScale(float scale);
    }

    public SurfaceTouchListener(Context context){
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Reached only outside selection mode, because the detector is fed only then.
                cameraTouchCallback.onDoubleTap(e.getX(), e.getY(), e.getEventTime());
                return super.onDoubleTap(e);
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Bound to the looper of the constructing thread, so the delayed reset of isScaling runs
        // on that thread.
        handler = new Handler(Looper.myLooper());
    }

    @Override
    public boolean isSelectionMode() {
        return isSelectionMode;
    }

    @Override
    public boolean isWindowInstallation() {
        return false;
    }

    @Override
    public boolean isDoorInstallation() {
        return false;
    }

    @Override
    public void toggleSelectionMode() {
        // While on, no scale, double-tap or move events go to the camera, but down, up and taps
        // still do.
        isSelectionMode = !isSelectionMode;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            cameraTouchCallback.onScale(detector.getScaleFactor());
            // Earlier posted resets are not cancelled, so the flag may clear sooner than 500 ms
            // after the latest step; isInProgress in onTouch covers a pinch that is still active.
            handler.postDelayed(() -> isScaling = false, SCALE_DELAY);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {}
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isSelectionMode){
            scaleGestureDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        }

        // Masking drops the pointer index, so second-finger down and up events match no branch.
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        long clickTime = event.getEventTime();

        if (action==MotionEvent.ACTION_DOWN) {
            touchDownX = x;
            touchDownY = y;
            cameraTouchCallback.onTouchDown(x, y, clickTime);
        } else if (action==MotionEvent.ACTION_UP) {
            // Tap test: under 150 ms and less than 10 px of horizontal drift; vertical drift is
            // not checked. For example, down at x=100 and up at x=108 after 120 ms is a click,
            // while up at x=112 is not.
            if (clickTime - event.getDownTime() < CLICK_TIME*0.5
                    && Math.abs(touchDownX - x) < (10)) {
                selectionTouchHelper.onClick(x, y);
            }
            cameraTouchCallback.onTouchUp(x, y, clickTime);
        } else if (action==MotionEvent.ACTION_MOVE) {
            // Consuming the event here means no onTouchMove is sent during a pinch or just after
            // one.
            if (scaleGestureDetector.isInProgress() || isScaling) return true;
            // Example: down at (100,200) and move to (130,190) gives dx=30, dy=-10.
            float dx = x - touchDownX;
            float dy = y - touchDownY;
            if (!isSelectionMode){
                cameraTouchCallback.onTouchMove(dx, dy, clickTime);
            }
        }

        // Returning false lets the view's own touch handling run as well.
        return false;
    }

    public void setCameraTouchCallback(CameraTouchCallback cameraTouchCallback) {
        this.cameraTouchCallback = cameraTouchCallback;
    }

    public void setSelectionTouchHelper(SelectionTouchHelper selectionTouchHelper) {
        this.selectionTouchHelper = selectionTouchHelper;
    }

}
