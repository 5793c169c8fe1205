package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.polygon.PolygonTriangulator;

import java.util.ArrayList;
import java.util.List;

/**
 * Triangulates flat 3D polygons, with or without holes: the polygon is laid into its own plane,
 * triangulated there (JTS ear clipping with hole joining) and the triangles are taken back to the
 * original 3D points.
 */
public final class PolygonClipper {
    public static final String TAG = "||||PolygonClipper";

    private PolygonClipper() {
    }

    public static Triangulation createTriangulation(List<Vector2> points) {
        return new Triangulation(points);
    }

    /** The polygon's triangles; holes (each a ring of points in the polygon's plane) may be null. */
    public static ArrayList<Triangle> triangulate(List<Vector3[]> holes, List<Vector3> contour) {
        ArrayList<Triangle> result = new ArrayList<>();
        if (contour == null || contour.size() < 3) return result;
        if (contour.size() == 3 && (holes == null || holes.isEmpty())) {
            result.add(new Triangle(contour.get(0), contour.get(1), contour.get(2)));
            return result;
        }
        // the polygon's plane: Newell normal, then two axes in it
        Vector3 n = new Vector3(0, 0, 0);
        for (int i = 0; i < contour.size(); i++) {
            Vector3 a = contour.get(i), b = contour.get((i + 1) % contour.size());
            n = n.plus(new Vector3((a.y - b.y) * (a.z + b.z), (a.z - b.z) * (a.x + b.x), (a.x - b.x) * (a.y + b.y)));
        }
        if (n.length() < 1e-9f) return result;
        n = n.normalized();
        Vector3 ref = Math.abs(n.y) < 0.9f ? new Vector3(0, 1, 0) : new Vector3(1, 0, 0);
        Vector3 u = ref.cross(n).normalized(), v = n.cross(u);
        Vector3 origin = contour.get(0);

        List<Vector3> all = new ArrayList<>(contour);
        GeometryFactory gf = new GeometryFactory();
        LinearRing shell = ring(gf, contour, origin, u, v);
        List<LinearRing> holeRings = new ArrayList<>();
        if (holes != null)
            for (Vector3[] hole : holes) {
                if (hole == null || hole.length < 3) continue;
                List<Vector3> h = java.util.Arrays.asList(hole);
                holeRings.add(ring(gf, h, origin, u, v));
                all.addAll(h);
            }
        Polygon polygon = gf.createPolygon(shell, holeRings.toArray(new LinearRing[0]));
        Geometry triangles;
        try {
            triangles = PolygonTriangulator.triangulate(polygon);
        } catch (RuntimeException e) {
            return result;
        }
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            Coordinate[] c = triangles.getGeometryN(i).getCoordinates();
            result.add(new Triangle(back(c[0], all, origin, u, v), back(c[1], all, origin, u, v), back(c[2], all, origin, u, v)));
        }
        return result;
    }

    /** The same triangles as triangulate: the wall's surface with its holes left out. */
    public static List<Triangle> clipPolygon(List<Vector3[]> holes, List<Vector3> contour) {
        return triangulate(holes, contour);
    }

    public static List<Triangle> toPolygons(List<Vector3[]> holes, List<Vector3> contour) {
        return triangulate(holes, contour);
    }

    private static LinearRing ring(GeometryFactory gf, List<Vector3> pts, Vector3 origin, Vector3 u, Vector3 v) {
        Coordinate[] c = new Coordinate[pts.size() + 1];
        for (int i = 0; i < pts.size(); i++) {
            Vector3 d = pts.get(i).minus(origin);
            c[i] = new Coordinate(d.dot(u), d.dot(v));
        }
        c[pts.size()] = new Coordinate(c[0]);
        return gf.createLinearRing(c);
    }

    /** The original 3D point at a 2D coordinate (the nearest one; triangulation adds no points). */
    private static Vector3 back(Coordinate c, List<Vector3> all, Vector3 origin, Vector3 u, Vector3 v) {
        Vector3 best = null;
        double d0 = Double.MAX_VALUE;
        for (Vector3 p : all) {
            Vector3 d = p.minus(origin);
            double dx = d.dot(u) - c.x, dy = d.dot(v) - c.y, dist = dx * dx + dy * dy;
            if (dist < d0) {
                d0 = dist;
                best = p;
            }
        }
        return best;
    }

    /**
     * The points in the plane through origin spanned by xDir and yDir: x along xDir (normalized),
     * y along the part of yDir perpendicular to it.
     */
    public static ArrayList<Vector2> projectOntoPlane(List<Vector3> points, Vector3 origin, Vector3 xDir, Vector3 yDir) {
        Vector3 x = xDir.normalized();
        Vector3 y = yDir.minus(x.times(yDir.dot(x))).normalized();
        ArrayList<Vector2> out = new ArrayList<>(points.size());
        for (Vector3 p : points) {
            Vector3 d = p.minus(origin);
            out.add(new Vector2(d.dot(x), d.dot(y)));
        }
        return out;
    }

    /** Shoelace area of the polygon's x/z projection (nodes are Vector3); positive when counter-clockwise in x/z. */
    public static float signedArea(List<?> nodes) {
        float sum = 0;
        int n = nodes.size();
        for (int i = 0; i < n; i++) {
            Vector3 a = (Vector3) nodes.get(i), b = (Vector3) nodes.get((i + 1) % n);
            sum += a.x * b.z - b.x * a.z;
        }
        return sum / 2f;
    }
}
