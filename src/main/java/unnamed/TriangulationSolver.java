package unnamed;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

/** Solves a Triangulation: the Delaunay triangles of its points (JTS). */
public final class TriangulationSolver {
    private TriangulationSolver() {
    }

    public static void triangulate(Triangulation triangulation) {
        triangulation.triangles.clear();
        if (triangulation.input.size() < 3) return;
        Coordinate[] coords = new Coordinate[triangulation.input.size()];
        for (int i = 0; i < coords.length; i++) coords[i] = new Coordinate(triangulation.input.get(i).x, triangulation.input.get(i).y);
        DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
        builder.setSites(new GeometryFactory().createMultiPointFromCoords(coords));
        Geometry triangles = builder.getTriangles(new GeometryFactory());
        for (int i = 0; i < triangles.getNumGeometries(); i++) {
            Coordinate[] c = ((Polygon) triangles.getGeometryN(i)).getExteriorRing().getCoordinates();
            triangulation.triangles.add(new Triangle3(new Point2D(c[0].x, c[0].y), new Point2D(c[1].x, c[1].y), new Point2D(c[2].x, c[2].y)));
        }
    }
}
