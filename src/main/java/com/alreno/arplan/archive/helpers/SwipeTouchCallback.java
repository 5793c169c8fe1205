package com.alreno.arplan.archive.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xwray.groupie.TouchCallback;

/**
 * Swipe handling for archive rows: the swipe directions come from each row's item, and the strip
 * a row uncovers while it is swiped is painted in the given colour. Subclasses decide what a
 * finished swipe does.
 */
public abstract class SwipeTouchCallback extends TouchCallback {

    private final Paint paint = new Paint();

    public SwipeTouchCallback(int backgroundColor) {
        super();
        paint.setColor(backgroundColor);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View child = viewHolder.itemView;
            if (dX > 0) {
                c.drawRect(child.getLeft(), child.getTop(), child.getLeft() + dX, child.getBottom(), paint);
            } else if (dX < 0) {
                c.drawRect(child.getRight() + dX, child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
