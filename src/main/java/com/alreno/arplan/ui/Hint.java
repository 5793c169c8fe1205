package com.alreno.arplan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A hint shown over a screen's working view. Touches on the hint go on to the view below it, so
 * the hint never blocks the work.
 */
public class Hint extends AppCompatTextView {
    private View touchableViewBelow;

    public Hint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchableViewBelow(View view) {
        touchableViewBelow = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchableViewBelow == null) return super.onTouchEvent(event);
        MotionEvent copy = MotionEvent.obtain(event);
        int[] hint = new int[2], below = new int[2];
        getLocationOnScreen(hint);
        touchableViewBelow.getLocationOnScreen(below);
        copy.offsetLocation(hint[0] - below[0], hint[1] - below[1]);
        boolean handled = touchableViewBelow.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
