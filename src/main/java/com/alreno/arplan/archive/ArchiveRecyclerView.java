package com.alreno.arplan.archive;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.archive.helpers.SwipeButton;

import java.util.ArrayList;

/**
 * Every touch event goes first to each listener in touchListeners, then to normal RecyclerView
 * handling. The listeners' return values are ignored.
 */
public class ArchiveRecyclerView extends RecyclerView{
    public final ArrayList<OnTouchListener> touchListeners = new ArrayList<>();
    private SwipeButton touchedButton;

    public ArchiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing, so listeners must be added to touchListeners instead.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        for (final OnTouchListener touchListener : touchListeners)
            touchListener.onTouch(this, e);
        return super.onTouchEvent(e);
    }

    /**
     * SwipeHelper hands over the swipe button a tap hit; its ripple grows a step each frame, and
     * its click fires once the ripple has filled it.
     */
    public void onTouchButton(SwipeButton button) {
        touchedButton = button;
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (touchedButton != null && touchedButton.isClicked()) {
            touchedButton.redraw();
            invalidate();
        }
    }
}
