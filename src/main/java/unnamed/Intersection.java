package unnamed;

/**
 * A point on a plane: where a ray met a surface, with that surface's normal. Made from a point and
 * a normal it is also the plane through them, onto which points can be projected.
 */
public class Intersection extends Vector3 {
    public final Vector3 normal;

    public Intersection(Vector3 point, Vector3 normal) {
        super(point.x, point.y, point.z);
        this.normal = normal == null ? new Vector3(0, 1, 0) : normal.normalized();
    }

    /** The points moved along the normal onto this plane. */
    public Vector3[] project(Vector3[] points) {
        Vector3[] result = new Vector3[points.length];
        for (int i = 0; i < points.length; i++) {
            Vector3 p = points[i];
            float d = p.minus(this).dot(normal);
            result[i] = p.minus(normal.times(d));
        }
        return result;
    }
}
