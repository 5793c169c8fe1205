/*
 * Turns the ordered points of a Triangulation into a closed JTS polygon, runs the JTS constrained
 * Delaunay triangulator on it, and copies each resulting triangle back as three Point2D corners.
 */
package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.polygon.ConstrainedDelaunayTriangulator;

/** Solves a Triangulation: the Delaunay triangles of the polygon its points outline, in order (JTS). */
public final class TriangulationSolver {
    private TriangulationSolver() {
    }

    public static void triangulate(Triangulation triangulation) {
        // Cleared first so a repeated call replaces the earlier triangles instead of adding to
        // them. Fewer than three points leaves the list empty.
        triangulation.triangles.clear();
        if (triangulation.input.size() < 3) return;
        Coordinate[] coords = new Coordinate[triangulation.input.size() + 1];
        for (int i = 0; i < coords.length - 1; i++) coords[i] = new Coordinate(triangulation.input.get(i).x, triangulation.input.get(i).y);
        // A JTS ring must end on its first coordinate. For example, 4 points give 5 coordinates,
        // with coords[4] equal to coords[0].
        coords[coords.length - 1] = coords[0];
        Geometry triangles = ConstrainedDelaunayTriangulator.triangulate(new GeometryFactory().createPolygon(coords));
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            // A triangle's ring holds four coordinates, the last repeating the first, so only the
            // first three are read.
            Coordinate[] c = ((Polygon) triangles.getGeometryN(i)).getExteriorRing().getCoordinates();
            triangulation.triangles.add(new TriangulationTriangle(new Point2D(c[0].x, c[0].y), new Point2D(c[1].x, c[1].y), new Point2D(c[2].x, c[2].y)));
        }
    }
}
