package geometry;

import android.graphics.RectF;

import com.alreno.math.Vector2f;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeometryUtils;

/** Point lists of the walls editor: hit tests, bounds, centres, JTS polygons, placement. */
public final class ContourUtils {
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private ContourUtils() {}

    /** Even-odd ray test of the point against the closed outline. */
    public static boolean contains(Vector2f point, List<Vector2f> polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            Vector2f a = polygon.get(i), b = polygon.get(j);
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x)
                inside = !inside;
        }
        return inside;
    }

    /** The outline as a JTS polygon (closed back to its first point). */
    public static Polygon toPolygon(List<Vector2f> contour) {
        Coordinate[] coords = new Coordinate[contour.size() + 1];
        for (int i = 0; i < contour.size(); i++)
            coords[i] = new Coordinate(contour.get(i).x, contour.get(i).y);
        coords[contour.size()] = coords[0];
        return FACTORY.createPolygon(coords);
    }

    /** Shoelace area of the outline, closed back to its first point; positive when counter-clockwise in x/y. */
    public static float signedArea(List<Vector2f> contour) {
        float sum = 0;
        for (int i = 0, n = contour.size(); i < n; i++) {
            Vector2f a = contour.get(i), b = contour.get((i + 1) % n);
            sum += a.x * b.y - b.x * a.y;
        }
        return sum / 2f;
    }

    /** Area centroid of the outline. */
    public static Vector2f getCenter(List<Vector2f> contour) {
        return GeometryUtils.centroid(contour);
    }

    public static RectF getBounds(List<Vector2f> contour) {
        float[] b = GeometryUtils.boundingBox(contour);
        return new RectF(b[0], b[1], b[2], b[3]);
    }

    /** Each rectangle as its four corners (left-top, left-bottom, right-bottom, right-top). */
    public static List<List<Vector2f>> toContours(List<RectF> rects) {
        List<List<Vector2f>> result = new ArrayList<>();
        for (RectF r : rects) {
            List<Vector2f> poly = new ArrayList<>();
            poly.add(new Vector2f(r.left, r.top));
            poly.add(new Vector2f(r.left, r.bottom));
            poly.add(new Vector2f(r.right, r.bottom));
            poly.add(new Vector2f(r.right, r.top));
            result.add(poly);
        }
        return result;
    }

    /** In place: p = p * scale + translation. */
    public static void transform(Vector2f translation, List<Vector2f> contour, float scale) {
        for (Vector2f p : contour) {
            p.scale(scale);
            p.addVoid(translation);
        }
    }
}
