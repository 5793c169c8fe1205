/*
 * Geometry helpers for vertex lists: area, centroid, bounds and point-in-polygon tests, plus
 * conversions between Android RectF, vertex lists and JTS Polygon. Most methods treat a list as a
 * ring whose last vertex joins the first. trapezoidArea treats it as an open polyline instead. The
 * JTS converters close rings in different ways and with different tolerances.
 */
package unnamed;

import android.graphics.RectF;
import android.util.Log;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class PolygonUtils {
    public static final String TAG;
    public static float minWidth;
    public static float minHeight;

    static {
        TAG = "||||" + PolygonUtils.class.getSimpleName();
        minWidth = 3.0f;
        minHeight = 3.0f;
    }

    /**
     * Shoelace formula over every edge, including the wrap from last to first. It is positive for
     * counterclockwise order in a y-up frame. For the square (0,0),(1,0),(1,1),(0,1), the cross
     * terms 0+1+1+0 sum to 2, which halves to 1.
     */
    public static double signedArea(List<Vector2> list) {
        int n = list.size();
        double sum = 0.0d;

        int i = 0;
        while (i < n) {
            int nextIndex = (i + 1) % n;
            Vector2 p1 = list.get(i);
            Vector2 p2 = list.get(nextIndex);
            sum = sum + p1.x * p2.y - p2.x * p1.y;
            i++;
        }

        return sum * 0.5;
    }

    /**
     * Returns {minX, minY, maxX, maxY}. A null or empty list returns the starting extremes, where
     * min exceeds max.
     */
    public static float[] calculateBounds(List<Vector2> pointsList) {
        if (pointsList == null) {
            Log.e(TAG, "calculateBounds :: points is NULL !!!");
            return new float[]{Float.MAX_VALUE, Float.MAX_VALUE, -3.4028235E38f, -3.4028235E38f};
        }

        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -3.4028235E38f;
        float maxY = -3.4028235E38f;

        Iterator<Vector2> it = pointsList.iterator();
        while (it.hasNext()) {
            Vector2 p = it.next();
            float x = p.x;
            if (x < minX) minX = x;
            float y = p.y;
            if (y < minY) minY = y;
            if (x > maxX) maxX = x;
            if (y > maxY) maxY = y;
        }

        return new float[]{minX, minY, maxX, maxY};
    }

    /**
     * Sums (xi+xi+1)·cross for each edge and scales by 1/(6·area). Sums and area change sign
     * together, so vertex order does not matter. For the unit square, cx = cy = 3, and 3/6 = 0.5.
     * A zero area gives non-finite coordinates.
     */
    public static Vector2 centroid(List<Vector2> list) {
        double area = signedArea(list);
        float cx = 0.0f;
        float cy = 0.0f;

        int n = list.size();
        int i = 0;
        while (i < n) {
            int nextIndex = (i + 1) % n;
            Vector2 p1 = list.get(i);
            Vector2 p2 = list.get(nextIndex);
            double cross = p1.x * p2.y - p2.x * p1.y;
            cx = (float) ((p1.x + p2.x) * cross + cx);
            cy = (float) ((p1.y + p2.y) * cross + cy);
            i++;
        }

        double scale = 1.0 / (6.0 * area);
        return new Vector2((float) (cx * scale), (float) (cy * scale));
    }

    public static boolean containsPoint(List<Vector2> vertices, Vector2 point) {
        float threshold = 1.0E-7f;
        boolean closed = false;
        // Counts as closed when the first vertex is within 1e-7 of what getFromEnd(1, ...)
        // returns. Otherwise one extra slot holds a copy of the first coordinate.
        if (vertices.get(0).distance((Vector2) ObjectUtils.getFromEnd(1, vertices)) < threshold) {
            closed = true;
        }

        int n = vertices.size();
        if (!closed) {
            n++;
        }

        Coordinate[] coords = new Coordinate[n];

        // fill coords from vertices
        for (int i = 0; i < vertices.size(); i++) {
            Vector2 v = vertices.get(i);
            coords[i] = new Coordinate(v.x, v.y);
        }

        // if not closed, append copy of the first coordinate
        if (!closed) {
            coords[n - 1] = new Coordinate(coords[0]);
        }

        // JTS contains is false for points on the boundary.
        return new GeometryFactory().createPolygon(coords).contains(new GeometryFactory().createPoint(new Coordinate(point.x, point.y)));
    }

    public static ArrayList<List<Vector2>> rectsToPolygons(ArrayList<RectF> rectangles) {
        ArrayList<List<Vector2>> result = new ArrayList<>();
        Iterator<RectF> it = rectangles.iterator();
        while (it.hasNext()) {
            RectF r = it.next();
            // Each rectangle becomes an open ring: left-bottom, left-top, right-top, right-bottom.
            // Arrays.asList makes each list fixed-size.
            Vector2[] poly = new Vector2[]{
                    new Vector2(r.left, r.bottom),
                    new Vector2(r.left, r.top),
                    new Vector2(r.right, r.top),
                    new Vector2(r.right, r.bottom)
            };
            result.add(Arrays.asList(poly));
        }

        return result;
    }

    public static RectF quadToRect(List<Vector2> list) {
        // Top-left is whichever of the first two vertices has the smaller y. For rectsToPolygons
        // output with top < bottom, vertex 0 has the larger y, so vertices 1 and 3 are used and
        // the rectangle comes back unchanged.
        boolean firstAboveSecond = list.get(0).y < list.get(1).y;
        Vector2 topLeft = firstAboveSecond ? list.get(0) : list.get(1);
        int bottomRightIndex = firstAboveSecond ? 2 : 3;
        Vector2 bottomRight = list.get(bottomRightIndex);

        return new RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
    }

    public static Polygon closedPolygon(List<Vector2> list) {
        int n = list.size();
        Coordinate[] coords = new Coordinate[n + 1];

        for (int i = 0; i < list.size(); i++) {
            Vector2 v = list.get(i);
            coords[i] = new Coordinate(v.x, v.y);
        }

        // Appends the first coordinate without a closure check, so a list that already ends on its
        // first vertex gets it twice.
        coords[n] = new Coordinate(coords[0]);
        return new GeometryFactory().createPolygon(coords);
    }

    public static Polygon toPolygonOrNull(List<Vector2> list) {
        int n = list.size();
        Coordinate[] coords = new Coordinate[n];

        for (int i = 0; i < n; i++) {
            Vector2 v = list.get(i);
            coords[i] = new Coordinate(v.x, v.y);
        }

        Coordinate first = coords[0];
        Coordinate last = coords[n - 1];
        // Only rings closed exactly in 2D are accepted. An empty list throws before this check, at
        // coords[0].
        if (!first.equals2D(last)) {
            return null;
        }

        // JTS rejects rings with fewer than four coordinates; that rejection becomes null here.
        try {
            return new GeometryFactory().createPolygon(coords);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            return null;
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Polygon toPolygonClosed(List<Vector2> list) {
        int size = list.size();
        boolean closed = false;
        // Uses a looser 1e-6 tolerance, so a nearly closed ring keeps its own last vertex as the
        // closing point.
        if (list.get(size - 1).distance(list.get(0)) < 1.0E-6f) {
            closed = true;
        }

        Coordinate[] coords = closed ? new Coordinate[size] : new Coordinate[size + 1];

        int i = 0;
        while (i < size) {
            Vector2 vec = list.get(i);
            coords[i] = new Coordinate(vec.x, vec.y);
            i++;
        }

        if (!closed) {
            // append closing point
            coords[coords.length - 1] = new Coordinate(coords[0].x, coords[0].y);
        }

        return new GeometryFactory().createPolygon(coords);
    }

    public static Polygon toPolygonRounded(List<Vector3> list) {
        boolean closed = false;
        // Closure is tested on unrounded values, while the stored coordinates keep only x and y
        // after rounding; z is dropped.
        if (((Vector3) ObjectUtils.getFromEnd(1, list)).distance(list.get(0)) < 1.0E-6f) {
            closed = true;
        }

        int n = list.size();
        if (!closed) {
            n++;
        }

        Coordinate[] coords = new Coordinate[n];

        for (int i = 0; i < list.size(); i++) {
            Vector3 vec = list.get(i);
            coords[i] = new Coordinate(NumberUtils.roundTo5Decimals(vec.x), NumberUtils.roundTo5Decimals(vec.y));
        }

        if (!closed) {
            coords[n - 1] = new Coordinate(coords[0].x, coords[0].y);
        }

        return new GeometryFactory().createPolygon(coords);
    }

    /**
     * Sums (y1+y2)·dx over consecutive pairs without wrapping, giving the signed area under an
     * open polyline. For (0,0),(1,1),(2,0), 1 + 1 = 2, which halves to 1.
     */
    public static float trapezoidArea(List<Vector2> list) {
        float area = 0.0f;

        int i = 0;
        while (i < list.size() - 1) {
            Vector2 p1 = list.get(i);
            Vector2 p2 = list.get(i + 1);

            float dx = p2.x - p1.x;
            float sumY = p1.y + p2.y;
            area += sumY * dx;

            i++;
        }

        return area / 2.0f;
    }

    public static RectF boundingRect(List<Vector2> vertices) {
        // Starts inverted so the first vertex sets every side. top ends as the smallest y and
        // bottom as the largest, matching Android's downward y axis. An empty list stays inverted.
        RectF bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

        Iterator<Vector2> it = vertices.iterator();
        while (it.hasNext()) {
            Vector2 v = it.next();

            if (bounds.left > v.x) {
                bounds.left = v.x;
            }
            if (bounds.right < v.x) {
                bounds.right = v.x;
            }

            if (bounds.top > v.y) {
                bounds.top = v.y;
            }
            if (bounds.bottom < v.y) {
                bounds.bottom = v.y;
            }
        }

        return bounds;
    }

    /**
     * Even-odd ray casting: each edge (i with predecessor j) that straddles y and crosses right of
     * x flips the result. For the square (0,0),(2,0),(2,2),(0,2) and point (1,1), only the edge at
     * x=2 counts, so the result is true.
     */
    public static boolean isPointInside(List<Vector2> polygon, float x, float y) {
        int j = polygon.size() - 1;
        boolean inside = false;

        int i = 0;
        while (i < polygon.size()) {
            Vector2 v1 = polygon.get(i);
            Vector2 v2 = polygon.get(j);

            if ((v1.y > y) != (v2.y > y)) {
                // The straddle test ensures v1.y differs from v2.y, so the divisor is never zero.
                float xIntersect = (v2.x - v1.x) * (y - v1.y) / (v2.y - v1.y) + v1.x;
                if (x < xIntersect) {
                    inside = !inside;
                }
            }

            j = i;
            i++;
        }

        return inside;
    }
}
