/*
 * Passes a touch event to a multitouch gesture detector and inserts a synthetic down event when a
 * move arrives while no gesture is in progress. Any exception the detector throws is swallowed, so
 * the caller's touch handling continues.
 */
package com.alreno.arplan.room.utils;

import android.view.MotionEvent;

import com.almeros.android.multitouch.BaseGestureDetector;

public class KostylAlmerosGestureDetector {
    public static void on_touch_with_checking_of_exception_case(BaseGestureDetector detector, MotionEvent event) {
        try {
            if(!detector.isInProgress() && event.getAction() == MotionEvent.ACTION_MOVE) {
                // the detector missed the down event: feed a synthetic one before the move
                MotionEvent downEvent = MotionEvent.obtain(event);
                // obtain copies the move event, so the copy keeps its pointers and coordinates and
                // only its action changes.
                downEvent.setAction(MotionEvent.ACTION_DOWN);
                detector.onTouchEvent(downEvent);
                MotionEvent moveEvent = MotionEvent.obtain(event);
                downEvent.setAction(MotionEvent.ACTION_MOVE);
                detector.onTouchEvent(moveEvent);
            }
            else
                detector.onTouchEvent(event);

        }
        catch (Exception ignored) {

        }
    }

}
