package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills areas of the viewer's overlay (behind a selected shape's menu) with one colour; clear()
 * removes them.
 */
public class BackgroundDrawer implements DrawerView.CanvasDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<RectF> areas = new ArrayList<>();

    public BackgroundDrawer(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public synchronized void clear() {
        areas.clear();
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        for (RectF area : areas) canvas.drawRect(area, paint);
    }
}
