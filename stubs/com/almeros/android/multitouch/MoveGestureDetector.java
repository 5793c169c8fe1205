/* Stand-in for almeros android-gesture-detectors (com.almeros.android.multitouch), because no served artifact holds it. Same behaviour: the focus (mean of the pointers) delta between move events. */
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Tracks the mean point of the pointers that are down and reports how it moves between move events
 * to the listener.
 */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener mListener;
    private final PointF mFocusExternal = new PointF();
    private final PointF mFocusDeltaExternal = new PointF();
    private PointF mPrevFocus;
    private int mPrevCount;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context);
        mListener = listener;
    }

    private static PointF focus(MotionEvent e) {
        int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skip) continue;
            x += e.getX(i);
            y += e.getY(i);
            n++;
        }
        return n == 0 ? new PointF() : new PointF(x / n, y / n);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPrevFocus = focus(event);
                mPrevCount = event.getPointerCount();
                mGestureInProgress = mListener.onMoveBegin(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the focus jumps when a finger comes or goes: start again from the new focus
                mPrevFocus = focus(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mGestureInProgress || mPrevFocus == null) break;
                PointF f = focus(event);
                if (event.getPointerCount() != mPrevCount) {
                    mPrevCount = event.getPointerCount();
                    mPrevFocus = f;
                    break;
                }
                mFocusDeltaExternal.set(f.x - mPrevFocus.x, f.y - mPrevFocus.y);
                mFocusExternal.set(f);
                // onMove is called whatever the pressure of the pointers, unlike the library,
                // which skips onMove when the current pressure falls below about two thirds of the
                // previous pressure.
                if (mListener.onMove(this)) mPrevFocus = f;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) mListener.onMoveEnd(this);
                mGestureInProgress = false;
                mPrevFocus = null;
                break;
        }
        return true;
    }

    public PointF getFocus() {
        return mFocusExternal;
    }

    public PointF getFocusDelta() {
        return mFocusDeltaExternal;
    }
}
