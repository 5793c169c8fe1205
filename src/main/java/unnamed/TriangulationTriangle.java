package unnamed;

/** A triangle of a 2D triangulation. */
public class TriangulationTriangle {
    public final Point2D[] points;

    public TriangulationTriangle(Point2D a, Point2D b, Point2D c) {
        points = new Point2D[]{a, b, c};
    }
}
