/* Stand-in for almeros android-gesture-detectors (com.almeros.android.multitouch), because no served artifact holds it. Same behaviour: with two fingers down, the change of the angle of the line between them, in degrees (previous minus current), between move events. */
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener mListener;
    private double mPrevAngle, mCurrAngle;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        mListener = listener;
    }

    private static double angle(MotionEvent e) {
        return Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A gesture begins whenever a second finger goes down, with no check for fingers
                // near the screen edge, unlike the library, which ignores such sloppy gestures.
                if (event.getPointerCount() == 2) {
                    mPrevAngle = mCurrAngle = angle(event);
                    mGestureInProgress = mListener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mGestureInProgress || event.getPointerCount() < 2) break;
                mCurrAngle = angle(event);
                if (mListener.onRotate(this)) mPrevAngle = mCurrAngle;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureInProgress) mListener.onRotateEnd(this);
                mGestureInProgress = false;
                break;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return (float) Math.toDegrees(mPrevAngle - mCurrAngle);
    }
}
