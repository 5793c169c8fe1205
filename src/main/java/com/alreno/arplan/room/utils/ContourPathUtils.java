package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;

import java.util.List;

/** Paths of plan contours for drawing. */
public final class ContourPathUtils {
    private ContourPathUtils() {
    }

    /** The polyline through the points, closed when the last point repeats the first. */
    public static Path toPath(List<Vector2f> points) {
        Path path = new Path();
        if (points == null || points.isEmpty()) return path;
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) path.lineTo(points.get(i).x, points.get(i).y);
        Vector2f first = points.get(0), last = points.get(points.size() - 1);
        if (points.size() > 2 && first.x == last.x && first.y == last.y) path.close();
        return path;
    }

    /**
     * Windows as wall-thick bands: each window's two wall points joined by a band of the given
     * thickness, filled with fillPaint (when given) and outlined with linePaint.
     */
    public static void drawWindows(Canvas canvas, List<Contour2D> windows, boolean selected, float thickness, float lineThickness,
                                   Paint fillPaint, Paint linePaint) {
        for (Contour2D w : windows) {
            List<Vector2f> c = w.contour;
            if (c == null || c.size() < 2) continue;
            Vector2f a = c.get(0), b = c.get(1);
            float dx = b.x - a.x, dy = b.y - a.y, len = (float) Math.hypot(dx, dy);
            if (len == 0) continue;
            float nx = -dy / len * thickness / 2f, ny = dx / len * thickness / 2f;
            Path band = new Path();
            band.moveTo(a.x + nx, a.y + ny);
            band.lineTo(b.x + nx, b.y + ny);
            band.lineTo(b.x - nx, b.y - ny);
            band.lineTo(a.x - nx, a.y - ny);
            band.close();
            if (fillPaint != null) canvas.drawPath(band, fillPaint);
            canvas.drawPath(band, linePaint);
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }
    }
}
