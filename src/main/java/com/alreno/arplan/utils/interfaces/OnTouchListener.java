package com.alreno.arplan.utils.interfaces;

import android.view.MotionEvent;

import com.alreno.arplan.utils.ForTouch;

/** The steps of one tracked touch: down, move and up, with the touch's own record. */
public interface OnTouchListener {
    void onTouchDown(MotionEvent event, ForTouch touch);

    void onTouchMove(MotionEvent event, ForTouch touch);

    void onTouchUp(MotionEvent event, ForTouch touch);
}
