/*
 * Keeps the ruler's screen points and length label under the object's lock, because they are set
 * on one thread and drawn on another. Each change calls redraw, which asks drawerView to repaint
 * through postInvalidate, a call that works off the UI thread. Until drawerView is set, changes
 * appear only at the view's next draw.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer overlay of the 3D ruler: the tapped points, the line between them and the measured
 * length next to it. Points come from the GL thread, drawing runs on the UI thread.
 */
public class GestureDrawer implements DrawerView.CanvasDrawer {
    public DrawerView drawerView;
    private final List<PointF> points = new ArrayList<>();
    private String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GestureDrawer() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(48f);
        textPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
    }

    public synchronized void addPoint(float x, float y) {
        points.add(new PointF(x, y));
        redraw();
    }

    public synchronized void setText(String text) {
        this.text = text;
        redraw();
    }

    public synchronized void clear() {
        points.clear();
        text = null;
        redraw();
    }

    private void redraw() {
        if (drawerView != null) drawerView.postInvalidate();
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        // Every point gets a circle of radius 12, and each point after the first gets a line back
        // to its predecessor, so three points give two segments.
        for (int i = 0; i < points.size(); i++) {
            PointF p = points.get(i);
            canvas.drawCircle(p.x, p.y, 12f, paint);
            if (i > 0) {
                PointF q = points.get(i - 1);
                canvas.drawLine(q.x, q.y, p.x, p.y, paint);
            }
        }
        // The label needs two points and sits beside the middle of the first two only, 16 pixels
        // right and 16 up: points (100, 200) and (300, 400) put it at (216, 284).
        if (text != null && points.size() > 1) {
            PointF a = points.get(0), b = points.get(1);
            canvas.drawText(text, (a.x + b.x) / 2f + 16f, (a.y + b.y) / 2f - 16f, textPaint);
        }
    }
}
