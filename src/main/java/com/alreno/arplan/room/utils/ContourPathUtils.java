package com.alreno.arplan.room.utils;

import android.graphics.Path;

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
}
