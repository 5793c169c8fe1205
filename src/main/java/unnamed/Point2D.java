package unnamed;

/** A point of a 2D triangulation. */
public class Point2D {
    public final double x, y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
