package unnamed;

import com.alreno.math.Vector2f;

import java.util.List;

/** Plane geometry on plan contours (closed contours repeat their first point at the end). */
public final class GeometryUtils {
    private GeometryUtils() {}

    /** Area-weighted centre of the polygon; the mean of the points when its area is zero. */
    public static Vector2f centroid(List<Vector2f> points) {
        int n = points.size();
        if (n == 0) return new Vector2f();
        double a = 0, cx = 0, cy = 0;
        for (int i = 0; i < n; i++) {
            Vector2f p = points.get(i), q = points.get((i + 1) % n);
            double cross = (double) p.x * q.y - (double) q.x * p.y;
            a += cross;
            cx += (p.x + q.x) * cross;
            cy += (p.y + q.y) * cross;
        }
        if (Math.abs(a) < 1e-12) {
            float sx = 0, sy = 0;
            for (Vector2f p : points) { sx += p.x; sy += p.y; }
            return new Vector2f(sx / n, sy / n);
        }
        return new Vector2f((float) (cx / (3 * a)), (float) (cy / (3 * a)));
    }

    /** {minX, minY, maxX, maxY} of the points. */
    public static float[] boundingBox(List<Vector2f> points) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vector2f p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new float[]{minX, minY, maxX, maxY};
    }

    /** Crossing point of the lines through a1-a2 and b1-b2; null when they are parallel. */
    public static Vector2f intersectLines(Vector2f a1, Vector2f a2, Vector2f b1, Vector2f b2) {
        float d1x = a2.x - a1.x, d1y = a2.y - a1.y, d2x = b2.x - b1.x, d2y = b2.y - b1.y;
        float den = d1x * d2y - d1y * d2x;
        if (Math.abs(den) < 1e-9f) return null;
        float t = ((b1.x - a1.x) * d2y - (b1.y - a1.y) * d2x) / den;
        return new Vector2f(a1.x + t * d1x, a1.y + t * d1y);
    }
}
