package unnamed;

import android.util.Log;

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

/** Static helpers of the measuring code: segment and screen-ray intersections, and a missing-units log. */
public final class MeasuringHelpers {
    private static final String TAG = "ComposeHelpers";

    private MeasuringHelpers() { }

    /** Logs that a length conversion was asked for before the measurement units were set. */
    public static void reportLocaleUnit() {
        Log.e(TAG, "measurement units are not set", new IllegalStateException("measUnits == null"));
    }

    /**
     * Where segment seg2 crosses the line of segment seg1, provided the point lies within seg1
     * too; null when they miss or are within 1 degree of parallel. Ends count as inside.
     */
    public static Vector2 intersectSegments(Vector2[] seg1, Vector2[] seg2) {
        Vector2 a1 = seg1[0], a2 = seg1[1], b1 = seg2[0], b2 = seg2[1];
        Vector2 aDir = a2.sub(a1);
        Vector2 n = aDir.perpendicular().withLength(1f);
        Vector2 bDir = b2.sub(b1);
        if (Math.abs(n.dot(bDir.withLength(1f))) < 0.017452406f) return null;
        float s = (n.dot(a1) - n.dot(b1)) / n.dot(bDir);
        if (s < 0f || s > 1f) return null;
        Vector2 p = b1.add(bDir.times(s));
        Vector2 fromA = p.sub(a1);
        if (fromA.dot(aDir) < 0f || fromA.length() > aDir.length()) return null;
        return p;
    }

    /**
     * The point of the 3D segment a-b seen at the screen point: the segment is cut by the plane
     * that holds the camera ray through that point and is perpendicular to the plane through the
     * camera and the segment. Null for no screen point, a cut within 1 degree of parallel, or a
     * cut more than 1 % of the segment beyond either end.
     */
    public static Vector3 intersectRayWithPlane(Vector2 screenPoint, Vector3 a, Vector3 b) {
        if (screenPoint == null) return null;
        Ray ray = MatrixUtils.rayFromScreen(screenPoint.x, screenPoint.y, MeasureObject.surfaceWidth,
                MeasureObject.surfaceHeight, MeasureObject.viewProjectionMatrix);
        Vector3 origin = ray.origin;
        Vector3 n = Vector3.crossProduct(origin.minus(a), origin.minus(b)).normalized();
        Vector3 m = Vector3.crossProduct(n, ray.direction);
        Vector3 ab = b.minus(a);
        float denom = ab.normalized().dot(m);
        if (Math.abs(denom) < 0.01745f) return null;
        float t = (m.dot(origin) - a.dot(m)) / ab.dot(m);
        if (t < -0.01f || t > 1.01f) return null;
        return a.plus(ab.times(t));
    }
}
